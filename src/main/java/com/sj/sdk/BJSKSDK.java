/*
 * Bridges the SJ platform to BJSKMsdk. initSDKFromApplication stores the appkey that
 * initCallbackForUser later passes to doInit, so the application-start call must come first or
 * doInit receives null. initCallbackForUser also registers one callback that turns BJSKMsdk
 * results into SJSDK result calls with numeric codes, plus an activity adapter that forwards
 * lifecycle events. The remaining methods map platform requests such as login, role reports and
 * payment onto BJSKMsdk, some through the activity saved during callback setup.
 */
package com.sj.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obsadex.sdk.m.BJSKMsdk;
import com.obsadex.sdk.m.BJSKMsdkCallback;
import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterfaceimpl.ActivityCallbackAdapter;
import com.mirorix.sj.platform.SJSDK;

import java.util.HashMap;

import org.json.JSONObject;

public class BJSKSDK {
	/**
	 * Created lazily by getInstance and held statically, so appkey and activity live on this one
	 * shared object.
	 */
	private static BJSKSDK instance;
	private static final String TAG = "BJSKSDK";
	private String appkey;
	/**
	 * Set by initCallbackForUser and read for the gid/pid lookup at login and by switchLogin, so
	 * it stays null until that call.
	 */
	private Activity activity;
	private BJSKSDK() {
	}

	public static BJSKSDK getInstance() {
		if (instance == null) {
			instance = new BJSKSDK();
			Log.e("BJSKSDK", "getInstance");
		}
		return instance;
	}
	public void initSDKFromApplication(Application application,
			SJSDKParams sdkParams) {

		parseSDKParams(sdkParams);	
	}

	/**
	 * Dereferences sdkParams directly, so a null params object throws here.
	 */
	private void parseSDKParams(SJSDKParams sdkParams) {
		appkey=sdkParams.getString("appkey");

	}


	/**
	 * Saves the activity, then initializes BJSKMsdk with the SJSDK context and the stored appkey,
	 * and installs the activity callback. Calling it again overwrites the saved activity.
	 */
	public void initCallbackForUser(Activity activity) {
		this.activity=activity;
		Log.e("BJSKSDK", "setActivityCallback=---activity"+this.activity);
		BJSKMsdk.getInstance().doInit(SJSDK.getInstance().getContext(), appkey, new BJSKMsdkCallback() {
			@Override
			public void onInitSuccess() {
				Log.e("BJSKSDK", "onInitSuccess_arg0");
				// Init results reach SJSDK as 1 on success and 2 on failure.
				SJSDK.getInstance().onInitResult(1,"onInitSuccess");
			}
			@Override
			public void onInitFail(String message) {
				Log.e("BJSKSDK", "onInitFail_arg0"+message);
				SJSDK.getInstance().onInitResult(2,"onInitFail");
			}
			
			@Override
			public void onLoginSuccess(Bundle bundle) {
				// A null bundle is reported as a login failure with code 4, the same code
				// onLoginFail uses.
				if (bundle != null) {
					String token = bundle.getString("token");
					// 返回是否实名制
					boolean isAuth = bundle.getBoolean("isAuth");
					int authAge = bundle.getInt("authAge");
					String gid = BJSKMsdk.getInstance().getGid(BJSKSDK.this.activity);
					String pid = BJSKMsdk.getInstance().getPid(BJSKSDK.this.activity);
					// gid and pid come from the activity saved in initCallbackForUser. The result
					// is a JSON string such as {"pid":"p1","gid":"g1","token":"t1"}, sent with
					// code 3.
					String loginResult=encodeLoginResult(pid,gid,token);
					SJSDK.getInstance().onLoginResult(3,loginResult);
				} else {
					Log.e("BJSKSDK", "hongwu fail login =---");
					SJSDK.getInstance().onLoginResult(4,"login failed reason is result null");
				}
				
			}
			
			@Override
			public void onLoginFail(String message) {
				Log.e("BJSKSDK", "hongwu fail login =---"+message);
				SJSDK.getInstance().onLoginResult(4,"onLoginFail--arg0"+message);
			}

			@Override
			public void onUserSwitchSuccess(Bundle data) {
				Log.e("BJSKSDK", "onUserSwitchSuccess");
				// A completed account switch is reported to SJSDK as a logout with code 10, the
				// same code a normal logout uses.
				SJSDK.getInstance().onLogout(10);
			}
			@Override
			public void onUserSwitchFail(String errorMsg) {
				Log.e("BJSKSDK", "onUserSwitchFail");
				// A cancelled switch sends nothing to SJSDK. Any other switch failure is reported
				// as a logout with code 10.
				if ("switch_cancel".equals(errorMsg)) {
				} else {
					SJSDK.getInstance().onLogout(10);
				}		
		}

			@Override
			public void onPaySuccess(Bundle data) {
				Log.e("BJSKSDK", "onPaySuccess");
				SJSDK.getInstance().onPayResult(12,"onPaySuccess");
			}
			@Override
			public void onPayFail(String message) {
				// Payment failures split by message: "pay_cancel" gives 14 and anything else gives
				// 13. Success gives 12.
				if ("pay_cancel".equals(message )) {
					Log.e("BJSKSDK", "PayonCancel");
					SJSDK.getInstance().onPayResult(14,"onPayCANCEL");
				} else{
					Log.e("BJSKSDK", "onPayFail"+message);
					SJSDK.getInstance().onPayResult(13,"onPayFail");
				} 

			}
			@Override
			public void onExitGameSuccess() {
				// Ends the process with status 1 once BJSKMsdk confirms exit. No result is sent to
				// SJSDK.
				System.exit(1);
			}
			@Override
			public void onExitGameFail() {
				
			}
			@Override
			public void onLogoutSuccess() {
				Log.e("BJSKSDK", "LogoutonSuccess");
				SJSDK.getInstance().onLogout(10);
			}
			@Override
			public void onLogoutFail(String message) {
				Log.e("BJSKSDK", "LogoutonFailed");
				// Only a logout failure uses 11. Logout success and switch success both use 10.
				SJSDK.getInstance().onLogout(11);
			}
		});
		// Each forwarded lifecycle event reaches the adapter's superclass first, then BJSKMsdk.
		// onCreate goes only to the superclass.
		SJSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			

			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				
			}
			public void onPause() {
				super.onPause();
				Log.e("BJSKSDK", "setActivityCallback=--onPause-");
				BJSKMsdk.getInstance().onPause();
			}
			public void onResume() {
				super.onResume();
				Log.e("BJSKSDK", "setActivityCallback=--onResume-");
				BJSKMsdk.getInstance().onResume();
				
			}
			public void onDestroy() {
				super.onDestroy();
				Log.e("BJSKSDK", "setActivityCallback=--onDestroy-");
				BJSKMsdk.getInstance().onDestroy();
			}
			public void onRestart() {
				super.onRestart();
				Log.e("BJSKSDK", "setActivityCallback=--onRestart-");
				BJSKMsdk.getInstance().onRestart();
			}

			public void onStop() {
				super.onStop();
				Log.e("BJSKSDK", "setActivityCallback=--onStop-");
				BJSKMsdk.getInstance().onStop();
			}

			public void onStart() {
				super.onStart();
				Log.e("BJSKSDK", "setActivityCallback=--onStart-");
				BJSKMsdk.getInstance().onStart();
			}

			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
				BJSKMsdk.getInstance().onNewIntent(intent);
			}

			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				BJSKMsdk.getInstance().onActivityResult(requestCode, resultCode, data);
			}

			// Does nothing, so neither the superclass nor BJSKMsdk sees back presses.
			public void onBackPressed() {
				
			}

			@Override
			public void onConfigurationChanged(
					Configuration pNewConfig) {
				super.onConfigurationChanged(pNewConfig);
				BJSKMsdk.getInstance().onConfigurationChanged(pNewConfig);
			}
		});
	}

	
	/**
	 * With org.json, putting a null value removes the key, so a null pid, gid or token is absent
	 * from the string rather than written as null.
	 */
	private String encodeLoginResult(String pid,String gid, String token) {
		JSONObject json = new JSONObject();
		try {
			json.put("pid", pid);
			json.put("gid", gid);
			json.put("token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void login(Activity activity) {
		Log.e("BJSKSDK", "login");
		BJSKMsdk.getInstance().userLogin(activity);
		
	}
	public void logout(Activity activity) {
		Log.e("BJSKSDK", "logout");
		BJSKMsdk.getInstance().userLogout(activity);
	}
	
	public void switchLogin() {
		Log.e("BJSKSDK", "switchLogin");
		// Uses the saved activity instead of a passed one, so it depends on initCallbackForUser
		// having run.
		BJSKMsdk.getInstance().userSwitch(this.activity);
	}
	
	public void exit(Activity activity) {
		BJSKMsdk.getInstance().doExitGame(activity);
	}

	

	
/**
 * Builds fourteen role fields and sends them by data type: 2 creates the role, 3 enters the game
 * and 4 levels up. Any other type builds the map and sends nothing. data must be non-null, since
 * it is logged first.
 */
public void submitGameData(SJUserExtraData data, Activity context) {
		
		
		Log.e("BJSKSDK", "submitGameData"+data.toString());
		int datatype=data.getDataType();
		Log.e("BJSKSDK", "datatype"+datatype);
		String submit_server_id = String.valueOf(data.getServerID());
		String submit_server_name = data.getServerName();
		String submit_role_id = data.getRoleID();
		String submit_role_level = data.getRoleLevel();
		String submit_role_name = data.getRoleName();
		// Old name, gender, balance, fight value and extra always go out as the fixed constants
		// set here.
		String submit_role_name_old = "无";
		String submit_create_time = ""+data.getRoleCreateTime();
		String submit_role_gender = "男";
		String submit_role_vip = "0";
		String submit_role_balance = "0";
		String submit_role_fightvalue = "0";
		String submit_role_profession = "无";
		String submit_role_partyname = "无";
		// Party, profession and VIP replace their defaults only when non-empty. For example, a
		// party name of "" stays "无".
		if (!TextUtils.isEmpty(data.getPartyName()))
			submit_role_partyname = data.getPartyName();
		if (!TextUtils.isEmpty(data.getProfessionName()))
			submit_role_profession = data.getProfessionName();
		if (!TextUtils.isEmpty(data.getVip()))
			submit_role_vip = data.getVip();
		String submit_extra = "0";
		HashMap<String, String> userinfos = new HashMap<String, String>();
		userinfos.put("server_id", submit_server_id);
		userinfos.put("server_name", submit_server_name);
		userinfos.put("role_id", submit_role_id);
		userinfos.put("role_level", submit_role_level);
		userinfos.put("role_name", submit_role_name);
		userinfos.put("role_oldname", submit_role_name_old);
		userinfos.put("role_createtime", submit_create_time);
		userinfos.put("role_gender", submit_role_gender);
		userinfos.put("role_vip", submit_role_vip);
		userinfos.put("role_balance", submit_role_balance);
		userinfos.put("role_fightvalue", submit_role_fightvalue);
		userinfos.put("role_profession", submit_role_profession);
		userinfos.put("role_partyname", submit_role_partyname);
		userinfos.put("role_extra", submit_extra);
		if (datatype == 2) {
			BJSKMsdk.getInstance().roleCreate(userinfos);
		} else if (datatype ==3) {
			BJSKMsdk.getInstance().roleEnterGame(userinfos);
		} else if ( datatype ==4) {
			BJSKMsdk.getInstance().roleLevelUp(userinfos);
		}
	}
    public void pay(SJPayParams data,Activity context){
  
    	// A null order is ignored silently, with no BJSKMsdk call and no SJSDK result.
    	if (data!=null) {

			Log.e("BJSKSDK", "pay"+data.getPrice()+"---"+data.getCurrencyType()+"---"+data.getServerId()+"------"+data.getProductDesc()+" --getOrderID--"+ data.getOrderID() );
			Log.e("BJSKSDK", "pay"+(int)data.getPrice());
			String pay_money = ""+ data.getPrice();
			String pay_order_no =""+ data.getOrderID();
			String pay_order_name = data.getProductName();
			// The order ID goes out twice, as both order_no and order_ext.
			String pay_order_extra = ""+data.getOrderID();
			String pay_role_id = "1";
			// Role ID falls back to "1" when empty. Role name, level and server fields are passed
			// as given.
			if (!TextUtils.isEmpty(data.getRoleId()))
				pay_role_id = data.getRoleId();
			String pay_role_name =data.getRoleName() ;
			String pay_role_level = data.getRoleLevel()+"";
			
			String pay_server_id = String.valueOf(data.getServerId());
			String pay_server_name = data.getServerName();
			
			HashMap<String, String> payinfos = new HashMap<String, String>();
			payinfos.put("money", pay_money);
			payinfos.put("order_no", pay_order_no);
			payinfos.put("order_name", pay_order_name);
			payinfos.put("order_ext", pay_order_extra);
			payinfos.put("role_id", pay_role_id);
			payinfos.put("role_name", pay_role_name);
			payinfos.put("role_level", pay_role_level);
			payinfos.put("server_id", pay_server_id);
			payinfos.put("server_name", pay_server_name);
			BJSKMsdk.getInstance().userPay(context, payinfos);
			
		}
    
    }

}
