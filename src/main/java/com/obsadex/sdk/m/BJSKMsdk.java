/*
 * Singleton the game drives for the BJSK channel. doInit must run first: it stores the Context and
 * callback that later methods use, loads the config and sets SdkSession's switch callback, which
 * userSwitch passes to SdkPlatform. Login, role reports and pay each post to the SDK server
 * through ServerApi and turn the answer into one BJSKMsdkCallback call. GameInfo holds the token
 * and role state they share. The lifecycle methods only log, except onDestroy, which dismisses the
 * login and exit dialogs kept in fields.
 */
package com.obsadex.sdk.m;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.obsadex.sdk.confuse.config.ConfigLoader;
import com.obsadex.sdk.confuse.config.SdkPreferences;
import com.obsadex.sdk.confuse.constants.SdkUrls;
import com.obsadex.sdk.confuse.data.GameInfo;
import com.obsadex.sdk.confuse.pay.PayParams;
import com.obsadex.sdk.confuse.platform.SdkPlatform;
import com.obsadex.sdk.confuse.session.SdkSession;
import com.obsadex.sdk.framework.http.ServerApi;
import com.obsadex.sdk.framework.interfaces.ResultCallback2;
import com.obsadex.sdk.framework.interfaces.SdkResultCallback;
import com.obsadex.sdk.framework.user.UserInfoBean;
import com.obsadex.sdk.framework.user.UserInfoManager;
import com.obsadex.sdk.framework.utils.CommonUtil;
import com.obsadex.sdk.framework.web.SdkWebManager;
import com.obsadex.sdk.m.views.LoginView;
import com.obsadex.sdk.module.utils.SdkHelper;
import com.obsadex.sdk.s.app.exit.ExitDialog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The BJSK channel SDK: init, login, switch, logout, role reports, pay, exit and the game's lifecycle.
 */
public class BJSKMsdk {

	private static final String TAG = "BJSKMsdk";
	private static BJSKMsdk instance;
	private Context context;
	private BJSKMsdkCallback callback;
	private Dialog loginDialog;
	private Dialog exitDialog;

	private BJSKMsdk() {
	}

	public static BJSKMsdk getInstance() {
		// Created on the first call and returned unchanged after that; there is no locking.
		if (instance == null) {
			instance = new BJSKMsdk();
		}
		return instance;
	}

	/**
	 * Loads bjskApp.ini, keeps the appkey as the signing key, sets the session and fetches the server config.
	 */
	public void doInit(Context context, String appkey, final BJSKMsdkCallback callback) {
		// submitRole posts with this context, and every result goes through this callback, so
		// doInit must come before those methods.
		this.context = context;
		this.callback = callback;
		ConfigLoader.loadConfig(context);
		GameInfo.setGameKey(context, appkey);
		SdkSession.context = context;
		// Stored statically so the switch flow started by userSwitch reports back through the
		// callback given to this init.
		SdkSession.switchUserCallback = new ResultCallback2() {
			@Override
			public void onSuccess(Bundle data) {
				callback.onUserSwitchSuccess(data);
			}

			@Override
			public void onFail(String errMsg) {
				callback.onUserSwitchFail(errMsg);
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gid", GameInfo.getGameId(context));
		params.put("pid", GameInfo.getGamePid(context));
		params.put("mid", GameInfo.getGameMid(context));
		params.put("p_mid", GameInfo.getGamePMid(context));
		params.put("sversion", GameInfo.getSdkVersion(context));
		params.put("device_id", CommonUtil.getMobileDevId(context));
		ServerApi.post(context, "/sdk/init", params, false, new ServerApi.Answer() {
			@Override
			public void onData(JSONObject data) {
				// SdkUrls is filled before onInitSuccess, so addresses such as the
				// customer-service one are ready when the game continues.
				SdkUrls.fill(data);
				callback.onInitSuccess();
			}

			@Override
			public void onFail(int code, String msg) {
				callback.onInitFail(msg);
			}
		});
	}

	public String getGid(Activity activity) {
		return GameInfo.getGameId(activity);
	}

	public String getPid(Activity activity) {
		return GameInfo.getGamePid(activity);
	}

	/**
	 * Shows the login screen; a signed /sdk/login keeps the token, saves the account and closes it.
	 */
	public void userLogin(final Activity activity) {
		// Created before LoginView so the listener's closure can dismiss it after a successful
		// login.
		final Dialog dialog = new Dialog(activity);
		LoginView view = new LoginView(activity, new LoginView.OnLoginListener() {
			@Override
			public void onLogin(final String uname, final String pwd) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("gid", GameInfo.getGameId(activity));
				params.put("pid", GameInfo.getGamePid(activity));
				params.put("uname", uname);
				params.put("pwd", pwd);
				params.put("device_id", CommonUtil.getMobileDevId(activity));
				ServerApi.post(activity, "/sdk/login", params, false, new ServerApi.Answer() {
					@Override
					public void onData(JSONObject data) {
						// optString and optBoolean fall back to "" and false when a field is
						// missing, so an answer without a token stores an empty one.
						String token = data.optString("token");
						boolean isAuth = data.optBoolean("is_auth");
						GameInfo.setUserToken(activity, token);
						// Prefers the name the server returns and falls back to the typed one.
						GameInfo.setUserName(activity, data.optString("uname", uname));
						UserInfoBean user = new UserInfoBean();
						user.setUid(data.optString("uid"));
						user.setUname(uname);
						user.setPwd(pwd);
						user.setAccess_token(token);
						user.setAuth(isAuth);
						new UserInfoManager(activity).removeUser(activity, uname); // saved again last: the next login screen offers it
						SdkHelper.saveUserInfo(activity, user);
						new UserInfoManager(activity).saveInfo(activity, user);
						SdkPreferences.setLoginAuth(activity, isAuth);
						// Closed only on success; on failure the dialog stays up so the user can
						// try again.
						dialog.dismiss();
						Bundle bundle = new Bundle();
						bundle.putString("token", token);
						bundle.putBoolean("isAuth", isAuth);
						// auth_age is 0 when the answer lacks it.
						bundle.putInt("authAge", data.optInt("auth_age"));
						callback.onLoginSuccess(bundle);
					}

					@Override
					public void onFail(int code, String msg) {
						callback.onLoginFail(msg);
					}
				});
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable: the dialog goes away only after a successful login or through onDestroy.
		dialog.setCancelable(false);
		dialog.setContentView(view.getRootView());
		// Kept so onDestroy can dismiss it.
		loginDialog = dialog;
		dialog.show();
	}

	public void userSwitch(Activity activity) {
		// Results arrive through the switchUserCallback that doInit set, which forwards them to
		// onUserSwitchSuccess or onUserSwitchFail.
		SdkPlatform.getInstance().userSwitch(activity, SdkSession.switchUserCallback);
	}

	/**
	 * Clears the current login; fails when no one is logged in.
	 */
	public void userLogout(Activity activity) {
		// Being logged in is judged only by a non-empty token; logout clears it locally and makes
		// no server call.
		if (TextUtils.isEmpty(GameInfo.getUserToken(activity))) {
			callback.onLogoutFail("not_login");
			return;
		}
		GameInfo.setUserToken(activity, "");
		GameInfo.setUserName(activity, "");
		callback.onLogoutSuccess();
	}

	public void roleCreate(HashMap<String, String> roleInfo) {
		submitRole("create", roleInfo);
	}

	public void roleEnterGame(HashMap<String, String> roleInfo) {
		submitRole("enter", roleInfo);
	}

	public void roleLevelUp(HashMap<String, String> roleInfo) {
		submitRole("levelup", roleInfo);
	}

	/**
	 * Keeps the role in GameInfo and reports the map, signed, to /sdk/role.
	 */
	private void submitRole(final String type, HashMap<String, String> roleInfo) {
		// Each key is read straight from roleInfo, so a key the game leaves out is passed to
		// GameInfo as null.
		GameInfo.setRoleId(context, roleInfo.get("role_id"));
		GameInfo.setRoleName(context, roleInfo.get("role_name"));
		GameInfo.setRoleLevel(context, roleInfo.get("role_level"));
		GameInfo.setRoleServerId(context, roleInfo.get("server_id"));
		GameInfo.setRoleServerName(context, roleInfo.get("server_name"));
		// Copied so the caller's map stays unchanged; the keys added below overwrite any
		// same-named keys the game sent, such as type.
		HashMap<String, String> params = new HashMap<String, String>(roleInfo);
		params.put("gid", GameInfo.getGameId(context));
		params.put("pid", GameInfo.getGamePid(context));
		params.put("access_token", GameInfo.getUserToken(context));
		params.put("type", type);
		// The outcome is only logged; the game receives no callback for role reports.
		ServerApi.post(context, "/sdk/role", params, false, new ServerApi.Answer() {
			@Override
			public void onData(JSONObject data) {
				Log.d(TAG, "role " + type + " reported");
			}

			@Override
			public void onFail(int code, String msg) {
				Log.e(TAG, "role " + type + " failed: " + msg);
			}
		});
	}

	/**
	 * Hands the order to the cashier; paid -> onPaySuccess, unpaid -> onPayFail("pay_cancel"), failure -> onPayFail.
	 */
	public void userPay(Activity activity, HashMap<String, String> payInfo) {
		PayParams params = new PayParams();
		params.setMoney(payInfo.get("money"));
		params.setOrderNo(payInfo.get("order_no"));
		params.setOrderName(payInfo.get("order_name"));
		params.setOrderExt(payInfo.get("order_ext"));
		params.setRoleId(payInfo.get("role_id"));
		params.setRoleName(payInfo.get("role_name"));
		params.setRoleLevel(payInfo.get("role_level"));
		params.setServerId(payInfo.get("server_id"));
		params.setServerName(payInfo.get("server_name"));
		// SdkPreferences' sdk id is sent as the order's channel.
		SdkWebManager.showSdkPayDialog(activity, SdkPreferences.getSdkId(activity), params, new SdkResultCallback() {
			@Override
			public void onSuccess(Bundle data) {
				callback.onPaySuccess(data);
			}

			@Override
			public void onFail(String errMsg) {
				callback.onPayFail(errMsg);
			}

			@Override
			public void onCancel(String action) {
				// An order still unpaid when the cashier closes reaches the game as a pay failure
				// with the fixed message pay_cancel.
				callback.onPayFail("pay_cancel");
			}
		});
	}

	public void doExitGame(Activity activity) {
		// exit maps to onExitGameSuccess and close to onExitGameFail; ending the game is left to
		// that callback.
		ExitDialog dialog = new ExitDialog(activity, new ExitDialog.ExitCallBack() {
			@Override
			public void exit() {
				callback.onExitGameSuccess();
			}

			@Override
			public void close() {
				callback.onExitGameFail();
			}
		});
		// Kept so onDestroy can dismiss it.
		exitDialog = dialog;
		dialog.show();
	}

	public void onPause() {
		Log.d(TAG, "onPause");
	}

	public void onResume() {
		Log.d(TAG, "onResume");
	}

	/** Lets go of the dialogs still shown on the game's activity. */
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		// Dismissed here because a dialog still showing when its activity is destroyed leaks its
		// window.
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
		loginDialog = null;
		exitDialog = null;
	}

	public void onRestart() {
		Log.d(TAG, "onRestart");
	}

	public void onStop() {
		Log.d(TAG, "onStop");
	}

	public void onStart() {
		Log.d(TAG, "onStart");
	}

	public void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");
	}
}
