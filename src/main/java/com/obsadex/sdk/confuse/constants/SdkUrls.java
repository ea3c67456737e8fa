/*
 * Holds the SDK server's base address and eight page addresses as static fields shared across the
 * SDK. The base address is read afresh from an assets properties file on every call. The page
 * addresses are set only by fill, which must run with the init answer's data before any of them is
 * used. A later fill overwrites all eight, so a key the newer answer lacks turns back into "".
 */
package com.obsadex.sdk.confuse.constants;

import android.content.Context;

import com.obsadex.sdk.framework.utils.CommonUtil;

import org.json.JSONObject;

import java.util.Properties;

/**
 * The SDK server's address (assets/bjsk_server.properties) and the page addresses that the
 * server's init answer gives; each page address is "" until the answer fills it.
 */
public class SdkUrls {

    public static final String SERVER_FILE = "bjsk_server.properties";

    public static String ucenterUrl = "";
    public static String messageUrl = "";
    public static String giftUrl = "";
    public static String customerServiceUrl = "";
    public static String bbsUrl = "";
    public static String gameUrl = "";
    public static String exitAdImageUrl = "";
    public static String exitAdLinkUrl = "";

    /** Takes the page addresses from the "data" object of the init answer; a missing key gives "". */
    public static void fill(JSONObject data) {
        ucenterUrl = data.optString("ucenter_url", "");
        messageUrl = data.optString("message_url", "");
        giftUrl = data.optString("gift_url", "");
        customerServiceUrl = data.optString("customer_service_url", "");
        bbsUrl = data.optString("bbs_url", "");
        gameUrl = data.optString("game_url", "");
        exitAdImageUrl = data.optString("exit_ad_image_url", "");
        exitAdLinkUrl = data.optString("exit_ad_link_url", "");
    }

    /** The SDK server's base address (key sdk_server), "" when the settings file can't be read. */
    public static String getServer(Context context) {
        Properties p = CommonUtil.readPropertites(context, SERVER_FILE);
        // trim drops whitespace around the value so that ServerApi's base-plus-path concatenation
        // stays exact; a file without sdk_server also gives "".
        return p == null ? "" : p.getProperty("sdk_server", "").trim();
    }
}
