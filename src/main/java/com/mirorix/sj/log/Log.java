/*
 * Acts as a static gate: e writes only after init stores a context and stops again once destory
 * clears it, so calls before init are dropped without notice.
 */
package com.mirorix.sj.log;

import android.content.Context;

/**
 * Log of the SJ layer: writes to android.util.Log between init and destory.
 */
public class Log {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}

	public static void destory() {
		context = null;
	}

	public static void e(String tag, String msg) {
		if (context != null) {
			android.util.Log.e(tag, msg);
		}
	}
}
