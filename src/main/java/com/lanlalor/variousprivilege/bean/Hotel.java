/*
 * Serializable hotel list entry with fifteen String fields covering identity, location, pricing,
 * image and rating. Each field has a getter and setter, and the class has no logic of its own.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 酒店列表bean
 */
public class Hotel implements Serializable {
	private String bid;
	private String fullname;
	private String star_level;
	private String ydtel;
	private String province;
	private String city;
	/**
	 * district and distance are separate fields in this class.
	 */
	private String district;
	private String address;
	private String zoneid;
	private String map_point;
	/**
	 * floor_price and floor_discount are kept as text, with no currency symbol or number
	 * formatting applied.
	 */
	private String floor_price;
	private String floor_discount;
	private String img;
	/**
	 * Kept as text; parse it before comparing values numerically.
	 */
	private String distance;
	/**
	 * A string comparison of "4.5" with "10" puts "10" first, so parse it before ranking by
	 * rating.
	 */
	private String comment;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getStar_level() {
		return star_level;
	}

	public void setStar_level(String star_level) {
		this.star_level = star_level;
	}

	public String getYdtel() {
		return ydtel;
	}

	public void setYdtel(String ydtel) {
		this.ydtel = ydtel;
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

	public String getMap_point() {
		return map_point;
	}

	public void setMap_point(String map_point) {
		this.map_point = map_point;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
