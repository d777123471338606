package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 行政区bean
 */
public class DistrictsBean implements Serializable {
	private String region_id;
	private String region_code;
	private String region_name;
	private String parent_id;
	private String level;
	private String listorder;
	private String ename;
	private String short_ename;
	private String zipcode;
	private String region_full_ids;
	private String is_zx;

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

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

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getListorder() {
		return listorder;
	}

	public void setListorder(String listorder) {
		this.listorder = listorder;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getShort_ename() {
		return short_ename;
	}

	public void setShort_ename(String short_ename) {
		this.short_ename = short_ename;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getRegion_full_ids() {
		return region_full_ids;
	}

	public void setRegion_full_ids(String region_full_ids) {
		this.region_full_ids = region_full_ids;
	}

	public String getIs_zx() {
		return is_zx;
	}

	public void setIs_zx(String is_zx) {
		this.is_zx = is_zx;
	}
}
