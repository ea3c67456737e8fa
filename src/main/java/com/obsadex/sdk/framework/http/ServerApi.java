/*
 * Sends one POST to the SDK server and reduces its JSON answer to the two-way Answer callback.
 * post adds a timestamp, signs the map, builds the URL from SdkUrls.getServer plus path, and hands
 * the request to HttpManager. The callback then parses the body and routes it by its code field.
 */
package com.obsadex.sdk.framework.http;

import android.content.Context;

import com.obsadex.sdk.confuse.constants.SdkUrls;
import com.obsadex.sdk.framework.utils.WebUrlUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Signed requests to the SDK server: the answer {"code":1,"data":{..}} hands on its data, any other
 * code its message.
 */
public class ServerApi {

	public interface Answer {
		void onData(JSONObject data);

		void onFail(int code, String msg);
	}

	/**
	 * Adds tm, signs params with the game key and POSTs them to the server's path; with showDialog
	 * the loading dialog shows while the request runs.
	 */
	public static void post(Context context, String path, HashMap<String, String> params, boolean showDialog,
			final Answer answer) {
		// tm is in whole seconds and is put into the caller's own map, so that map is changed and
		// must be mutable.
		params.put("tm", (System.currentTimeMillis() / 1000) + "");
		HttpRequest request = new HttpRequest();
		request.setUrl(SdkUrls.getServer(context) + path);
		request.setParams(WebUrlUtil.addSign(context, params));
		request.setShowDialog(showDialog);
		new HttpManager(context).post(request, new HttpCallBack() {
			@Override
			public void onSuccess(String body) {
				JSONObject json;
				try {
					json = new JSONObject(body);
				} catch (Exception e) {
					// A body that isn't JSON is reported with code -1 and a fixed message.
					answer.onFail(-1, "数据解析失败");
					return;
				}
				// A missing or non-numeric code reads as 0, so it goes to onFail.
				int code = json.optInt("code");
				if (code == 1) {
					JSONObject data = json.optJSONObject("data");
					// A success answer without a data object gets an empty one, so onData never
					// receives null.
					answer.onData(data == null ? new JSONObject() : data);
				} else {
					answer.onFail(code, json.optString("msg"));
				}
			}

			@Override
			public void onFail(int error, String msg) {
				answer.onFail(error, msg);
			}
		});
	}
}
