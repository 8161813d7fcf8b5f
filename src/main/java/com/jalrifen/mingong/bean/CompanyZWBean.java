/*
 * Plain holder of seven public String fields, each set by the constructor in declaration order.
 * toString lists the same seven, so a new field shows in neither unless it is added to both.
 */
package com.jalrifen.mingong.bean;

public class CompanyZWBean {
	public String id;
	public String name;
	public String number;
	public String pay;
	public String xueli;
	public String jingyan;
	public String youxiaoqi;
	@Override
	public String toString() {
		return "CompanyZWBean [id=" + id + ", name=" + name + ", number="
				+ number + ", pay=" + pay + ", xueli=" + xueli + ", jingyan="
				+ jingyan + ", youxiaoqi=" + youxiaoqi + "]";
	}
	public CompanyZWBean(String id, String name, String number, String pay,
			String xueli, String jingyan, String youxiaoqi) {
		super();
		this.id = id;
		this.name = name;
		this.number = number;
		this.pay = pay;
		this.xueli = xueli;
		this.jingyan = jingyan;
		this.youxiaoqi = youxiaoqi;
	}
}
