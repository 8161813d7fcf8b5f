/*
 * Leaf tag of the tag tree, unselected until isSelectored is set.
 */
package com.jalrifen.mingong.bean;

public class SecondBean {
	public String id;//二级标签id
	public String secondname;//二级标签名称
	public boolean isSelectored = false;//二级标签是否被选中
}
