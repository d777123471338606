/*
 * Plain data holder for one hotel order: eleven private String fields, each with a getter that
 * returns it and a setter that stores the argument unchanged. It implements Serializable, which
 * Java serialization accepts because every field is a String.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 酒店订单bean
 */
public class HotelOrder implements Serializable {
	/**
	 * Every field starts null, and no setter checks its argument, so callers must handle null and
	 * any format themselves.
	 */
	private String order_id;
	private String order_sn;
	private String title;
	private String fullname;
	private String start;
	private String end;
	/**
	 * goods_number and goods_amount are text, so arithmetic needs parsing first, and sorting them
	 * as strings puts "10" before "9".
	 */
	private String goods_number;
	private String goods_amount;
	private String prepay;
	/**
	 * status and pay_status are set independently; nothing here keeps them in step.
	 */
	private String status;
	private String pay_status;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getPrepay() {
		return prepay;
	}

	public void setPrepay(String prepay) {
		this.prepay = prepay;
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
}
