/*
 * Static helpers that write and read HIO values through the inherited PreferenceUtil putValue and
 * getValue calls, all under the one file name hio_prefs. The oaid flag uses the key set_oaid_flag
 * in both setOaidFlag and isOaidFlagSet, so renaming it in one place breaks the other. Each getter
 * passes its fallback (false, 0L or an empty string) as the last argument to getValue.
 */
package com.velretia.sdk.common.modle;

import android.content.Context;

import com.velretia.sdk.core.util.PreferenceUtil;

public class HioPrefs extends PreferenceUtil {
    private static final String FILENAME = "hio_prefs";

    public static void setOaidFlag(Context context, boolean flag) {
        putValue(FILENAME, context, "set_oaid_flag", flag);
    }

    public static boolean isOaidFlagSet(Context context) {
        return getValue(FILENAME, context, "set_oaid_flag", false);
    }

    public static void setImeiDelayed(Context context, boolean flag) {
        putValue(FILENAME, context, "hio_imei_delayed", flag);
    }

    public static void setAppLaunchTime(Context context, long time) {
        putValue(FILENAME, context, "hio_applaunch_time", time);
    }

    public static long getAppLaunchTime(Context context) {
        return getValue(FILENAME, context, "hio_applaunch_time", 0L);
    }

    public static void setSsid(Context context, String ssid) {
        putValue(FILENAME, context, "ssid", ssid);
    }

    public static String getSsid(Context context) {
        return getValue(FILENAME, context, "ssid", "");
    }

    public static void setImei(Context context, String imei) {
        putValue(FILENAME, context, "imei", imei);
    }

    public static String getImei(Context context) {
        return getValue(FILENAME, context, "imei", "");
    }

    public static void setOaid(Context context, String oaid) {
        putValue(FILENAME, context, "oaid", oaid);
    }

    public static String getOaid(Context context) {
        return getValue(FILENAME, context, "oaid", "");
    }
}
