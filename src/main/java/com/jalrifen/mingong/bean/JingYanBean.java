package com.jalrifen.mingong.bean;

/**
 * Work-experience entry; ids and display texts are separate strings, and dates are kept unparsed.
 */
public class JingYanBean {
	public String id;
//		 o	Compayname 公司名称
	public String compayname;
//		 o	zhiweimingcheng 职位名称
	public String zhiweimingcheng;
//		 o	Pay 薪资
	public String pay;
//		 o	StarTime 开始时间
	public String starttime;
//		 o	EndTime 结束时间
	public String endtime;
//		 o	Zhiweiid 职位ID
	public String zhiweiid;
//		 o	Miaoshu 描述
	public String miaoshu;
//		 o	Xingzhiid 单位性质ID
	public String xingzhiid;
//		 o	Guimoid 公司规模ID
	public String guimoid;
//		 o	Hangyeid 行业ID
	public String hangyeid;
	public String guimo;//公司规模
	
	public String payid;
	public String date;
}
