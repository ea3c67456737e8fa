/*
 * Mutable holder for one payment request, which the game fills through setters and passes to
 * BJSKSDK.pay. No setter validates or converts its input, so unset strings stay null and unset
 * numbers stay 0.
 */
package com.mirorix.sj.bean;

/**
 * An order the game hands to pay: product, price and the role that buys it.
 */
public class SJPayParams {
	/**
	 * Game-side order id; the example builds a new one for each purchase from the current time.
	 */
	private String orderID;
	private String productName;
	private String productDesc;
	/**
	 * Amount in the unit named by currencyType; it is stored as a float, so 6 becomes 6.0f, while
	 * the example's analytics calls pass the same amount as the string "6".
	 */
	private float price;
	private String currencyType;
	private String roleId;
	private String roleName;
	/**
	 * An int here but a String in SJUserExtraData, so the same level must be written in both
	 * forms.
	 */
	private int roleLevel;
	/**
	 * Numeric server id, paired with serverName; the example uses 1 and "S1" in both this class
	 * and SJUserExtraData.
	 */
	private int serverId;
	private String serverName;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
