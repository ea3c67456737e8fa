/*
 * Feeds application lifecycle events to the SJSDK singleton and starts BJSKSDK setup once SJSDK
 * has seen the application. Android calls attachBaseContext before onCreate, so logging and
 * JLibrary are ready before SJSDK.onAppCreate and before BJSKSDK reads its params. onTerminate
 * stops SJSDK before tearing down logging.
 */
package com.mirorix.sj.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bun.miitmdid.core.JLibrary;
import com.mirorix.sj.log.Log;
import com.sj.sdk.BJSKSDK;

public class SJApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		
		SJSDK.getInstance().onAppCreate(this);
		 
		  BJSKSDK.getInstance().initSDKFromApplication( SJSDK.getInstance().getApplication(), SJSDK.getInstance().getSDKParams());

	}
	/**
	 * 游戏自定义application需要加入此内容
	 */
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		
		Log.init(base);
		// A JLibrary failure is printed and swallowed, so SJSDK still gets the attach call.
		try {
			JLibrary.InitEntry(base);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		 
		SJSDK.getInstance().onAppAttachBaseContext(this, base);
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SJSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}
	

	@Override
	public void onTerminate() {
		super.onTerminate();
		SJSDK.getInstance().onTerminate();
		Log.destory();
	}
	
}
