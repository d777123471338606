/*
 * Plain data holder for one shopping cart line: twelve String fields with pass-through getters and
 * setters, Serializable so a list of them can go through Java serialization.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 购物车商品bean
 */
public class ShoppingCartBean implements Serializable {
	private String cid;
	private String uid;
	private String siId;
	private String siName;
	private String logo;
	/**
	 * amount, marketPrice and memberPrice are text; a line total needs both parsed, for example
	 * "3" and "12.5" give 37.5.
	 */
	private String amount;
	/**
	 * parameter1 to parameter3 are stored as given, with no meaning enforced here.
	 */
	private String parameter1;
	private String parameter2;
	private String parameter3;
	private String marketPrice;
	private String memberPrice;
	/**
	 * Because ischoosed is a String, a test written as "1".equals(getIschoosed()) treats null and
	 * any other text as not chosen.
	 */
	private String ischoosed;//是否勾选："1"选中，"0"未选

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getParameter1() {
		return parameter1;
	}

	public void setParameter1(String parameter1) {
		this.parameter1 = parameter1;
	}

	public String getParameter2() {
		return parameter2;
	}

	public void setParameter2(String parameter2) {
		this.parameter2 = parameter2;
	}

	public String getParameter3() {
		return parameter3;
	}

	public void setParameter3(String parameter3) {
		this.parameter3 = parameter3;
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

	public String getIschoosed() {
		return ischoosed;
	}

	public void setIschoosed(String ischoosed) {
		this.ischoosed = ischoosed;
	}
}
