/*
 * Wraps one private SharedPreferences file so that GameInfo and other callers read and write typed
 * values by key, getting the caller's default for a missing key. Every setter commits with apply,
 * which updates the shared in-memory copy at once and writes to disk later, so a read right after
 * a set sees the new value.
 */
package com.obsadex.sdk.confuse.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key/value store: one SharedPreferences file of the app, read and written by key.
 */
public class DataStore {

    public static final String PREFS_NAME = "bjsk_sdk_data";

    /**
     * Android caches the instance per file name, so fetching it on every call is cheap and all
     * callers share one copy.
     */
    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringData(Context c, String key, String defValue) {
        return prefs(c).getString(key, defValue);
    }

    public static void setStringData(Context c, String key, String value) {
        prefs(c).edit().putString(key, value).apply();
    }

    public static boolean getBooleanData(Context c, String key, boolean defValue) {
        return prefs(c).getBoolean(key, defValue);
    }

    public static void setBooleanData(Context c, String key, boolean value) {
        prefs(c).edit().putBoolean(key, value).apply();
    }

    public static int getIntData(Context c, String key, int defValue) {
        return prefs(c).getInt(key, defValue);
    }

    public static void setIntData(Context c, String key, int value) {
        prefs(c).edit().putInt(key, value).apply();
    }
}
