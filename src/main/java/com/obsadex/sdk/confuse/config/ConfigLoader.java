/*
 * Reads the bjskApp.ini properties through CommonUtil, toasts a warning for each required key that
 * is empty, fills fallbacks for the optional keys, then writes every value into GameInfo and
 * SdkPreferences storage. Code that reads those stored values sees only its own getter defaults
 * until loadConfig has run.
 */
package com.obsadex.sdk.confuse.config;

import android.content.Context;
import android.text.TextUtils;

import com.obsadex.sdk.confuse.data.GameInfo;
import com.obsadex.sdk.framework.utils.CommonUtil;
import com.obsadex.sdk.framework.utils.ToastUtils;

import java.util.Properties;

/**
 * 配置文件加载
 * 
 */
public class ConfigLoader {

	/**
	 * ini文件名
	 */
	public static String		iniFileName		= "bjskApp.ini";

	/** 加载ini配置文件，读取配置 **/
	public static void loadConfig(Context c) {

		// When this returns null the whole block is skipped, so nothing is stored and no toast is
		// shown.
		Properties p = CommonUtil.readPropertites(c, iniFileName);

		if (p != null)
		{
			// 读取游戏id
			String gameId 			= p.getProperty("gid");
			String pid 				= p.getProperty("pid");
			String mid 				= p.getProperty("mid");
			String pMid 			= p.getProperty("p_mid");

			// 版本号
			String sdkVersion 		= p.getProperty("sdkversion");
			// 浮点位置
			String sdkFloatPosition = p.getProperty("sdk_float_position");
			// sdk_id
			String sdkId 			= p.getProperty("sdk_id");
			// 浮点开关
			String sdkFloatSwitch = p.getProperty("sdk_float_switch");

			// A missing required key only raises a toast; execution continues and the empty value
			// is still passed to the setters below.
			if (TextUtils.isEmpty(gameId))
				ToastUtils.showToast(c, "check assets/bjskApp.ini，gid is null!");

			if (TextUtils.isEmpty(pid))
				ToastUtils.showToast(c, "check assets/bjskApp.ini，pid is null!");

			if (TextUtils.isEmpty(mid))
				ToastUtils.showToast(c, "check assets/bjskApp.ini，mid is null!");

			if (TextUtils.isEmpty(pMid))
				ToastUtils.showToast(c, "check assets/bjskApp.ini，p_mid is null!");

			if (TextUtils.isEmpty(sdkVersion))
				ToastUtils.showToast(c, "check assets/bjskApp.ini，sdkversion is null!");

			// Optional keys get fallbacks, so an ini without sdk_float_switch stores "1", not the
			// "0" that SdkPreferences.getFloatSwitch returns before any load.
			if (TextUtils.isEmpty(sdkFloatPosition))
				sdkFloatPosition = "2";

			if (TextUtils.isEmpty(sdkId))
				sdkId = "0";

			if (TextUtils.isEmpty(sdkFloatSwitch))
				sdkFloatSwitch = "1";

			GameInfo.setGameId(c, gameId);
			GameInfo.setGamePid(c, pid);
			GameInfo.setGameMid(c, mid);
			GameInfo.setGamePMid(c, pMid);
			GameInfo.setSdkVersion(c, sdkVersion);
			// parseInt throws NumberFormatException for a non-numeric position such as "left"; the
			// values above are already written by then, but sdk_id and the float switch are not.
			GameInfo.setSdkFloatPosition(c, Integer.parseInt(sdkFloatPosition));
			SdkPreferences.setSdkId(c, sdkId);
			SdkPreferences.setFloatSwitch(c, sdkFloatSwitch);
		}
	}
}
