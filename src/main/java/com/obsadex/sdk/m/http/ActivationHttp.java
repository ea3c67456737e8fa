/*
 * Activation calls to the SDK server, built on a shared post helper that ActivationCodeHttp also
 * uses. Each call posts its params to a path and passes one named string field of the answer to
 * the HttpCallBack. requestActivation and checkActivation both take the ticket that the submit
 * step returned.
 */
package com.obsadex.sdk.m.http;

import android.content.Context;

import com.obsadex.sdk.framework.http.HttpCallBack;
import com.obsadex.sdk.framework.http.ServerApi;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks the SDK server to activate a submitted code's ticket, and checks whether it is activated.
 */
public class ActivationHttp {

    private Context context;

    public ActivationHttp(Context context) {
        this.context = context;
    }

    /**
     * Hands on the ticket that the server returns for the activation request.
     */
    public void requestActivation(String ticket, HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ticket", ticket);
        post(context, "/activation/request", params, false, "ticket", callBack);
    }

    /**
     * Hands on "1" when the ticket's code is activated, else "0".
     */
    public void checkActivation(String ticket, HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ticket", ticket);
        post(context, "/activation/check", params, false, "status", callBack);
    }

    /**
     * Posts the signed params to the server's path and hands on the answer's data[key]; a refusal
     * or a network failure reaches onFail.
     */
    static void post(Context context, String path, HashMap<String, String> params, boolean showDialog,
                     final String key, final HttpCallBack callBack) {
        // Package-private and static so ActivationCodeHttp can reuse it without an ActivationHttp
        // instance.
        ServerApi.post(context, path, params, showDialog, new ServerApi.Answer() {
            @Override
            public void onData(JSONObject data) {
                // optString turns a missing field into "", so onSuccess gets text even when the
                // answer lacks the key.
                callBack.onSuccess(data.optString(key));
            }

            @Override
            public void onFail(int code, String msg) {
                // The server's code is passed on unchanged together with msg.
                callBack.onFail(code, msg);
            }
        });
    }
}
