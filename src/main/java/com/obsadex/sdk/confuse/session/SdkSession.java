/*
 * Two static fields shared across the SDK; both stay null until they are set, so any code that
 * reads them must run after that.
 */
package com.obsadex.sdk.confuse.session;

import android.content.Context;

import com.obsadex.sdk.framework.interfaces.ResultCallback2;

/**
 * What BJSKMsdk.doInit hands to the rest of the SDK: the init context and the game's switch-user callback.
 */
public class SdkSession {

	public static Context context;

	public static ResultCallback2 switchUserCallback;
}
