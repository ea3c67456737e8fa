// Stand-in for the Toutiao/Ocean Engine analytics client's game events
// (com.bytedance.applog.GameReportHelper): each one goes to AppLog.onEventV3 as a JSON object.
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports purchase and register events through AppLog.
 */
public class GameReportHelper {

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
            String currency, boolean success, int amount) {
        JSONObject params = new JSONObject();
        try {
            params.put("content_type", type);
            params.put("content_name", name);
            params.put("content_id", id);
            params.put("content_num", num);
            params.put("payment_channel", channel);
            params.put("currency", currency);
            params.put("is_success", success);
            params.put("currency_amount", amount);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        AppLog.onEventV3("purchase", params);
    }

    public static void onEventRegister(String method, boolean success) {
        JSONObject params = new JSONObject();
        try {
            params.put("method", method);
            params.put("is_success", success);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        AppLog.onEventV3("register", params);
    }
}
