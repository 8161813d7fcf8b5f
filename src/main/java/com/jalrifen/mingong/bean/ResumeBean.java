/*
 * Holds one resume entry as public String fields set by one of two constructors. sex and age start
 * empty rather than null, and neither constructor sets salary.
 */
package com.jalrifen.mingong.bean;

public class ResumeBean {
	public String id;
	public String name;//姓名
	public String address;//工作地点
	public String date;//工作时间,
	public String direction;//类别:出勤人员、机械设备、维护维修...
	public String target;//目标:建筑、厂房...
	public String salary;
	public String sex="";
	public String age="";
	public String personid;
	
	public String imgUrl;
	public ResumeBean(String id,String name,String address,String date,String direction,String target,String personid,String imgurl) {
		super();
		this.id = id;
		this.name = name;
		this.address = address;
		this.date = date;
		this.direction = direction;
		this.target = target;
		this.personid=personid;
		this.imgUrl=imgurl;
	}
	/**
	 * Leaves personid and imgUrl null, unlike the eight-argument form.
	 */
	public ResumeBean(String id,String name,String address,String date,String direction,String target) {
		super();
		this.id = id;
		this.name = name;
		this.address = address;
		this.date = date;
		this.direction = direction;
		this.target = target;
	}

	

}
