/*
 * Plain data holder for one hotel room product: twelve String fields with pass-through getters and
 * setters, Serializable like the other String-only beans.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 酒店房型bean
 */
public class HotelProducts implements Serializable {
	/**
	 * No field is validated or defaulted; each is null until its setter runs.
	 */
	private String pid;
	private String productname;
	/**
	 * price, return_money, integral, prepay and discount are all text; a caller that adds or
	 * compares them must parse each one and cope with null.
	 */
	private String price;
	private String return_money;
	private String integral;
	private String prepay;
	private String discount;
	/**
	 * has_breakfast and can_cancel are Strings rather than booleans, so a yes/no test has to
	 * compare text, and a null value equals nothing.
	 */
	private String has_breakfast;
	private String can_cancel;
	private String bed;
	private String img;
	private String area;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getReturn_money() {
		return return_money;
	}

	public void setReturn_money(String return_money) {
		this.return_money = return_money;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getPrepay() {
		return prepay;
	}

	public void setPrepay(String prepay) {
		this.prepay = prepay;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getHas_breakfast() {
		return has_breakfast;
	}

	public void setHas_breakfast(String has_breakfast) {
		this.has_breakfast = has_breakfast;
	}

	public String getCan_cancel() {
		return can_cancel;
	}

	public void setCan_cancel(String can_cancel) {
		this.can_cancel = can_cancel;
	}

	public String getBed() {
		return bed;
	}

	public void setBed(String bed) {
		this.bed = bed;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
