/*
 * Wraps a private SharedPreferences file that holds the float window's last X and Y position, a
 * touched flag, and on/off flags for the float ball and each menu entry. One Editor is created in
 * the constructor and shared by every setter. Each setter commits synchronously right after its
 * write.
 */
package com.obsadex.sdk.s.app.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;

public class FloatConfig {
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private String touchKey="is_touch";
	private String lastXKey="float_last_x";
	private String lastYKey="float_last_y";
	
	public FloatConfig(Context context) {
		prefs=context.getSharedPreferences("bjskres_float_config",Context.MODE_PRIVATE);
		editor=prefs.edit();
	}
	
	public void setLastX(float value){
		editor.putFloat(lastXKey, value);
		editor.commit();
	}
	
	public float getLastX(){
		// Position reads default to 0 until a value has been stored.
		return prefs.getFloat(lastXKey,0);
	}

	public float getLastY(){
		return prefs.getFloat(lastYKey,0);
	}

	public boolean isFloatBall(){
		// Defaults differ by flag: the ball, cs and ucenter start enabled, and the others start
		// disabled until a stored value says otherwise.
		return prefs.getBoolean("bjskres_float_ball", true);
	}

	public boolean isBbs(){
		return prefs.getBoolean("bjskres_float_bbs", false);
	}

	public boolean isCs(){
		return prefs.getBoolean("bjskres_float_cs", true);
	}

	public boolean isGame(){
		return prefs.getBoolean("bjskres_float_game", false);
	}

	public boolean isGift(){
		return prefs.getBoolean("bjskres_float_gift", false);
	}

	public boolean isMsg(){
		return prefs.getBoolean("bjskres_float_msg", false);
	}

	public boolean isUcenter(){
		return prefs.getBoolean("bjskres_float_ucenter", true);
	}

	public void setTouched(){
		editor.putBoolean(touchKey, true);
		editor.commit();
	}

	public void setLastY(float value){
		editor.putFloat(lastYKey, value);
		editor.commit();
	}

	public void setFloatBall(boolean value) {
		editor.putBoolean("bjskres_float_ball", value);
		editor.commit();
	}

	/**
	 * Commits whatever is pending on the shared editor; commit() writes synchronously on the
	 * calling thread.
	 */
	public void commit(){
		editor.commit();
	}

}
