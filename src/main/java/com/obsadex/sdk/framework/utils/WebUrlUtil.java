/*
 * Appends session, role, game and device fields to a web page URL as a query string, and
 * separately signs a parameter map. buildUrl gathers the values from GameInfo and CommonUtil into
 * a map and hands it to toQueryString, which joins key=value pairs with UTF-8 encoded values.
 * addSign works on its own: it hashes the sorted non-empty parameters plus the game key with MD5
 * and stores the result back into the same map under "sign".
 */
package com.obsadex.sdk.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obsadex.sdk.confuse.data.GameInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Web页面地址参数拼接工具类
 * 
 */
public class WebUrlUtil {
	public static String buildUrl(Context context, String url) {
		// 基本参数生成
		HashMap<String, String> baseParam = new HashMap<String, String>();
		baseParam.put("sversion", GameInfo.getSdkVersion(context));
		baseParam.put("access_token", GameInfo.getUserToken(context));
		baseParam.put("role_id", GameInfo.getRoleId(context));
		baseParam.put("role_name", GameInfo.getRoleName(context));
		baseParam.put("role_level", GameInfo.getRoleLevel(context));
		baseParam.put("sid", GameInfo.getRoleServerId(context));
		baseParam.put("sname", GameInfo.getRoleServerName(context));
		baseParam.put("os", "android");
		baseParam.put("isOpen", "1");
		baseParam.put("tm", (System.currentTimeMillis() / 1000) + "");
		baseParam.put("skGid", GameInfo.getGameId(context));
		baseParam.put("skPid", GameInfo.getGamePid(context));
		baseParam.put("skMid", GameInfo.getGameMid(context));
		baseParam.put("skPMid", GameInfo.getGamePMid(context));
		baseParam.put("device_id", CommonUtil.getMobileDevId(context));
	
		baseParam.put("skChannel", "sk");
		baseParam.put("uname", GameInfo.getUserName(context));
		baseParam.put("vname", GameInfo.getUserName(context));

		// HashMap has no fixed iteration order, so the order of parameters in the URL may differ
		// between runs.
		String strParam = toQueryString(baseParam);
		// A URL that already has a query string is extended with '&'; one without gets '?' before
		// the parameters.
		if (url.contains("?")) {
			url += "&" + strParam;
		} else {
			url += "?" + strParam;
		}

		LogUtil.debug("Web页面请求参数----->" + url);
		return url;
	}

	/**
	 * 格式化参数 (values URL-encoded as UTF-8)
	 */
	public static String toQueryString(HashMap<String, String> param) {
		String str = null;
		if (param != null) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : param.entrySet()) {
				try {
					// Only values are URL-encoded and keys go in as they are; a null value becomes
					// the text "null" through String.valueOf, and an encoding failure drops just
					// that entry.
					sb.append(entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8") + "&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			str = sb.toString();
			// Cuts the trailing '&' the loop leaves, e.g. "a=1&b=2&" becomes "a=1&b=2".
			str = str.substring(0, str.lastIndexOf("&"));
		}
		return str;
	}

	/**
	 * 给参数加上签名
	 */
	public static HashMap<String, String> addSign(Context context,
			HashMap<String, String> params) {
		String result = null;

		if (params != null) {
			Set<String> set = params.keySet();
			// 对参数进行排序
			String[] array = new String[set.size()];
			int k = 0;
			for (String key : set) {
				array[k] = key;
				k++;
			}
			// String natural order is case-sensitive, so "B" sorts before "a".
			Arrays.sort(array);

			// 拼接参数串
			StringBuilder signSource = new StringBuilder();
			for (String key : array) {
				result = params.get(key);
				LogUtil.verbose("---->" + key + "=" + result);
				// Null or empty values are left out of the signed string but stay in the map, and
				// values are trimmed, e.g. {b:"2", a:" 1 ", c:""} gives "a=1&b=2&" before the key.
				if (!TextUtils.isEmpty(result)) {

					signSource.append(key + "=" + result.trim() + "&");
				}

			}
			// 签名密钥在输出日志之后才拼接
			LogUtil.debug("---->" + signSource.toString());
			signSource.append(GameInfo.getGameKey(context));
			result = signSource.toString();
			result = CommonUtil.Md5(result).toLowerCase();
			// Writes into the caller's map; a "sign" entry already present would have been part of
			// the signed string.
			params.put("sign", result);
		}
		return params;
	}

}
