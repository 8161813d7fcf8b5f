/*
 * Top level of the three-level tag tree of OneBean, FirstBean and SecondBean.
 */
package com.jalrifen.mingong.bean;

import java.util.List;

public class OneBean {
	public String firstname;//分类标签名称
	public List<FirstBean>  firsts;//一级标签列表
	public String id;
}
