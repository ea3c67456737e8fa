/*
 * SJSDK calls this only while it is set; the example records each call as "code:msg".
 */
package com.mirorix.sj.callinterface;

/**
 * Set by the game on SJSDK; receives every result code (init, login, logout, pay) with its message.
 */
public interface SJSDKListener {
	void onResult(int code, String msg);
}
