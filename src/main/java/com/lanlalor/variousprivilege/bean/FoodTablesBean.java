/*
 * Serializable table-type entry: the type text and an is_choose flag, which is false until
 * setIs_choose changes it.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 餐桌类型bean
 */
public class FoodTablesBean implements Serializable {
	private String type;
	private boolean is_choose;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isIs_choose() {
		return is_choose;
	}

	public void setIs_choose(boolean is_choose) {
		this.is_choose = is_choose;
	}
}
