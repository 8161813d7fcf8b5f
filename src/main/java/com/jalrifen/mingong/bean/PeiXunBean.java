package com.jalrifen.mingong.bean;

/**
 * 培训
 *
 */
public class PeiXunBean {
	/**
	 * All fields default to null; dates stay unparsed strings.
	 */
	public String id;//ID
	public String item_name;//项目名称
	public String jigou_name;//机构名称
	public String starttime;//开始时间,
	public String endtime;//结束时间,
	public String place;//地址
	public String describtion;//描述,
	public String content;//内容
	public String zhengshu;//证书,
}
