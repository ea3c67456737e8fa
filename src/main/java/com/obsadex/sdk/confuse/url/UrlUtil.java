/*
 * Two stateless helpers. replaceParams fills {name} placeholders from the query string that
 * WebUrlUtil.buildUrl builds. encodeParams appends a signature computed over a parameter string.
 * Both rely on WebUrlUtil or CommonUtil.Md5 for the actual values and the hash.
 */
package com.obsadex.sdk.confuse.url;

import android.content.Context;
import android.text.TextUtils;

import com.obsadex.sdk.framework.utils.CommonUtil;
import com.obsadex.sdk.framework.utils.WebUrlUtil;

import java.util.Arrays;
import java.util.HashMap;

/**
 * URL helpers behind SdkHelper.resolveUrl / encodeParams, in WebUrlUtil's conventions.
 */
public class UrlUtil {

    /**
     * Fills the SDK's parameters into a URL template: each "{name}" whose name is one of the
     * parameters that WebUrlUtil.buildUrl sends (sversion, access_token, role_id, role_name,
     * role_level, sid, sname, os, isOpen, tm, skGid, skPid, skMid, skPMid, device_id, skChannel,
     * uname, vname) becomes its value, URL-encoded as buildUrl sends it; other text, unknown names
     * included, stays as it was. A piece of the query with no "=" is skipped.
     * E.g. "http://h/p?gid={skGid}&u={uname}" -> "http://h/p?gid=1001&u=tom".
     */
    public static String replaceParams(Context context, String template) {
        String url = template;
        // substring(1) drops the first character of buildUrl's result, the separator before the
        // first pair. String.replace replaces every occurrence, so a placeholder used twice in the
        // template is filled in both places.
        for (String pair : WebUrlUtil.buildUrl(context, "").substring(1).split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips a piece with no "=" and also one that starts with "=", whose name would
            // be empty.
            if (eq > 0) {
                url = url.replace("{" + pair.substring(0, eq) + "}", pair.substring(eq + 1));
            }
        }
        return url;
    }

    /**
     * Signs a "k=v&k2=v2" parameter string as WebUrlUtil.addSign does: md5 (lowercase) of the
     * pairs with a non-empty value, sorted by key, each as "k=v&" with the value trimmed, followed
     * by signKey. Returns the parameter string with "&sign=<md5>" appended ("sign=<md5>" when the
     * string is empty).
     */
    public static String encodeParams(String param, String signKey) {
        HashMap<String, String> pairs = new HashMap<String, String>();
        // A duplicate key keeps only its last value, because later puts overwrite earlier ones,
        // while the returned string still holds every pair as given.
        for (String pair : param.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                pairs.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String[] keys = pairs.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder signed = new StringBuilder();
        for (String key : keys) {
            String value = pairs.get(key);
            // Empty values are left out of the signed text but stay in the returned string. For
            // example, "b=2&a=1&c=" with signKey K signs "a=1&b=2&K".
            if (!TextUtils.isEmpty(value)) {
                signed.append(key + "=" + value.trim() + "&");
            }
        }
        signed.append(signKey);
        String sign = CommonUtil.Md5(signed.toString()).toLowerCase();
        return TextUtils.isEmpty(param) ? "sign=" + sign : param + "&sign=" + sign;
    }
}
