/*
 * Public String fields, mostly text and id pairs such as zhiwei and zhiweiid, all null until set.
 */
package com.jalrifen.mingong.bean;

public class YiXiangBean {
	public String id;
	public String zhiwei;
	public String zhiweiid;
	public String pay;
	public String payid;
	public String xingzhi;
	public String xingzhiid;
	public String gongzhong;
	public String gongzhongid;
	public String hangye;
	public String hangyeid;
	public String city;
	public String cityid;
	public String workstatus;
	public String workstatusid;
}
