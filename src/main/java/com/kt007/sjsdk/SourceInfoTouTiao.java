package com.kt007.sjsdk;

/**
 * Holds the ids and version that SJToutiaoSDK reads from SourceInfo.xml.
 */
public class SourceInfoTouTiao {
	public int userId;
	public int sourceId;
	public float version;
}
