/*
 * Robolectric tests for the SJ layer as the application starts it. SJSDK must hold the application
 * as its context, expose the params loaded at startup and report a successful channel init through
 * the listener. It must also pass each activity lifecycle call to BJSKMsdk, which logs the call's
 * name under its own tag. Creating a BJSKUser on a game activity is what starts the channel init.
 */
package com.mirorix.sj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.platform.SJSDK;
import com.obsadex.sdk.confuse.data.GameInfo;
import com.sj.sdk.BJSKUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bjsk.TestKit;

/** The SJ layer as SJApplication starts it, results to the game, lifecycle to BJSKMsdk. */
@RunWith(RobolectricTestRunner.class)
public class SJSDKTest {

	@Test
	public void applicationLoadsParamsAndChannelInitSignsWithTheAppkey() {
		// Makes sure the shared StubServer exists before the SDK sends any request.
		TestKit.server();
		TestKit.listen();
		Application app = RuntimeEnvironment.getApplication();
		SJSDK sdk = SJSDK.getInstance();
		// SJSDK is already set up from the Robolectric application, with no setup call in this
		// test.
		assertSame(app, sdk.getApplication());
		assertSame(app, sdk.getContext());
		SJSDKParams params = sdk.getSDKParams();
		assertEquals("wandeliu", params.getString("HIOCHANNEL"));
		assertEquals(164000, params.getInt("TOUTIAO_APPID"));
		assertTrue(params.getBoolean("TOUTIAO_DEBUG"));
		assertFalse(params.getBoolean("ShowToast"));

		// Creating BJSKUser starts the channel init, and its result reaches the listener set
		// above.
		new BJSKUser(TestKit.game());
		// The stand-in server answers a request signed with another key with "sign error".
		TestKit.await("init result", () -> TestKit.results().contains("1:onInitSuccess"));
		// The key that GameInfo holds for signing must equal the appkey.
		assertEquals("bjsk-demo-appkey-2026", GameInfo.getGameKey(app));
	}

	@Test
	public void activityLifecycleReachesBJSKMsdk() {
		TestKit.server();
		TestKit.listen();
		new BJSKUser(TestKit.game());
		SJSDK sdk = SJSDK.getInstance();
		// onCreate and onBackPressed are called as well, but only the names in expected are
		// checked.
		sdk.onCreate(null);
		sdk.onStart();
		sdk.onResume();
		sdk.onPause();
		sdk.onStop();
		sdk.onRestart();
		sdk.onNewIntent(new Intent());
		sdk.onActivityResult(1, 0, null);
		sdk.onConfigurationChanged(new Configuration());
		sdk.onBackPressed();
		sdk.onDestroy();
		List<String> expected = Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart",
				"onNewIntent", "onActivityResult", "onConfigurationChanged", "onDestroy");
		List<String> seen = new ArrayList<String>();
		// Only messages equal to an expected name are kept, so other lines under the tag are
		// ignored. Comparing the lists checks order as well as presence.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BJSKMsdk")) {
			if (expected.contains(item.msg)) {
				seen.add(item.msg);
			}
		}
		assertEquals(expected, seen);
	}
}
