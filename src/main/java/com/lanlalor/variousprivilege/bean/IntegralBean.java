/*
 * Holds one points record as three Strings, time, desc and point, with plain getters and setters
 * and Serializable support.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 积分记录bean
 */
public class IntegralBean implements Serializable {
	private String time;
	private String desc;
	/**
	 * point is text, so totals need parsing.
	 */
	private String point;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
