package com.obsadex.sdk.module.utils;

import android.util.Log;


public class LogUtil {
    public static String TAG = "bjsklog_m";
    public static boolean enabled;


    /**
     * Switches this class, the framework LogUtil and the confuse Logger together, so one call turns all SDK
     * logging on or off.
     */
    public static void setEnabled(boolean _enabled) {
        enabled = _enabled;
        com.obsadex.sdk.framework.utils.LogUtil.enabled=_enabled;
        com.obsadex.sdk.confuse.tools.Logger.enabled=_enabled;

    }

    /**
     * info信息打印方法
     *
     * @param tag 日志类
     * @param info 日志信息
     */
    public static void info(String tag, String info) {
        if (enabled) {
            // The caller's tag goes into the message text. The Android log tag is always TAG, so
            // filtering by TAG shows every line.
            Log.i(TAG,  "[" + tag + "]" + info);
        }
    }
    public static void warnDefault(String info) {
        warn(TAG, info);
    }

    /**
     * warn信息打印方法
     *
     * @param tag 日志类
     * @param info 日志信息
     */
    public static void warn(String tag, String info) {
        if (enabled) {
            Log.w(TAG, "[" + tag + "]" + info);
        }
    }

    /**
     * 直接输出到标准输出
     *
     * @param tag 日志类
     * @param info 日志信息
     */
    public static void printOut(String tag, String info) {
        // Unlike info, warn and debug, printOut ignores enabled and always writes.
        System.out.println("[" + tag + "]" + info);
    }
    public static void printOut(String info) {
        System.out.println("<--bjsklog_m-->" + info);
    }

    public static void debugDefault(String info) {
        debug(TAG, info);
    }

    /**
     * debug信息打印方法
     *
     * @param tag 日志类
     * @param info 日志信息
     */
    public static void debug(String tag, String info) {
        if (enabled) {
            Log.d(TAG,  "[" + tag + "]" + info);
        }
    }
}
