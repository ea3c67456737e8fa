/*
 * Keeps per-id module flags in the private bjskres_m_config preferences.
 */
package com.obsadex.sdk.m.model;

import android.content.Context;

/**
 * Module settings kept in SharedPreferences.
 */
public class MConfigManager {

    private static final String PREFS_NAME = "bjskres_m_config";

    /**
     * Records whether the update download with this id has started.
     */
    public static void setUpdateStartState(Context context, String id, boolean started) {
        // The key is update_start_ plus the id, so id 7 gives update_start_7; commit writes
        // synchronously.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("update_start_" + id, started).commit();
    }
}
