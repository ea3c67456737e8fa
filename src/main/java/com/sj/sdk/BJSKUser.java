/*
 * Serves the SJ platform's user interface by delegating each user operation to the BJSKSDK
 * singleton with the activity given at construction. Building an instance runs
 * initCallbackForUser, so BJSKMsdk init and the activity callback start as soon as this object
 * exists.
 */
package com.sj.sdk;

import android.app.Activity;

import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterfaceimpl.SJUserAdapter;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.utils.Util;

public class BJSKUser  extends SJUserAdapter {
	private Activity context;
	private String[] supportedMethods = new String[] {
			"login",
			"logout",
			"switchLogin",
			"submitExtraData",
			"exit"};
	public BJSKUser(Activity context) {
		this.context = context;
		Log.e("BJSKUser", "BJSKUser_context"+context);
		BJSKSDK.getInstance().initCallbackForUser(context);
	}

	@Override
	public void login() {
		BJSKSDK.getInstance().login(context);
	}

	@Override
	public void logout() {
		BJSKSDK.getInstance().logout(context);
	}

	@Override
	public void switchLogin() {
		// Passes no activity, so BJSKSDK uses the one saved by the constructor's setup call.
		BJSKSDK.getInstance().switchLogin();
	}

	@Override
	public void submitExtraData(SJUserExtraData data) {
		BJSKSDK.getInstance().submitGameData(data, context);
	}

	@Override
	public void exit() {
		BJSKSDK.getInstance().exit(context);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Answers from the five names listed in supportedMethods, through Util.contain.
		return Util.contain(supportedMethods, methodName);
	}

}
