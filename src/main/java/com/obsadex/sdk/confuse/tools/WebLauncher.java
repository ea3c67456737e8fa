/*
 * Opens SDK web pages either as a dialog through SdkWebManager or as a full SdkWebActivity.
 * openUrl and openWithParams first add SDK parameters to the URL, while startWebActivity uses the
 * URL as given.
 */
package com.obsadex.sdk.confuse.tools;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obsadex.sdk.framework.interfaces.ResultCallback;
import com.obsadex.sdk.framework.web.SdkWebManager;
import com.obsadex.sdk.s.core.activity.SdkWebActivity;

public class WebLauncher {

	public static void showWebDialog(Context context, String url, boolean cancelable, boolean fullScreen, ResultCallback resultCallback) {
		SdkWebManager.showSdkWebDialog(context, url, cancelable, fullScreen, resultCallback);
	}

	public static void openWithParams(Context context, String url) {
		// An empty or null URL is silently ignored, both here and in startWebActivity.
		if (!TextUtils.isEmpty(url)) {
			url = SdkWebManager.addSdkParams(context, url);
			startWebActivity(context, url);
		}
	}

	public static void startWebActivity(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context, SdkWebActivity.class);
			// NEW_TASK lets a non-Activity context, such as the application context, start the
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}

        public static void openUrl(Context context, String url) {
                openWithParams(context, url);
        }
}
