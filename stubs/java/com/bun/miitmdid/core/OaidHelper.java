// Stand-in for the OAID library's lookup (com.bun.miitmdid): no vendor ID service is reachable here,
// so the OAID is derived from this device's ANDROID_ID and build, stable on one machine.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Answers the device OAID through a listener, on the calling thread.
 */
public class OaidHelper {

	/**
	 * False (and no answer) when the library was not started with JLibrary.InitEntry.
	 */
	public static boolean requestOaid(Context context, OaidListener listener) {
		if (!JLibrary.isLoaded()) {
			return false;
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String seed = androidId + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
		listener.onOaid(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
		return true;
	}
}
