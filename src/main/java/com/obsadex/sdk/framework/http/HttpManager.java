/*
 * Sends GET or POST requests described by an HttpRequest through the OpenHttpUtils singleton and
 * passes the result on to an HttpCallBack. Before sending, it checks the request and URL and can
 * show a single reused, non-cancelable LoadingDialog. That dialog is dismissed in whichever
 * callback fires. Logging goes to the bjskres_http tag only when debugEnabled is true, so
 * setDebugEnabled(true) must be called before a request for that request's logs to appear.
 */
package com.obsadex.sdk.framework.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obsadex.open.main.OpenHttpUtils;
import com.obsadex.sdk.framework.view.loading.LoadingDialog;

import java.util.HashMap;

public class HttpManager {


    /**
     * Created on the first request that asks for a dialog and reused after that. Every request
     * made through this instance shares it, so the first request to finish dismisses it even while
     * others are still running.
     */
    private LoadingDialog loadingDialog;
    /**
     * Used only to build the LoadingDialog. It is held for as long as this manager lives.
     */
    private Context context;
    private boolean debugEnabled = false;

    public HttpManager(Context context) {
        this.context = context;
    }


    public void post(HttpRequest requestData, final HttpCallBack callback) {
        request("POST", requestData, callback);
    }

    private void logWarning(String log) {
        if (debugEnabled) Log.w("bjskres_http", log);
    }

    public void get(HttpRequest requestData, final HttpCallBack callback) {
        request("GET", requestData, callback);
    }

    /**
     * Any method other than exactly "POST" takes the GET branch, so "post" in lower case is sent
     * as GET. Bad input is reported to callback at once and never reaches the network: a null
     * request gives status 0 and an empty URL gives 404. callback is used without a null check, so
     * it must be non-null.
     */
    public void request(final String method, HttpRequest requestData, final HttpCallBack callback) {
        if (null == requestData) {
            callback.onFail(0, "请求参数不能为空");
            return;
        }

        final String url = requestData.getUrl();
        final HashMap<String, String> params = requestData.getParams();
        // 是否显示Loading对话框
        boolean showDialog = requestData.isShowDialog();
        // Loading对话框中的内容
        String loadingText = requestData.getLoadingText();

        if (TextUtils.isEmpty(url)) {
            callback.onFail(404, "请求地址不能为空");
            logWarning("请求地址不能为空");
            return;
        }
        if (showDialog) {
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setCancelable(false);
            }
            // show() is skipped when the dialog is already up, so overlapping requests do not show
            // it twice. The message is set only when loadingText is non-empty; otherwise the
            // dialog keeps whatever message it already has.
            if (null != loadingDialog && !loadingDialog.isShowing()) {
                loadingDialog.show();
                if (!TextUtils.isEmpty(loadingText)) {
                    loadingDialog.setMessage(loadingText);
                }
            }
        }
        logInfo(">>>>>>>>>>[" + method + "]{Request}: > \n" + url + "\n" + params);
        if ("POST".equals(method)) {
            OpenHttpUtils.getInstance().post(url, params, new OpenHttpUtils.OpenCallBack() {
                @Override
                public void onFail(int status,String msg) {
                    // On failure the status from OpenHttpUtils is passed through unchanged, while
                    // the message reaches the caller with a fixed prefix in front of it.
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    logWarning("<<<<<<<<<<[" + method + "]{Fail}: > \n" + url + "\n" + msg);
                    callback.onFail(status, "网络请求失败:" + msg);
                }

                @Override
                public void onSuccess(String msg) {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    logInfo("<<<<<<<<<<[" + method + "]{Success}: > \n" + url + "\n" + msg);
                    callback.onSuccess(msg);
                }
            });
        } else {
            OpenHttpUtils.getInstance().get(url, params, new OpenHttpUtils.OpenCallBack() {
                @Override
                public void onFail(int status,String msg) {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    logWarning("<<<<<<<<<<[" + method + "]{Fail}: > \n" + url + "\n" + msg);
                    callback.onFail(status, "网络请求失败:" + msg);
                }

                @Override
                public void onSuccess(String msg) {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    logInfo("<<<<<<<<<<[" + method + "]{Success}: > \n" + url + "\n" + msg);
                    callback.onSuccess(msg);
                }
            });
        }
    }


    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    private void logInfo(String log) {
        if (debugEnabled) Log.i("bjskres_http", log);
    }
}
