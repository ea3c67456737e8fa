/*
 * Static wrappers forward URL, web-dialog, payment and user-saving calls to framework and confuse
 * helpers. One instance method fetches a customer-service address and opens it in its own
 * activity. The helpers share no state, and each call stands alone.
 */
package com.obsadex.sdk.module.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obsadex.sdk.confuse.pay.PayParams;
import com.obsadex.sdk.confuse.url.UrlUtil;
import com.obsadex.sdk.framework.interfaces.ResultCallback;
import com.obsadex.sdk.framework.interfaces.SdkResultCallback;
import com.obsadex.sdk.framework.user.UserInfoBean;
import com.obsadex.sdk.framework.user.UserInfoManager;
import com.obsadex.sdk.framework.web.SdkWebManager;
import com.obsadex.sdk.m.activity.SdkCustomerServiceActivity;
import com.obsadex.sdk.m.http.CustomerServiceHttp;

/**
 * 
 * sdk调用辅助类
 */
public class SdkHelper {

	
	public static String resolveUrl(Context context, String urlTemplate) {
    	return UrlUtil.replaceParams(context,urlTemplate);
    }
	
	// 客服对话框
	public void openCustomerService(Context context, String channelId) {

		// 接口请求客服地址
		CustomerServiceHttp requestService=new CustomerServiceHttp();

		// getServiceUrl returns its value directly, so this lookup finishes before the method goes
		// on. A null or empty address means no page is opened, and the caller gets no signal.
		String serviceUrl=requestService.getServiceUrl(context,channelId);
		if(!TextUtils.isEmpty(serviceUrl)){
			// 启动客服页面

			Intent intent = new Intent(context, SdkCustomerServiceActivity.class);
			// NEW_TASK lets the activity start from a context that is not an Activity, such as the
			// application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The activity receives the address under the extra key "url".
			intent.putExtra("url", serviceUrl);

			context.startActivity(intent);
		}
	
	}



    /**
     * 显示网页对话框
     * @param ctx
     * @param url
     * @param isLandscape
     * @param destroyOnBackEvent
     * @param callback
     */
	public static void showWebDialog(Context ctx,String url, boolean isLandscape,boolean destroyOnBackEvent, ResultCallback callback) {
		SdkWebManager.showSdkWebDialog(ctx, url, isLandscape, destroyOnBackEvent, callback);
	}

	//支付
	public static void showPayDialog(Context ctx,String channel, PayParams params, SdkResultCallback callback) {
		SdkWebManager.showSdkPayDialog(ctx,channel, params,callback);
	}

	public static String encodeParams(String param, String signKey) {
		return UrlUtil.encodeParams(param,signKey);
	}

	public static void saveUserInfo(Context context, UserInfoBean userInfo){
		// A fresh UserInfoManager is built for each save.
		new UserInfoManager(context).saveUser(context, userInfo);
	}
	
}
