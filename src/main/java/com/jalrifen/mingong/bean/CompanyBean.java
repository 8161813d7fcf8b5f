/*
 * Holds one job posting as public mutable fields plus coordinates. toString prints only the first
 * eight fields, leaving out id2 and every field declared after the constructor.
 */
package com.jalrifen.mingong.bean;

public class CompanyBean {
	public String id;//公司ID
	public String compayname;//公司名称
	public String zhiweimingcheng;//职位名称
	public String pay;//薪资
	public String workplace;//工作地点
	public String number;//人数
	public String daiyu;//待遇
	public String yaoqui;//要求
	@Override
	public String toString() {
		return "CompanyBean [id=" + id + ", compayname=" + compayname
				+ ", zhiweimingcheng=" + zhiweimingcheng + ", pay=" + pay
				+ ", workplace=" + workplace + ", number=" + number
				+ ", daiyu=" + daiyu + ", yaoqui=" + yaoqui + "]";
	}
	/**
	 * The first two String parameters are id, then id2. The fields not taken here keep their
	 * defaults: companyId stays empty, lat and lon stay 0.0, and the rest stay null.
	 */
	public CompanyBean(String id, String id2,String compayname, String zhiweimingcheng, String pay,
			String workplace, String number, String daiyu, String yaoqui) {
		super();
		this.id2 = id2;
		this.id = id;
		this.compayname = compayname;
		this.zhiweimingcheng = zhiweimingcheng;
		this.pay = pay;
		this.workplace = workplace;
		this.number = number;
		this.daiyu = daiyu;
		this.yaoqui = yaoqui;
	}
	public String id2;
	public String imgurl;//图片地址
	public String memberid;
	public String companyId = "";//企业ID，空表示个人发布
	public String address_detail;//详细地址
	public double lat;//纬度
	public double lon;//经度
	public String city;
	public String location;
}
