/*
 * Serializable city record with code, name, ename and hot flag, all as Strings. Serializable lets
 * it travel in an Intent extra or a Bundle.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 城市bean
 */
public class CityBean implements Serializable {
	private String region_code;
	private String region_name;
	private String ename;
	private String isHot;//是否热门城市："1"热门，"0"否

	public String getRegion_code() {
		return region_code;
	}

	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}
}
