/*
 * Plain data holder for one mall list entry: thirteen String fields with pass-through getters and
 * setters, Serializable so an instance can be written whole by Java serialization.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 商城列表bean
 */
public class MallsBean implements Serializable {
	/**
	 * All fields start null, and no setter checks or converts its argument.
	 */
	private String bid;
	private String province;
	private String city;
	/**
	 * Because this one field can hold two kinds of value, a reader must know which source filled
	 * the instance before treating it as a district name.
	 */
	private String district;//ShoppingSearchAPI 在这里存的是距离(distance)
	private String address;
	private String zoneid;
	/**
	 * floor_price and floor_discount are text; numeric use needs parsing, and comparing them as
	 * strings orders "100" before "99".
	 */
	private String floor_price;
	private String floor_discount;
	/**
	 * map_point is a single String; this class does not split or check it, so any coordinate
	 * parsing belongs to the reader.
	 */
	private String map_point;
	private String brand_name;
	private String brand_logo;
	private String catname;
	private String comment;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZoneid() {
		return zoneid;
	}

	public void setZoneid(String zoneid) {
		this.zoneid = zoneid;
	}

	public String getFloor_price() {
		return floor_price;
	}

	public void setFloor_price(String floor_price) {
		this.floor_price = floor_price;
	}

	public String getFloor_discount() {
		return floor_discount;
	}

	public void setFloor_discount(String floor_discount) {
		this.floor_discount = floor_discount;
	}

	public String getMap_point() {
		return map_point;
	}

	public void setMap_point(String map_point) {
		this.map_point = map_point;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getBrand_logo() {
		return brand_logo;
	}

	public void setBrand_logo(String brand_logo) {
		this.brand_logo = brand_logo;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
