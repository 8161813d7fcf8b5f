/*
 * Plain holder of public String fields with no constructor, so every field starts null.
 */
package com.jalrifen.mingong.bean;

public class EducationBean {
	public String id;
	public String startdate;
	public String enddate;
	public String date;
	public String zhuanye;
	public String xueli;
	public String schoolname;
	public String xueliid;
	public String zhuanyeid;
}
