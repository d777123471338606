/*
 * Serializable cuisine record: an id and a name, plus an is_choose flag that is false until its
 * setter changes it.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 菜系bean
 */
public class CuisinesBean implements Serializable {
	private String cuisineid;
	private String cuisinename;
	private boolean is_choose;

	public String getCuisineid() {
		return cuisineid;
	}

	public void setCuisineid(String cuisineid) {
		this.cuisineid = cuisineid;
	}

	public String getCuisinename() {
		return cuisinename;
	}

	public void setCuisinename(String cuisinename) {
		this.cuisinename = cuisinename;
	}

	/**
	 * This getter is named is_choose(), while FoodAllBean and FoodTablesBean use isIs_choose().
	 */
	public boolean is_choose() {
		return is_choose;
	}

	public void setIs_choose(boolean is_choose) {
		this.is_choose = is_choose;
	}
}
