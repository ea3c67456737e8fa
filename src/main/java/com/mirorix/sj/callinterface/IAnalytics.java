/*
 * Contract that every analytics plug-in meets: lifecycle hooks plus login, order, payment,
 * register and custom-event reports, each taking a Context. isSupportMethod lets a caller ask by
 * name whether a plug-in handles a call.
 */
package com.mirorix.sj.callinterface;

import android.content.Context;

/**
 * An analytics plug-in of the SJ layer (HIO, Toutiao).
 */
public interface IAnalytics {
	void init(Context cot);

	void onPause(Context cot);

	void onResume(Context cot);

	void setEvent(Context cot, String eventName, String eventContent);

	/**
	 * The example passes the login token here as userID.
	 */
	void setLoginSuccess(Context cot, String userID);

	void setOrder(Context cot, String orderId, String currencyType, String currencyAmount);

	void setPayment(Context cot, String orderId, String paymentType, String currencyType,
			String currencyAmount, String productId, String productName, String productDesc,
			String productNum);

	void setRegister(Context cot, String userID, String registerMethod, boolean isSuccess);

	void setAdjustPayEvent(Context context, String s, double v, String s1);

	boolean isSupportMethod(String methodName);
}
