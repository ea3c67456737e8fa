/*
 * Typed getters and setters for SDK state kept in DataStore, with one fixed key per flag or
 * string. Each getter passes its own default, which is returned while the key is unwritten.
 * Because the class extends GameInfo, GameInfo's static accessors are also reachable through it.
 * ConfigLoader writes sdk_id and sdk_float_switch here during loading.
 */
package com.obsadex.sdk.confuse.config;

import android.content.Context;

import com.obsadex.sdk.confuse.data.DataStore;
import com.obsadex.sdk.confuse.data.GameInfo;

public class SdkPreferences extends GameInfo {

    /**
     * Ignores the context and returns false on every call, so no stored value can change the
     * result.
     */
    public static boolean isLoginSkipped(Context context)
    {
        return false;
    }
    
    /**
     * This class has no setter for sdk_boolean_visitor, so until some DataStore write sets that
     * key, this reads false.
     */
    public static boolean isVisitor(Context c)
    {
        return DataStore.getBooleanData(c, "sdk_boolean_visitor", false);
    }

    public static void setScrollMessageText(Context c, String text)
    {
        DataStore.setStringData(c, "scroll_message_text", text);
    }

    /**
     * Text and URL of the scroll message use separate keys and both default to an empty string, so
     * an unset message reads as empty, not null.
     */
    public static String getScrollMessageText(Context c)
    {
        return DataStore.getStringData(c, "scroll_message_text", "");
    }

    public static void setScrollMessageUrl(Context c, String messageUrl)
    {
        DataStore.setStringData(c, "scroll_message_url", messageUrl);
    }

    public static String getScrollMessageUrl(Context c)
    {
        return DataStore.getStringData(c, "scroll_message_url", "");
    }

    public static void setFloatSwitch(Context c, String switchStr)
    {
        DataStore.setStringData(c, "sdk_float_switch", switchStr);
    }

    /**
     * The "0" default applies only before a successful ConfigLoader.loadConfig, which writes this
     * key and uses "1" when the ini omits it.
     */
    public static String  getFloatSwitch(Context c)
    {
        return DataStore.getStringData(c, "sdk_float_switch", "0");
    }

    public static void setSdkId(Context c, String str)
    {
        DataStore.setStringData(c, "sdk_id", str);
    }

    /**
     * Stored as a string; "0" is both the unset default here and the value ConfigLoader writes for
     * an empty sdk_id, so the two cases read the same.
     */
    public static String  getSdkId(Context c)
    {
        return DataStore.getStringData(c, "sdk_id", "0");
    }

    public static void setLoginAuth(Context c, boolean isAuth)
    {
        DataStore.setBooleanData(c, "sdk_user_isLoginAuth", isAuth);
    }

    public static boolean isLoginAuth(Context c)
    {
        return DataStore.getBooleanData(c, "sdk_user_isLoginAuth", false);
    }

    public static void setPayAuth(Context c, boolean isAuth)
    {
        DataStore.setBooleanData(c, "sdk_user_isPayAuth", isAuth);
    }

    public static boolean isPayAuth(Context c)
    {
        return DataStore.getBooleanData(c, "sdk_user_isPayAuth", false);
    }

    public static void setAdultNotice(Context c, boolean isNotice)
    {
        DataStore.setBooleanData(c, "sdk_user_isAdultNotice", isNotice);
    }

    /**
     * The adult and auth notice flags and times are only written in this class; the int time is
     * stored exactly as given.
     */
    public static void setAdultNoticeTime(Context c, int time)
    {
        DataStore.setIntData(c, "sdk_user_isAdultNoticeTime", time);
    }

    public static void setAuthNotice(Context c, boolean isNotice)
    {
        DataStore.setBooleanData(c, "sdk_user_isAuthNotice", isNotice);
    }

    public static void setExitGameData(Context c, String data)
    {
        DataStore.setStringData(c, "data_exitgame", data);
    }

    public static String getExitGameData(Context c)
    {
        return DataStore.getStringData(c, "data_exitgame", "");
    }

    public static void setAuthNoticeTime(Context c, int time)
    {
        DataStore.setIntData(c, "sdk_user_isAuthNoticeTime", time);
    }

    public static void setNoAuthClose(Context c, boolean isClose)
    {
        DataStore.setBooleanData(c, "sdk_user_noAuthClose", isClose);
    }

    /**
     * Unlike the other boolean flags, this one defaults to true, so an unset key reads as true.
     */
    public static boolean isNoAuthClose(Context c)
    {
        return DataStore.getBooleanData(c, "sdk_user_noAuthClose", true);
    }

    public static void setPayNotice(Context c, boolean isNotice)
    {
        DataStore.setBooleanData(c, "sdk_user_isPayNotice", isNotice);
    }

    public static void setNoAdultClose(Context c, boolean close)
    {
        DataStore.setBooleanData(c, "sdk_user_noAdultClose", close);
    }

    public static void setNoAdultPayMax(Context c, int payMax)
    {
        DataStore.setIntData(c, "sdk_user_noAdultPayMax", payMax);
    }

    /**
     * The skin login background URL and start time are only read in this class, default to empty
     * strings, and the start time stays a raw string.
     */
    public static String getSkinLoginBgUrl(Context c) {
        return DataStore.getStringData(c, "skin_login_bg_url", "");
    }

    public static String getSkinLoginBgStartTime(Context c) {
        return DataStore.getStringData(c, "skin_login_bg_starttime", "");
    }

    public static void setSelfLogin(Context c, boolean isSelfLogin) {
        DataStore.setBooleanData(c, "sdk_self_login", isSelfLogin);
    }

    public static boolean isSelfLogin(Context c) {
        return DataStore.getBooleanData(c, "sdk_self_login", false);
    }

}//class
