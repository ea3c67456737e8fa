/*
 * Sends info, warn and debug messages to Android Log under one shared tag, each call gated by the
 * enabled flag.
 */
package com.obsadex.sdk.confuse.tools;

import android.util.Log;

public class Logger {

	public static boolean	enabled	= true;

	public static String	tag		= "bjsklog_s";

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	public static void info(String string) {
		if (enabled)
			Log.i(tag, string);
	}

	public static void warn(String string) {
		if (enabled)
			Log.w(tag, string);
	}

	public static void debug(String string) {
		if (enabled)
			Log.d(tag, string);
	}

}
