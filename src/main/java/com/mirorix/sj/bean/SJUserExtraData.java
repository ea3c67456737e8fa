/*
 * Mutable holder of one role event passed to submitExtraData. The game sets only the fields it
 * knows, and the rest stay null or 0. toString prints the type, server and role fields for logs.
 */
package com.mirorix.sj.bean;

/**
 * Role data the game submits; dataType 2 create, 3 enter game, 4 level up.
 */
public class SJUserExtraData {
	/**
	 * Picks the kind of event; the example sends 3 right after login.
	 */
	private int dataType;
	private int serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	/**
	 * Kept as a String, unlike the int roleLevel in SJPayParams.
	 */
	private String roleLevel;
	/**
	 * Stays 0 when the game never sets it.
	 */
	private long roleCreateTime;
	/**
	 * Party, profession and vip are optional: they stay null unless set and never appear in
	 * toString.
	 */
	private String partyName;
	private String professionName;
	private String vip;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getProfessionName() {
		return professionName;
	}

	public void setProfessionName(String professionName) {
		this.professionName = professionName;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	@Override
	public String toString() {
		// Leaves out create time, party, profession and vip, so two objects that print alike may
		// still differ.
		return "SJUserExtraData{dataType=" + dataType + ", serverID=" + serverID + ", serverName="
				+ serverName + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel="
				+ roleLevel + "}";
	}
}
