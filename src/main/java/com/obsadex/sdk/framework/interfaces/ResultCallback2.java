/*
 * Outcome callback that hands over a Bundle on success, or an error message on failure.
 */
package com.obsadex.sdk.framework.interfaces;

import android.os.Bundle;

public interface ResultCallback2 {
    void onSuccess(Bundle data);
    void onFail(String errMsg);
}
