/*
 * Plain data holder for a delivery address. It has one String field per property, each with a
 * getter and setter, and no validation, defaults or conversion, so every value keeps the string
 * form it was set with.
 */
package com.lanlalor.variousprivilege.bean;

/**
 * 收货地址bean
 */
public class AddressInfoBean {
	private String addressID;
	private String addressee;
	private String region;
	private String detailed_location;
	private String mobile;
	private String tel;
	private String zipcode;
	/**
	 * Stored as a String, not a boolean, so callers must compare its text. A new object holds null
	 * here, as in every other field.
	 */
	private String isDefault;

	public String getAddressID() {
		return addressID;
	}

	public void setAddressID(String addressID) {
		this.addressID = addressID;
	}

	public String getAddressee() {
		return addressee;
	}

	public void setAddressee(String addressee) {
		this.addressee = addressee;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getDetailed_location() {
		return detailed_location;
	}

	public void setDetailed_location(String detailed_location) {
		this.detailed_location = detailed_location;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
