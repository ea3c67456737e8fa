/*
 * Outcome callback with no payload: success, or failure with an error message.
 */
package com.obsadex.sdk.framework.interfaces;

public interface ResultCallback {
    void onSuccess();
    void onFail(String errMsg);
}
