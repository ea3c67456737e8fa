/*
 * Process-wide singleton that both the application and the game activity call into. The
 * application hooks store the Application and load the config properties. The game registers a
 * listener, and every on*Result call reaches it through one private onResult. A channel registers
 * an ActivityCallbackAdapter that receives each activity lifecycle call. While the listener or the
 * adapter is unset, the matching calls are only logged or dropped, and sdkParams stays null until
 * onAppCreate runs.
 */
package com.mirorix.sj.platform;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.callinterface.SJSDKListener;
import com.mirorix.sj.callinterfaceimpl.ActivityCallbackAdapter;
import com.mirorix.sj.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SJ layer's hub: holds the application and the SDK params, hands every result to the game's
 * listener and the game activity's lifecycle to the channel's ActivityCallbackAdapter.
 */
public class SJSDK {
	private static final String TAG = "SJSDK";
	private static final String CONFIG_FILE = "sj_config.properties";
	/**
	 * Created on the first getInstance call and kept for the rest of the process.
	 */
	private static SJSDK instance;
	private Application application;
	/**
	 * Null until onAppCreate runs.
	 */
	private SJSDKParams sdkParams;
	private SJSDKListener listener;
	private ActivityCallbackAdapter activityCallback;

	private SJSDK() {
	}

	public static SJSDK getInstance() {
		if (instance == null) {
			instance = new SJSDK();
		}
		return instance;
	}

	public void onAppAttachBaseContext(Application application, Context base) {
		// Stores the application early, so getContext and getApplication work before onAppCreate.
		this.application = application;
	}

	/**
	 * Keeps the application and loads the SDK params from assets/sj_config.properties.
	 */
	public void onAppCreate(Application application) {
		this.application = application;
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = application.getAssets().open(CONFIG_FILE);
			props.load(in);
		} catch (IOException e) {
			Log.e(TAG, "cannot read " + CONFIG_FILE + ": " + e);
		} finally {
			// Closing here releases the stream whether or not loading failed; an error on close is
			// ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// Always built, even from an empty Properties, so getSDKParams is never null after
		// onAppCreate.
		sdkParams = new SJSDKParams(props);
	}

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		Log.e(TAG, "onAppConfigurationChanged " + newConfig);
	}

	public void onTerminate() {
		Log.e(TAG, "onTerminate");
	}

	public Application getApplication() {
		return application;
	}

	/**
	 * The application doubles as the context, so this is null before either application hook runs.
	 */
	public Context getContext() {
		return application;
	}

	public SJSDKParams getSDKParams() {
		return sdkParams;
	}

	public void setSDKListener(SJSDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	/**
	 * All four result entry points share onResult; onLogout supplies the fixed message "logout".
	 */
	public void onInitResult(int code, String msg) {
		onResult(code, msg);
	}

	public void onLoginResult(int code, String msg) {
		onResult(code, msg);
	}

	public void onLogout(int code) {
		onResult(code, "logout");
	}

	public void onPayResult(int code, String msg) {
		onResult(code, msg);
	}

	private void onResult(int code, String msg) {
		Log.e(TAG, "onResult " + code + " " + msg);
		// Without a listener the result is only logged, and a listener set later never sees it.
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		// Each lifecycle method forwards only when a channel callback is set, so the game can call
		// them all without checking.
		if (activityCallback != null) {
			activityCallback.onCreate(savedInstanceState);
		}
	}

	public void onStart() {
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackPressed() {
		if (activityCallback != null) {
			activityCallback.onBackPressed();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null) {
			activityCallback.onConfigurationChanged(newConfig);
		}
	}
}
