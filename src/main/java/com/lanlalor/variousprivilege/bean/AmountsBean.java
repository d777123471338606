/*
 * Holds one stock record: stock_id, the three values p1 to p3 and amount, all as Strings with
 * plain getters and setters.
 */
package com.lanlalor.variousprivilege.bean;

/**
 * 规格组合库存bean
 */
public class AmountsBean {
	private String stock_id;
	private String p1;
	private String p2;
	private String p3;
	/**
	 * Kept as text; callers parse it before doing any arithmetic.
	 */
	private String amount;

	public String getStock_id() {
		return stock_id;
	}

	public void setStock_id(String stock_id) {
		this.stock_id = stock_id;
	}

	public String getP1() {
		return p1;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public String getP2() {
		return p2;
	}

	public void setP2(String p2) {
		this.p2 = p2;
	}

	public String getP3() {
		return p3;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
