/*
 * Serializable summary of a food order with nine String fields, each with a getter and setter.
 * FoodOrderDetailsBean extends it, so the detail object shares these fields and accessors.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 餐饮订单列表bean
 */
public class FoodOrderBean implements Serializable {
	private String order_id;
	private String order_sn;
	/**
	 * Kept as text; callers parse it before any arithmetic.
	 */
	private String goods_amount;
	private String address;
	private String being_time;
	/**
	 * status and pay_status are separate strings, and nothing in this class interprets their
	 * values.
	 */
	private String status;
	private String pay_status;
	private String fullname;
	private String ding_type;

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

	public String getBeing_time() {
		return being_time;
	}

	public void setBeing_time(String being_time) {
		this.being_time = being_time;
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

	public String getDing_type() {
		return ding_type;
	}

	public void setDing_type(String ding_type) {
		this.ding_type = ding_type;
	}
}
