/*
 * Callback pair through which HttpManager reports one request's outcome: the response body on
 * success, or a status and message on failure.
 */
package com.obsadex.sdk.framework.http;

public interface HttpCallBack {
	/**
	 * Called with the response body when the request succeeds.
	 */
	public void onSuccess(String body);

	/**
	 * Called when the request fails.
	 */
	public void onFail(int error, String msg);
}
