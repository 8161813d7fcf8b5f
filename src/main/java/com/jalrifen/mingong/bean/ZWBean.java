/*
 * Holds one job-position form as public fields. Every String starts empty rather than null, so
 * length checks work before any value is assigned, while lat and lon start at 0.0.
 */
package com.jalrifen.mingong.bean;

public class ZWBean {
	public String id="";
	public String zhiweiname="";
	//所属类别
	public String leibieid="";
	public String leibie="";
	//薪资范围
	public String xinzi="";
	public String xinziid="";
	//学历要求
	public String xueliid="";
	public String xueli="";
	//招聘人数
	public String renshu="";
	//工作地点
	public String shengid="";
	public String shiid="";
	public String sheng="";
	public String shi="";
	public String address="";
	public double lat;
	public double lon;
	//工作描述
	public String miaoshu="";
	//联系人
	public String linkman="";
	//联系电话
	public String tel="";
	public String tel2="";
	//招聘周期
	public String starttime="";
	public String endtime="";
	//单位性质
	public String xingzhi="";
	public String xingzhiid="";
	//工作经验
	public String jingyan="";
	public String jingyanid="";
	//福利待遇
	public String fuli="";
	public String fuliid="";
}
