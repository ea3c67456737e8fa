/*
 * Builds the customer-service page address from SdkUrls.customerServiceUrl, which the /sdk/init
 * answer fills, so it returns "" until init has succeeded.
 */
package com.obsadex.sdk.m.http;

import android.content.Context;
import android.text.TextUtils;

import com.obsadex.sdk.confuse.constants.SdkUrls;
import com.obsadex.sdk.framework.utils.WebUrlUtil;

/**
 * Gives the customer-service page address for a channel, from the init answer.
 */
public class CustomerServiceHttp {

    /**
     * Returns at once: the address with the SDK's params and the channel id, or "" when the init
     * answer had no customer-service address.
     */
    public String getServiceUrl(Context context, String channelId) {
        if (TextUtils.isEmpty(SdkUrls.customerServiceUrl)) {
            return "";
        }
        // channel_id is added with '&' after buildUrl's result, and channelId goes in as given,
        // without encoding.
        return WebUrlUtil.buildUrl(context, SdkUrls.customerServiceUrl) + "&channel_id=" + channelId;
    }
}
