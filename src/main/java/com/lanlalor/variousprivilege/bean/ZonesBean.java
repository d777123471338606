/*
 * Holds one zone record as five Strings with pass-through getters and setters, Serializable like
 * the other String-only beans.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 商圈bean
 */
public class ZonesBean implements Serializable {
	/**
	 * zoneid, like every field, starts null.
	 */
	private String zoneid;
	private String zonename;
	private String region_id;
	private String area_id;
	/**
	 * sort is text, so ordering zones by it as strings puts "10" before "2".
	 */
	private String sort;

	public String getZoneid() {
		return zoneid;
	}

	public void setZoneid(String zoneid) {
		this.zoneid = zoneid;
	}

	public String getZonename() {
		return zonename;
	}

	public void setZonename(String zonename) {
		this.zonename = zonename;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
