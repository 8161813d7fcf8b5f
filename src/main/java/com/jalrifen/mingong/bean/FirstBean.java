/*
 * First-level tag holding its SecondBean list, which stays null until assigned. The tag starts
 * unselected.
 */
package com.jalrifen.mingong.bean;

import java.util.List;

public class FirstBean {
	public String firstname;//一级标签名称
	public boolean isSelectored = false;//一级标签是否被选中
	public List<SecondBean> seconds;//所选一级标签下的二级列表
	public String id;
}
