/*
 * Forwards IAnalytics calls to the AppLog and GameReportHelper statics. The constructor reads the
 * app name, numeric app id, channel and a debug flag from SJSDKParams, then runs init at once.
 * init may replace the channel with ids from an asset XML, then builds an InitConfig and starts
 * AppLog with it. After that, login sets the unique user id, events pass their content as JSON,
 * and payment and registration go through GameReportHelper.
 */
package com.kt007.sjsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.callinterface.IAnalytics;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.Util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SJToutiaoSDK implements IAnalytics {

    private final String TTAPPNAME = "TOUTIAO_APPNAME";
    private final String TTAPPID = "TOUTIAO_APPID";
    private final String TTCHANNEL = "TOUTIAO_CHANNEL";
    private final String TTDEBUG = "TOUTIAO_DEBUG";
    private final String TAG = SJToutiaoSDK.class.getSimpleName();
    /**
     * isSupportMethod answers from this list, so a newly forwarded method name must be added here.
     */
    private String[] supportMethods = { "init", "onPause", "onResume",
            "setEvent", "setLoginSuccess", "setOrder", "setPayment",
            "setRegister" };
    private String mTTAppName;
    /**
     * Read with getInt, and turned back into a string only when the InitConfig is built.
     */
    private int mTTAppId;
    private String mChannel;
    private boolean mDebug;

    public SJToutiaoSDK(Activity act) {
        SJSDKParams params = SJSDK.getInstance().getSDKParams();
        mTTAppName = params.getString(TTAPPNAME);
        mTTAppId = params.getInt(TTAPPID);
        mChannel = params.getString(TTCHANNEL);
        mDebug=params.getBoolean(TTDEBUG);
        Log.e("SJToutiaoSDK", "mTTAppId-" + mTTAppId+"--渠道mChannel"+mChannel);
        // init runs inside the constructor, so all configuration fields must be read before this
        // call.
        init(act);
    }

    @Override
    public void init(Context cot) {
        Log.d(TAG, "SJTouTiaoSDK Init!");
        if("wandeliu".equals(mChannel)) {
            InputStream is = null;
            try {
                is = cot.getAssets().open("WHSDK/SourceInfo.xml");
                SourceInfoTouTiao entry = XmlUtilTouTiao.sourceInfodataParser(is);
                if (entry != null) {
                    Log.e("TouTiao", "read SourceInfo.xml,UserId:" + entry.userId
                            + ", SourceId:" + entry.sourceId + ", Version:"
                            + entry.version);
                    // This is the same rewrite as in SJHIOSDK: userId 12 and sourceId 3 give
                    // channel "12_3"; if the asset is missing or parses to null, the configured
                    // channel stays.
                    mChannel = entry.userId + "_" + entry.sourceId;
                    Log.e("TouTiao", "ChannelID="+mChannel);
                }
            } catch (IOException e) {
                Log.e("TouTiao", "渠道标识获取异常");
            } finally {
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException ec) {
                    }
            }
        }
        // The int app id becomes a string by concatenation, so 1234 is passed as "1234".
        InitConfig config = new InitConfig(mTTAppId + "", mChannel);
        config.setUriConfig(0);
        ILogger logger = new ILogger() {
            @Override
            public void log(String msg, Throwable throwable) {
                Log.e(TAG, "-------arg0-----" + msg + "-------Throwable-----"
                        + throwable + "");
            }
        };
        // The logger that copies AppLog messages to Logcat is attached only when the debug flag is
        // set.
        if (mDebug) {
            config.setLogger(logger);
        }
        // 播放启动true 关闭false
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        AppLog.init(cot, config);
    }

    @Override
    public void onPause(Context cot) {
        Log.d(TAG, "SJTouTiaoSDK onPause!");
    }

    @Override
    public void onResume(Context cot) {
        Log.d(TAG, "SJTouTiaoSDK onResume!");
    }

    @Override
    public void setEvent(Context cot, String eventName, String eventContent) {
        Log.d(TAG, "SJTouTiaoSDK setEvent!"+eventContent);
        JSONObject paramsObj = null;
        try {
            // Malformed JSON is only logged and leaves paramsObj null, and onEventV3 is still
            // called with that null.
            paramsObj = new JSONObject(eventContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(eventName,paramsObj);
    }

    @Override
    public void setLoginSuccess(Context cot, String userID) {
        Log.d(TAG, "SJTouTiaoSDK loginSuccess!");
        AppLog.setUserUniqueID(userID);
    }

    @Override
    public void setOrder(Context cot, String orderId, String currencyType,
            String currencyAmount) {

    }

    @Override
    public void setPayment(Context cot, String orderId, String paymentType,
            String currencyType, String currencyAmount, String productId,
            String productName, String productDesc, String productNum) {
        Log.d(TAG, "setPayment  orderId:"+orderId+"  paymentType:"+paymentType+"  currencyType:"+currencyType+"  currencyAmount:"+currencyAmount+"  productId:"+productId+"  productName:"+productName+"  productDesc:"+productDesc+"  productNum:"+productNum);
        try {

            // The price is cut to an int for the report, so "6.99" is sent as 6; a non-numeric
            // amount or a productNum that is not an integer throws, and the purchase is not
            // reported.
            float price = Float.parseFloat(currencyAmount);
            Log.d(TAG, "price" + (int) price);
            GameReportHelper.onEventPurchase("元宝", productName, productId,
                    Integer.valueOf(productNum), paymentType, currencyType,
                    true, (int) price);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAdjustPayEvent(Context context, String s, double v, String s1) {

    }

    @Override
    public void setRegister(Context cot, String userID, String registerMethod,
            boolean isSuccess) {
        Log.d(TAG, "setRegister  userId:"+userID+"  method:"+registerMethod+"  isSuccess:"+isSuccess);
        // Registration is reported with only the method name and success flag; the userID is
        // logged but not sent.
        GameReportHelper.onEventRegister(registerMethod, isSuccess);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Util.contain(supportMethods, methodName);
    }
}
