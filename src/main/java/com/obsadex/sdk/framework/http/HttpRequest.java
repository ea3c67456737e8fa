/*
 * Plain mutable holder that HttpManager reads once per request: the URL, the parameter map, and
 * whether to show the loading dialog and with what text.
 */
package com.obsadex.sdk.framework.http;

import java.util.HashMap;

public class HttpRequest {
    /**
     * URL of the request
     */
    private String url;
    /**
     * Parameters of the request
     */
    private HashMap<String, String> params;

    /**
     * 是否显示Loading
     */
    private boolean showDialog;

    /**
     * loading 内容
     */
    private String loadingText;

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * The map is stored by reference, so changes made to it after this call are seen by any later
     * request that uses this object.
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }
}
