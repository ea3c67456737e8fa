/*
 * Connects the IAnalytics calls to the HIOSDK singleton. The constructor reads the app id, token,
 * channel and log and toast flags from SJSDKParams, then runs init, so the object is set up as
 * soon as it is built. init may replace the channel with ids from an asset XML, configures and
 * initialises HIOSDK with this object as its OaidSupport, then asks for device ids. UserId is
 * shared state: setLoginSuccess stores it, and later setEvent and setPayment calls send it as
 * user_id.
 */
package com.kt007.sjsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velretia.sdk.HIOSDK;
import com.velretia.sdk.common.modle.OaidSupport;
import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.callinterface.IAnalytics;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class SJHIOSDK implements IAnalytics, OaidSupport {

    /**
     * These are the keys the constructor looks up in SJSDKParams, not the values themselves.
     */
    private final String APPID = "HIOAPPID";
    private final String Token = "HIOAppToken";
    private final String Channel = "HIOCHANNEL";
    private final String LogEnable = "LOGEnable";
    private final String SHOWToast = "ShowToast";

    private final String TAG = SJHIOSDK.class.getSimpleName();
    /**
     * isSupportMethod checks names against this list, so a newly forwarded IAnalytics method must
     * be added here to be reported as handled.
     */
    private String[] supportMethods = { "init", "onPause", "onResume",
            "setEvent", "setLoginSuccess", "setOrder", "setPayment",
            "setRegister" };
    private String HIOAppToken ="";
    private String HIOAppId ="";
    private String mChannel="";
    /**
     * Holds the last id passed to setLoginSuccess; it stays empty until then, so events sent
     * before login carry user_id "".
     */
    private String UserId="";
    private boolean LOGEnable;
    private boolean ShowToast;
    /**
     * Set only by the helper callback in getoaid, and set to an empty string when the ids it
     * receives are null or empty.
     */
    private String oaid;

    public SJHIOSDK(Activity act) {
        SJSDKParams params = SJSDK.getInstance().getSDKParams();
        HIOAppId = params.getString(APPID);
        HIOAppToken = params.getString(Token);
        mChannel = params.getString(Channel);
        LOGEnable=params.getBoolean(LogEnable);
        ShowToast=params.getBoolean(SHOWToast);
        Log.e("SJHIOSDK", "mTTAppId-" + HIOAppId+"--渠道mChannel"+mChannel);
        // init runs from inside the constructor, so every configuration field above must be
        // assigned before this call.
        init(act);
    }

    @Override
    public void init(Context cot) {
        Log.d(TAG, "SJHIOSDK Init!");
        //从 SourceInfo.xml 读取渠道信息
        if("wandeliu".equals(mChannel)) {
            InputStream is = null;
            try {
                is = cot.getAssets().open("WHSDK/SourceInfo.xml");
                SourceInfoHIO entry = XmlUtilHIO.sourceInfodataParser(is);
                if (entry != null) {
                    Log.e("HIO", "read SourceInfo.xml,UserId:" + entry.userId
                            + ", SourceId:" + entry.sourceId + ", Version:"
                            + entry.version);
                    // The channel becomes userId_sourceId, so userId 12 and sourceId 3 give
                    // "12_3"; if the asset is missing or parses to null, the configured channel is
                    // kept.
                    mChannel = entry.userId + "_" + entry.sourceId;
                    Log.e("HIO", "ChannelID="+mChannel);
                }
            } catch (IOException e) {
                Log.e("HIO", "渠道标识获取异常");
            } finally {
                // The stream is closed on every path, and a failed close is ignored because the
                // channel is already settled.
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException ec) {
                    }
            }
        }

        // Environment, toast and log flags and the channel are set before init is called; keep new
        // options ahead of init.
        HIOSDK.getInstance().setEnvironment(2);
        HIOSDK.getInstance().setShowToast(ShowToast);
        HIOSDK.getInstance().setLogEnable(LOGEnable);
        HIOSDK.getInstance().setChannel(mChannel);
        HIOSDK.getInstance().init(cot, HIOAppId, HIOAppToken, this);
        // Called after HIOSDK.init; any exception from the device-id request is only logged and
        // leaves the SDK initialised.
        try{
            getoaid();
        }catch (Exception ex){
            Log.e("HIO", "获取oaid异常");
        }
    }

    @Override
    public void onPause(Context cot) {
        Log.d(TAG, "SJHIOSDK onPause!");
    }

    @Override
    public void onResume(Context cot) {
        Log.d(TAG, "SJHIOSDK onResume!");
    }

    @Override
    public void setEvent(Context cot, String eventName, String eventContent) {
        Log.d(TAG, "SJHIOSDK setEvent!"+"eventName"+eventName+"--eventContent--"+eventContent);
        // The map carries only user_id, so the event goes out under eventName with the logged-in
        // id, or an empty string before login.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user_id",UserId);
        HIOSDK.getInstance().onEvent(eventName,map);
    }

    @Override
    public void setLoginSuccess(Context cot, String userID) {
        Log.d(TAG, "SJHIOSDK loginSuccess!");
        // The id is stored before the event is built, so this event and every later setEvent and
        // setPayment use it.
        UserId = userID;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user_id",UserId);
        HIOSDK.getInstance().onEvent("USER_LOGIN",map);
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
            // A null or non-numeric amount throws here and the catch drops the USER_PAY event;
            // "6.00" gives price 6.0, sent as the string "6.0".
            float price = Float.parseFloat(currencyAmount);
            Log.d(TAG, "price" + (int) price);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("user_id",UserId);
            map.put("order_no",orderId);
            map.put("pay_amount",price+"");
            HIOSDK.getInstance().onEvent("USER_PAY",map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRegister(Context cot, String userID, String registerMethod,
                               boolean isSuccess) {
        Log.d(TAG, "setRegister  userId:"+userID+"  method:"+registerMethod+"  isSuccess:"+isSuccess);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Util.contain(supportMethods, methodName);
    }

    @Override
    public void setAdjustPayEvent(Context context, String s, double v, String s1) {

    }

    @Override
    public boolean isSupport() {
            // Each call builds a new helper through getoaid, so asking for support also requests
            // the device ids again.
            return getoaid();
    }

    /**
     * Returns what getDeviceIds reports; the id itself arrives through the callback, which stores
     * it and passes it to HIOSDK with the SJSDK application.
     */
    public boolean getoaid(){
        HIOMiitHelper helper = new HIOMiitHelper(new HIOMiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String ids) {
                if(TextUtils.isEmpty(ids)){
                    oaid = "";
                }else{
                    oaid = ids;
                }
                HIOSDK.getInstance().setOAID(SJSDK.getInstance()
                        .getApplication(), oaid);
            }
        });
        return helper.getDeviceIds(SJSDK.getInstance().getApplication());
    }
}
