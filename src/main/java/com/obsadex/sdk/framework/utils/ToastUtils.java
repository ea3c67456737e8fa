/*
 * Shows msg as a short Android toast on the given context; like any Toast, it needs a thread with
 * a looper.
 */
package com.obsadex.sdk.framework.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the SDK's messages.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
