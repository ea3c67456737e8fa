/*
 * Offers one account-switch flow through a lazily created singleton. userSwitch shows a
 * confirmation dialog, and whichever button is tapped dismisses the dialog first and then answers
 * the callback.
 */
package com.obsadex.sdk.confuse.platform;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obsadex.sdk.confuse.data.GameInfo;
import com.obsadex.sdk.confuse.dialog.DialogBuilder;
import com.obsadex.sdk.framework.interfaces.ResultCallback2;
import com.obsadex.sdk.framework.utils.CommonUtil;

/**
 * Account switching: a confirmation whose confirm clears the current login and reports success,
 * and whose cancel reports "switch_cancel".
 */
public class SdkPlatform {

	private static SdkPlatform instance;

	private SdkPlatform() {
	}

	public static SdkPlatform getInstance() {
		// The instance is created on first use; it holds no state, so it only serves to group the
		// call.
		if (instance == null) {
			instance = new SdkPlatform();
		}
		return instance;
	}

	public void userSwitch(final Context context, final ResultCallback2 callback) {
		final DialogBuilder dialog = new DialogBuilder(context);
		dialog.setTitle(CommonUtil.getStringByName("bjskres_switch_title", context))
				.setMessage(CommonUtil.getStringByName("bjskres_switch_message", context))
				.setPositiveButton(CommonUtil.getStringByName("bjskres_switch_confirm", context), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing before the callback means the dialog is already closing when
						// the game reacts to the result.
						dialog.dismiss();
						// The token and name are blanked rather than removed, so the GameInfo
						// getters read "" as for a user who never logged in; the saved role fields
						// are left untouched.
						GameInfo.setUserToken(context, "");
						GameInfo.setUserName(context, "");
						// Success carries no data, only an empty Bundle.
						callback.onSuccess(new Bundle());
					}
				})
				.setNegativeButton(CommonUtil.getStringByName("bjskres_switch_cancel", context), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						callback.onFail("switch_cancel");
					}
				});
		dialog.show();
	}
}
