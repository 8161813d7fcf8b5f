/*
 * Plain record with public fields. The seven-argument constructor fills everything except
 * shequStr, keshiStr and introduction, which stay null. The empty constructor leaves every field
 * null for field-by-field filling.
 */
package com.jalrifen.mingong.bean;

public class JiGouBean {
	public String id;
	public String jigou;//机构名称
	public String contact_person;//联系人
	public String tel1;//手机号
	public String tel2;
	public String shequStr;
	public String keshiStr;
	public String introduction;//机构简介
	public String time;//预约时间
	public String place;//地址
	public JiGouBean(String id, String jigou, String contact_person,
			String tel1, String tel2,String time,String place) {
		super();
		this.id = id;
		this.jigou = jigou;
		this.contact_person = contact_person;
		this.tel1 = tel1;
		this.tel2 = tel2;
		this.time=time;
		this.place=place;
	}
	public JiGouBean() {
		super();
	}
}
