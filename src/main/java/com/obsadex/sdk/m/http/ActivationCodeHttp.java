/*
 * Sends an activation id and code to /activation/submit through ActivationHttp.post. The answer's
 * ticket string goes to callBack.onSuccess, and ActivationHttp's requestActivation and
 * checkActivation take such a ticket.
 */
package com.obsadex.sdk.m.http;

import android.content.Context;

import com.obsadex.sdk.framework.http.HttpCallBack;

import java.util.HashMap;

/**
 * Submits an activation code to the SDK server; the answer's ticket is handed on.
 */
public class ActivationCodeHttp {

    private Context context;

    public ActivationCodeHttp(Context context) {
        this.context = context;
    }

    /**
     * With showDialog the loading dialog is shown while the request runs.
     */
    public void submitCode(String activationId, String code, boolean showDialog, HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("activation_id", activationId);
        params.put("code", code);
        // "ticket" names the field of the answer data that is handed on; if the field is missing,
        // onSuccess receives "".
        ActivationHttp.post(context, "/activation/submit", params, showDialog, "ticket", callBack);
    }
}
