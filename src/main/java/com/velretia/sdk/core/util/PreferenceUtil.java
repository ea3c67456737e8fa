/*
 * Static helpers that read and write boolean, long and string values in a SharedPreferences file
 * named per call. Every overload opens the file through one private lookup, so a putValue and a
 * getValue with the same file name and key make a round trip.
 */
package com.velretia.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named SharedPreferences file.
 */
public class PreferenceUtil {

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences prefs(String file, Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a
     * getValue straight after already sees the value.
     */
    public static void putValue(String file, Context context, String key, boolean value) {
        prefs(file, context).edit().putBoolean(key, value).apply();
    }

    public static void putValue(String file, Context context, String key, long value) {
        prefs(file, context).edit().putLong(key, value).apply();
    }

    public static void putValue(String file, Context context, String key, String value) {
        prefs(file, context).edit().putString(key, value).apply();
    }

    public static boolean getValue(String file, Context context, String key, boolean defValue) {
        return prefs(file, context).getBoolean(key, defValue);
    }

    public static long getValue(String file, Context context, String key, long defValue) {
        return prefs(file, context).getLong(key, defValue);
    }

    public static String getValue(String file, Context context, String key, String defValue) {
        return prefs(file, context).getString(key, defValue);
    }
}
