/*
 * Mutable holder for one game's name, category, icon URL and download URL, set and read through
 * plain accessors with no validation; unset fields stay null.
 */
package com.obsadex.sdk.confuse.model;

public class GameBean {
	private String appName;

	private String categoryName;

	private String downloadUrl;

	private String iconUrl;

	public String getAppName() {
		return appName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * Prints iconUrl before downloadUrl, unlike the field order, and shows "null" for unset
	 * fields.
	 */
	@Override
	public String toString() {
		return "GameBean [appName=" + appName + ", categoryName=" + categoryName + ", iconUrl=" + iconUrl + ", downloadUrl="
				+ downloadUrl + "]";
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

}
