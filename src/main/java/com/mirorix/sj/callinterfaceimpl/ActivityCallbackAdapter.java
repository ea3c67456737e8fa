/*
 * Every method is an empty hook, so a subclass set through SJSDK.setActivityCallback overrides
 * only the lifecycle steps it needs and inherits no-ops for the rest.
 */
package com.mirorix.sj.callinterfaceimpl;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Receives the game activity's lifecycle from SJSDK; a channel overrides what it needs.
 */
public class ActivityCallbackAdapter {
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * In the example this runs before the game's own exit handling.
	 */
	public void onBackPressed() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
