/*
 * Plain data holder for one product in a list: seventeen String fields with pass-through getters
 * and setters. It is not Serializable, and its field names mix camelCase (siId, marketPrice) with
 * underscores (brand_id, update_time), so anything that fills it by name must use each spelling
 * exactly.
 */
package com.lanlalor.variousprivilege.bean;

/**
 * 商品列表bean
 */
public class ProdInfoBean {
	/**
	 * siId, siName, marketPrice and memberPrice share names with ShoppingCartBean fields, but
	 * nothing links the two classes; copying between them is manual.
	 */
	private String siId;
	private String siName;
	private String sgId;
	private String brand_id;
	/**
	 * marketPrice and memberPrice are text; to compare them, parse both, since as strings "99.00"
	 * sorts after "100".
	 */
	private String marketPrice;
	private String memberPrice;
	/**
	 * discount, integral and return_money are also text with no range or format check; a caller
	 * computing with them must parse them and handle null.
	 */
	private String discount;
	private String color;
	private String img;
	private String size;
	private String introduce;
	private String integral;
	private String return_money;
	private String summary;
	private String unit;
	/**
	 * addTime and update_time are unparsed Strings; ordering by them as text is right only if
	 * every value has the same fixed format.
	 */
	private String addTime;
	private String update_time;

	public String getSiId() {
		return siId;
	}

	public void setSiId(String siId) {
		this.siId = siId;
	}

	public String getSiName() {
		return siName;
	}

	public void setSiName(String siName) {
		this.siName = siName;
	}

	public String getSgId() {
		return sgId;
	}

	public void setSgId(String sgId) {
		this.sgId = sgId;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getReturn_money() {
		return return_money;
	}

	public void setReturn_money(String return_money) {
		this.return_money = return_money;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
