/*
 * Android logcat wrapper: every call writes msg under the shared TAG at info, debug or verbose
 * level. While the static enabled flag is false, all three calls do nothing.
 */
package com.obsadex.sdk.framework.utils;

import android.util.Log;

/**
 * The framework's log; module.utils.LogUtil.setEnabled switches it with the other SDK logs.
 */
public class LogUtil {

    public static String TAG = "bjsklog_f";

    /**
     * Public and mutable so one assignment silences all three methods; it starts as true.
     */
    public static boolean enabled = true;

    public static void log(String msg) {
        if (enabled)
            Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        if (enabled)
            Log.d(TAG, msg);
    }

    public static void verbose(String msg) {
        if (enabled)
            Log.v(TAG, msg);
    }
}
