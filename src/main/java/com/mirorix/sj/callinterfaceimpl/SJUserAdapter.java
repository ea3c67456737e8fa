/*
 * Gives empty defaults for login, logout, switch, extra data and exit; isSupportMethod answers
 * false for every name until a subclass overrides it.
 */
package com.mirorix.sj.callinterfaceimpl;

import com.mirorix.sj.bean.SJUserExtraData;

/**
 * User plug-in of the SJ layer; a channel overrides the calls it supports.
 */
public class SJUserAdapter {
	public void login() {
	}

	public void logout() {
	}

	public void switchLogin() {
	}

	public void submitExtraData(SJUserExtraData data) {
	}

	public void exit() {
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
