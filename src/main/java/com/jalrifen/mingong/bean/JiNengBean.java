/*
 * Public String fields only, all null until assigned, with no constructor or methods.
 */
package com.jalrifen.mingong.bean;

public class JiNengBean {
	public String id;
	public String agesid;
	public String ages;
	public String leibieid;
	public String leibie;
	public String shulianid;
	public String shulian;
	public String name;
}
