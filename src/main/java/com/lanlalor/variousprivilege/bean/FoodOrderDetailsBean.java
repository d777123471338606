/*
 * Order detail record that inherits FoodOrderBean's list fields, and with them its Serializable
 * marker. It adds contact, pricing, table and location fields as Strings, plus a Boolean comment
 * flag.
 */
package com.lanlalor.variousprivilege.bean;

/**
 * 餐饮订单详情bean：订单列表的字段再加上详情的字段
 */
public class FoodOrderDetailsBean extends FoodOrderBean {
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
	/**
	 * Stored as one string; any splitting into coordinates is left to callers.
	 */
	private String map_point;
	/**
	 * A boxed Boolean, so it stays null until set, and unboxing it in a condition would throw
	 * NullPointerException. Boolean.TRUE.equals avoids that.
	 */
	private Boolean isCanComment;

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

	/**
	 * Named getIsCanComment and returns the boxed value, which may be null.
	 */
	public Boolean getIsCanComment() {
		return isCanComment;
	}

	public void setIsCanComment(Boolean isCanComment) {
		this.isCanComment = isCanComment;
	}
}
