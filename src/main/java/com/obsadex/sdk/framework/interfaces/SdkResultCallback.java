/*
 * Bundle result callback with a third outcome, onCancel, which names the action that was
 * cancelled.
 */
package com.obsadex.sdk.framework.interfaces;

import android.os.Bundle;

public interface SdkResultCallback {
	void onSuccess(Bundle data);
	void onFail(String errMsg);
	void onCancel(String action);
}
