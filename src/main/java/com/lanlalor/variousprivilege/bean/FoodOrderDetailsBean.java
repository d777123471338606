package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 餐饮订单详情bean
 */
public class FoodOrderDetailsBean implements Serializable {
	private String order_id;
	private String order_sn;
	private String goods_amount;
	private String being_time;
	private String status;
	private String pay_status;
	private String fullname;
	private String address;
	private String ding_type;
	private String mobile;
	private String discount;
	private String integral;
	private String consignee;
	private String goods_number;
	private String table_type;
	private String tnumber;
	private String pnumber;
	private String bid;
	private String ydtel;
	private String map_point;
	private Boolean isCanComment;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDing_type() {
		return ding_type;
	}

	public void setDing_type(String ding_type) {
		this.ding_type = ding_type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getTable_type() {
		return table_type;
	}

	public void setTable_type(String table_type) {
		this.table_type = table_type;
	}

	public String getTnumber() {
		return tnumber;
	}

	public void setTnumber(String tnumber) {
		this.tnumber = tnumber;
	}

	public String getPnumber() {
		return pnumber;
	}

	public void setPnumber(String pnumber) {
		this.pnumber = pnumber;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getYdtel() {
		return ydtel;
	}

	public void setYdtel(String ydtel) {
		this.ydtel = ydtel;
	}

	public String getMap_point() {
		return map_point;
	}

	public void setMap_point(String map_point) {
		this.map_point = map_point;
	}

	public Boolean getIsCanComment() {
		return isCanComment;
	}

	public void setIsCanComment(Boolean isCanComment) {
		this.isCanComment = isCanComment;
	}
}
