/*
 * Holds an id and a name as two Strings; unlike most beans here it is not Serializable, so it
 * cannot go where a Serializable is required.
 */
package com.lanlalor.variousprivilege.bean;

/**
 * id/名称对(退换货原因)
 */
public class MyDistributorBean {
	private String distributorId;
	private String distributorName;

	public String getDistributorId() {
		return distributorId;
	}

	public void setDistributorId(String distributorId) {
		this.distributorId = distributorId;
	}

	public String getDistributorName() {
		return distributorName;
	}

	public void setDistributorName(String distributorName) {
		this.distributorName = distributorName;
	}
}
