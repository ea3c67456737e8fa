// Stand-in for the MSA device-ID (OAID) library's loader, com.bun.miitmdid.core.JLibrary: the real
// library loads its native part here; this one only records that it was started, for OaidHelper.
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Starts the OAID library stand-in; OaidHelper answers only once this has run.
 */
public class JLibrary {
	private static Context context;

	public static void InitEntry(Context base) {
		context = base;
	}

	static boolean isLoaded() {
		return context != null;
	}
}
