/*
 * Hosts the SDK's web pages and builds the pay flow on top of them. showSdkPayDialog posts the
 * order to /pay/order and opens the returned cashier_url through showSdkWebDialog. Only when that
 * dialog is dismissed does it call queryOrder, whose /pay/query answer decides the game's result.
 * The dialog's dismiss listener is the single join point, so the close button, the back key and
 * any other dismissal all lead to the order query. addSdkParams and showWebActivity hand off to
 * WebUrlUtil and WebLauncher.
 */
package com.obsadex.sdk.framework.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsadex.sdk.confuse.data.GameInfo;
import com.obsadex.sdk.confuse.pay.PayParams;
import com.obsadex.sdk.confuse.tools.WebLauncher;
import com.obsadex.sdk.framework.http.ServerApi;
import com.obsadex.sdk.framework.interfaces.ResultCallback;
import com.obsadex.sdk.framework.interfaces.SdkResultCallback;
import com.obsadex.sdk.framework.utils.CommonUtil;
import com.obsadex.sdk.framework.utils.WebUrlUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Web pages of the SDK: a web dialog, the cashier (order, page, state query) and the web activity.
 */
public class SdkWebManager {

	/**
	 * Shows url in a dialog with a WebView and a close button; any dismissal calls callback.onSuccess().
	 */
	public static void showSdkWebDialog(Context context, String url, boolean isLandscape, boolean destroyOnBackEvent,
			final ResultCallback callback) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(CommonUtil.getResourcesID("bjskres_web_dialog", "layout", context));
		// With false, back and outside touches don't close the dialog, so only the close button
		// does.
		dialog.setCancelable(destroyOnBackEvent);
		WebView webView = dialog.findViewById(CommonUtil.getResourcesID("bjskres_web_view", "id", context));
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		dialog.findViewById(CommonUtil.getResourcesID("bjskres_web_close", "id", context))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// Runs on every dismissal, whatever caused it, so the callback learns that the page closed
		// but not how.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (callback != null) {
					callback.onSuccess();
				}
			}
		});
		dialog.show();
		// Example: a 1920x1080 landscape screen gives 1152x972 px, and a 1080x1920 portrait screen
		// gives 972x1728 px.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		dialog.getWindow().setLayout((int) (dm.widthPixels * (isLandscape ? 0.6 : 0.9)),
				(int) (dm.heightPixels * 0.9));
	}

	public static String addSdkParams(Context context, String url) {
		return WebUrlUtil.buildUrl(context, url);
	}

	/**
	 * Places a signed order, shows its cashier page, and when the page closes asks the server for the
	 * order's state: paid -> onSuccess, unpaid -> onCancel("pay_cancel"), failed request -> onFail.
	 */
	public static void showSdkPayDialog(final Context context, String channel, PayParams params,
			final SdkResultCallback callback) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("gid", GameInfo.getGameId(context));
		p.put("pid", GameInfo.getGamePid(context));
		p.put("access_token", GameInfo.getUserToken(context));
		p.put("money", params.getMoney());
		p.put("order_no", params.getOrderNo());
		p.put("order_name", params.getOrderName());
		p.put("order_ext", params.getOrderExt());
		p.put("role_id", params.getRoleId());
		p.put("role_name", params.getRoleName());
		p.put("role_level", params.getRoleLevel());
		p.put("server_id", params.getServerId());
		p.put("server_name", params.getServerName());
		p.put("channel", channel);
		ServerApi.post(context, "/pay/order", p, false, new ServerApi.Answer() {
			@Override
			public void onData(JSONObject data) {
				// The server's own order id, not params' order_no; it is captured for the query
				// that runs after the page closes.
				final String orderId = data.optString("order_id");
				// The cashier page follows the current orientation and can be closed with back,
				// because destroyOnBackEvent is true here.
				showSdkWebDialog(context, data.optString("cashier_url"), CommonUtil.isScreenLandscape(context), true,
						new ResultCallback() {
							@Override
							public void onSuccess() {
								queryOrder(context, orderId, callback);
							}

							@Override
							public void onFail(String errMsg) {
								callback.onFail(errMsg);
							}
						});
			}

			@Override
			public void onFail(int code, String msg) {
				// The order was never placed, so no page opens; the numeric code is dropped and
				// only msg reaches the game.
				callback.onFail(msg);
			}
		});
	}

	/**
	 * Runs once per cashier close. Any status other than paid, including a missing field
	 * (optString gives ""), is reported as a cancel rather than a failure.
	 */
	private static void queryOrder(Context context, final String orderId, final SdkResultCallback callback) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("order_id", orderId);
		ServerApi.post(context, "/pay/query", p, false, new ServerApi.Answer() {
			@Override
			public void onData(JSONObject data) {
				if ("paid".equals(data.optString("status"))) {
					// The success bundle carries only the server's order id.
					Bundle bundle = new Bundle();
					bundle.putString("order_id", orderId);
					callback.onSuccess(bundle);
				} else {
					callback.onCancel("pay_cancel");
				}
			}

			@Override
			public void onFail(int code, String msg) {
				callback.onFail(msg);
			}
		});
	}

	public void showWebActivity(Context context, String url) {
		WebLauncher.startWebActivity(context, url);
	}
}
