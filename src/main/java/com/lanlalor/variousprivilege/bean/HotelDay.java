/*
 * Holds one date's price, return_money and integral values as Strings with setters and getters
 * only; no conversion or validation happens, so unset fields read as null and numeric use needs
 * parsing by the caller.
 */
package com.lanlalor.variousprivilege.bean;

public class HotelDay {
	
	private String price;//价格
	private String return_money;//返利
	private String date;//日期
	private String integral;//积分

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReturn_money(String return_money) {
		this.return_money = return_money;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
	
	public String getPrice() {
		return price;
	}

	public String getReturn_money() {
		return return_money;
	}

	public String getDate() {
		return date;
	}

	public String getIntegral() {
		return integral;
	}

}
