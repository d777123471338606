/*
 * Serializable first-level category with catid, catname, bid, type and sort, all Strings with
 * getters and setters.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 一级分类bean
 */
public class GoodClassOneBean implements Serializable {
	private String catid;
	private String catname;
	private String bid;
	private String type;
	/**
	 * Stored as text, so sorting it as strings puts "10" before "9"; parse it first for numeric
	 * order.
	 */
	private String sort;

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
