/*
 * Results BJSKMsdk reports to the game, one success and failure pair per operation. Failures carry
 * a message, except exit, whose failure only means the exit dialog was closed.
 */
package com.obsadex.sdk.m;

import android.os.Bundle;

/**
 * Results BJSKMsdk reports to the game (BJSKSDK maps them to SJSDK codes).
 */
public interface BJSKMsdkCallback {

	void onInitSuccess();

	void onInitFail(String message);

	void onLoginSuccess(Bundle bundle);

	void onLoginFail(String message);

	void onUserSwitchSuccess(Bundle data);

	void onUserSwitchFail(String errorMsg);

	void onPaySuccess(Bundle data);

	void onPayFail(String message);

	void onExitGameSuccess();

	void onExitGameFail();

	void onLogoutSuccess();

	void onLogoutFail(String message);
}
