// Stand-in for the Toutiao/Ocean Engine analytics client (com.bytedance.applog.AppLog): nothing is
// uploaded; each call is written to the log (android.util.Log, tag "AppLog") and to the ILogger set.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Records the analytics calls it is given in the log.
 */
public class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        record("init " + initConfig);
    }

    public static void onEventV3(String event, JSONObject params) {
        record("onEventV3 " + event + " " + params);
    }

    public static void setUserUniqueID(String id) {
        record("setUserUniqueID " + id);
    }

    private static void record(String line) {
        Log.i(TAG, line);
        if (config != null && config.getLogger() != null) {
            config.getLogger().log(line, null);
        }
    }
}
