/*
 * Like FirstBean, but holds its second-level entries as a String array.
 */
package com.jalrifen.mingong.bean;

/**
 * @Description:临时标签列表
 */
public class ItemBean {
	public String firstname;//一级标签名称
	
	public boolean isSelectored = false;//一级标签是否被选中
	
	public String[] seconds;//所选一级标签下的二级列表
	
	public String id;
}
