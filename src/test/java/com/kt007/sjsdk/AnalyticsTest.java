/*
 * Robolectric tests that build the SJHIOSDK and SJToutiaoSDK plug-ins on a fresh activity and
 * check what they report. HIO events are read back from the event list that StubServer records,
 * and the other plug-in is checked through its log lines under the AppLog tag. Because the server
 * and its list are shared across tests, each HIO test notes the event count before it acts and
 * then keeps only the later events that carry its own user id.
 */
package com.kt007.sjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velretia.sdk.HIOSDK;
import com.velretia.sdk.common.modle.HioPrefs;
import com.velretia.sdk.common.modle.OaidSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import bjsk.TestKit;
import bjsk.stub.StubServer;

/** The HIO and Toutiao plug-ins, created as the game creates them, report to their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void hioSendsLoginAndPaymentWithTheChannelAndOaid() throws Exception {
		final StubServer server = TestKit.server();
		final int before = server.hioEvents().size();
		Activity game = TestKit.game();
		SJHIOSDK hio = new SJHIOSDK(game);
		// Constructing SJHIOSDK must log the channel under the HIO tag.
		assertTrue(logged("HIO", "ChannelID=1024_7"));
		final String[] ids = new String[1];
		// The helper hands the id to the lambda, and the next two asserts require it to be
		// non-empty and equal to the copy kept in HioPrefs.
		assertTrue(new HIOMiitHelper(id -> ids[0] = id).getDeviceIds(game));
		assertFalse(ids[0].isEmpty());
		assertEquals(ids[0], HioPrefs.getOaid(game));

		hio.setLoginSuccess(game, "sj-u42");
		// The amount "six" is not numeric, so this payment must not be sent, and the "6" payment
		// that follows is expected as the second event.
		hio.setPayment(game, "o1", "alipay", "CNY", "six", "p1", "gem", "d", "1");
		hio.setPayment(game, "o2", "alipay", "CNY", "6", "p1", "gem", "d", "1");
		// Two events are awaited, a login and one payment. Had the first payment been sent, the
		// second event would carry order o1 and the order check below would fail.
		TestKit.await("hio events", () -> events(server, before, "sj-u42").size() >= 2);
		List<Map<String, String>> sent = events(server, before, "sj-u42");
		Map<String, String> login = sent.get(0);
		assertEquals("USER_LOGIN", login.get("event"));
		assertEquals("hio-demo-app", login.get("app_id"));
		assertEquals("hio-demo-token", login.get("token"));
		assertEquals(ids[0], login.get("oaid"));
		// Events go out in order, so the non-numeric amount would stand here had it been sent.
		Map<String, String> pay = sent.get(1);
		assertEquals("USER_PAY", pay.get("event"));
		JSONObject payParams = new JSONObject(pay.get("params"));
		assertEquals("o2", payParams.getString("order_no"));
		// The amount goes out as a double, so "6" reads back as "6.0".
		assertEquals("6.0", payParams.getString("pay_amount"));
	}

	@Test
	public void hioAsksForTheOaidOnlyWhileItHasNone() {
		final StubServer server = TestKit.server();
		final int before = server.hioEvents().size();
		Activity game = TestKit.game();
		// Counts the isSupport calls. Returning false leaves HIOSDK with no OAID until setOAID
		// supplies one.
		final AtomicInteger asked = new AtomicInteger();
		HIOSDK sdk = HIOSDK.getInstance();
		sdk.init(game, "sj-oaid-app", "tok", new OaidSupport() {
			@Override
			public boolean isSupport() {
				asked.incrementAndGet();
				return false;
			}
		});
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", "sj-oaid");
		sdk.onEvent("A", map);
		sdk.setOAID(game, "oaid-1");
		sdk.onEvent("B", map);
		// Exactly one isSupport call must happen across init and both events, so B, which follows
		// setOAID, must not ask again.
		assertEquals(1, asked.get());
		TestKit.await("hio events", () -> events(server, before, "sj-oaid").size() >= 2);
		// The first event goes out with an empty oaid and the second with the value set between
		// the two.
		assertEquals("", events(server, before, "sj-oaid").get(0).get("oaid"));
		assertEquals("oaid-1", events(server, before, "sj-oaid").get(1).get("oaid"));
	}

	@Test
	public void toutiaoReportsChannelPurchaseAndEventsToAppLog() {
		Activity game = TestKit.game();
		SJToutiaoSDK tt = new SJToutiaoSDK(game);
		// The app id 164000 matches the TOUTIAO_APPID param, and setup must log it together with
		// the channel.
		assertTrue(logged("AppLog", "aid=164000 channel=1024_7"));
		tt.setPayment(game, "o1", "alipay", "CNY", "6.99", "p1", "gem", "d", "1");
		// The JSON ends with currency_amount 6, so 6.99 is reported as its integer part.
		assertTrue(logged("AppLog", "\"currency_amount\":6}"));
		tt.setEvent(game, "level_up", "not json");
		// Params that are not valid JSON reach the log as null instead of stopping the event.
		assertTrue(logged("AppLog", "onEventV3 level_up null"));
	}

	/** The events since index from whose params carry that user id. */
	private static List<Map<String, String>> events(StubServer server, int from, String userId) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		// Works on a snapshot, so appends made by the server cannot disturb the subList view.
		List<Map<String, String>> all = new ArrayList<Map<String, String>>(server.hioEvents());
		for (Map<String, String> event : all.subList(from, all.size())) {
			// The id is matched together with its quotes, so "sj-u4" would not match an event for
			// "sj-u42".
			if (event.get("params").contains("\"" + userId + "\"")) {
				found.add(event);
			}
		}
		return found;
	}

	private static boolean logged(String tag, String part) {
		// ShadowLog keeps every line logged during the test, so this also finds lines written
		// before the call.
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
		for (ShadowLog.LogItem item : items) {
			if (item.msg.contains(part)) {
				return true;
			}
		}
		return false;
	}
}
