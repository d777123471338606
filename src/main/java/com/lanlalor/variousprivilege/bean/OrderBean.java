/*
 * Plain data holder for one mall order in a list: ten String fields with pass-through getters and
 * setters. It does not implement Serializable, unlike HotelOrder, so writing it through Java
 * serialization fails with NotSerializableException.
 */
package com.lanlalor.variousprivilege.bean;

/**
 * 商城订单列表bean
 */
public class OrderBean {
	private String bid;
	private String order_id;
	private String order_sn;
	/**
	 * goods_amount and goods_number are text; arithmetic needs parsing, and string sorting puts
	 * "10" before "9".
	 */
	private String goods_amount;
	private String address;
	private String goods_number;
	private String add_time;
	/**
	 * status and pay_status are set independently; nothing here keeps them consistent.
	 */
	private String status;
	private String pay_status;
	private String fullname;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
}
