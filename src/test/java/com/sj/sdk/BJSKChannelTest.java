package com.sj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.platform.SJSDK;
import com.obsadex.sdk.confuse.constants.SdkUrls;
import com.obsadex.sdk.confuse.data.GameInfo;
import com.obsadex.sdk.confuse.tools.WebLauncher;
import com.obsadex.sdk.framework.user.UserInfoManager;
import com.obsadex.sdk.framework.utils.CommonUtil;
import com.obsadex.sdk.m.BJSKMsdk;
import com.obsadex.sdk.m.BJSKMsdkCallback;
import com.obsadex.sdk.s.core.activity.SdkWebActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bjsk.TestKit;

/** The channel's jobs as a game runs them: BJSKUser / BJSKSDK -> BJSKMsdk -> stand-in server -> SJSDK listener. */
@RunWith(RobolectricTestRunner.class)
public class BJSKChannelTest {

	private Activity game;
	private Context ctx;

	private BJSKUser initGame() {
		TestKit.listen();
		TestKit.server();
		game = TestKit.game();
		ctx = SJSDK.getInstance().getContext();
		BJSKUser user = new BJSKUser(game);
		waitFor("1:");
		return user;
	}

	private static void waitFor(final String prefix) {
		TestKit.await(prefix, () -> TestKit.results().stream().anyMatch(r -> r.startsWith(prefix)));
	}

	private static String last() {
		List<String> r = TestKit.results();
		return r.get(r.size() - 1);
	}

	private Dialog submitLogin(BJSKUser user, String uname, String pwd) {
		user.login();
		Dialog d = TestKit.latestDialog();
		if (uname != null) {
			((EditText) d.findViewById(CommonUtil.getResourcesID("bjskres_login_account", "id", ctx))).setText(uname);
			((EditText) d.findViewById(CommonUtil.getResourcesID("bjskres_login_password", "id", ctx))).setText(pwd);
		}
		TestKit.click(d, "bjskres_login_submit");
		return d;
	}

	@Test
	public void initGivesOkAndFailWithServerDown() {
		initGame();
		assertEquals("1001", GameInfo.getGameId(ctx));
		assertTrue(SdkUrls.ucenterUrl.startsWith(SdkUrls.getServer(ctx)));
		TestKit.server().stop();
		try {
			new BJSKUser(TestKit.game());
			waitFor("2:");
		} finally {
			TestKit.server().start();
		}
	}

	@Test
	public void loginSavesAccountAndRefusesWrongOrEmpty() throws Exception {
		BJSKUser user = initGame();
		String uname = "player" + System.nanoTime();
		Dialog d = submitLogin(user, uname, "secret");
		waitFor("3:");
		JSONObject json = new JSONObject(last().substring(2));
		assertEquals("2001", json.getString("pid"));
		assertEquals("1001", json.getString("gid"));
		assertEquals(GameInfo.getUserToken(ctx), json.getString("token"));
		assertFalse(json.getString("token").isEmpty());
		assertFalse(d.isShowing());
		assertEquals(uname, GameInfo.getUserName(ctx));
		assertEquals(uname, new UserInfoManager(ctx).getConfigUserList(ctx).get(0).getUname());

		// accounts A, B, then A again: the next login screen offers A, the last to log in
		String other = "player" + System.nanoTime();
		submitLogin(user, other, "secret2");
		TestKit.await("login B", () -> other.equals(GameInfo.getUserName(ctx)));
		submitLogin(user, uname, "secret");
		TestKit.await("login A again", () -> uname.equals(GameInfo.getUserName(ctx)));

		// the next login screen shows the saved account; a wrong password keeps it open and gives 4
		user.login();
		Dialog again = TestKit.latestDialog();
		EditText account = (EditText) again.findViewById(CommonUtil.getResourcesID("bjskres_login_account", "id", ctx));
		assertEquals(uname, account.getText().toString());
		((EditText) again.findViewById(CommonUtil.getResourcesID("bjskres_login_password", "id", ctx))).setText("wrong");
		TestKit.click(again, "bjskres_login_submit");
		waitFor("4:");
		assertTrue(last().contains("wrong password"));
		assertTrue(again.isShowing());

		// an empty field only shows a toast
		int count = TestKit.results().size();
		int accounts = TestKit.server().accounts().size();
		submitLogin(user, "", "");
		assertEquals(CommonUtil.getStringByName("bjskres_login_empty", ctx), ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		TestKit.idle();
		assertEquals(count, TestKit.results().size());
		assertEquals(accounts, TestKit.server().accounts().size());

		// the game's onDestroy lets go of the login screen still shown
		SJSDK.getInstance().onDestroy();
		assertFalse(TestKit.latestDialog().isShowing());
	}

	@Test
	public void switchConfirmClearsLoginAndCancelReportsNothing() {
		BJSKUser user = initGame();
		GameInfo.setUserToken(ctx, "token-1");
		int count = TestKit.results().size();
		user.switchLogin();
		TestKit.click(TestKit.latestDialog(), "bjskres_dialog_negative");
		assertEquals(count, TestKit.results().size());
		assertEquals("token-1", GameInfo.getUserToken(ctx));
		user.switchLogin();
		TestKit.click(TestKit.latestDialog(), "bjskres_dialog_positive");
		assertTrue(last().startsWith("10:"));
		assertEquals("", GameInfo.getUserToken(ctx));
	}

	@Test
	public void logoutGivesTenThenElevenWhenNoOneIsLoggedIn() {
		BJSKUser user = initGame();
		GameInfo.setUserToken(ctx, "token-1");
		user.logout();
		assertTrue(last().startsWith("10:"));
		assertEquals("", GameInfo.getUserToken(ctx));
		user.logout();
		assertTrue(last().startsWith("11:"));
	}

	@Test
	public void roleEnterReachesGameInfoAndServerOtherTypesDoNot() {
		BJSKUser user = initGame();
		final int before = TestKit.server().roleReports().size();
		SJUserExtraData data = new SJUserExtraData();
		data.setDataType(3);
		data.setRoleID("r9");
		data.setRoleName("hero");
		data.setRoleLevel("12");
		data.setServerID(5);
		data.setServerName("s5");
		user.submitExtraData(data);
		assertEquals("r9|hero|12|5|s5", GameInfo.getRoleId(ctx) + "|" + GameInfo.getRoleName(ctx) + "|"
				+ GameInfo.getRoleLevel(ctx) + "|" + GameInfo.getRoleServerId(ctx) + "|" + GameInfo.getRoleServerName(ctx));
		TestKit.await("role report", () -> TestKit.server().roleReports().size() == before + 1);
		Map<String, String> report = TestKit.server().roleReports().get(before);
		assertEquals("enter", report.get("type"));
		assertEquals("r9", report.get("role_id"));

		data.setDataType(1);
		data.setRoleID("r10");
		user.submitExtraData(data);
		assertEquals("r9", GameInfo.getRoleId(ctx));
	}

	private static SJPayParams order(String orderNo) {
		SJPayParams p = new SJPayParams();
		p.setOrderID(orderNo);
		p.setPrice(6f);
		p.setProductName("gems");
		p.setRoleName("hero");
		p.setRoleLevel(3);
		p.setServerId(7);
		p.setServerName("s7");
		return p;
	}

	private Dialog pay(String orderNo) {
		final Dialog before = TestKit.latestDialog();
		BJSKSDK.getInstance().pay(order(orderNo), game);
		TestKit.await("cashier", () -> TestKit.latestDialog() != before && TestKit.latestDialog().isShowing());
		return TestKit.latestDialog();
	}

	@Test
	public void payGivesCancelForUnpaidPaidWhenMarkedAndFailWithServerDown() {
		initGame();
		Dialog cashier = pay("o-1");
		String orderId = TestKit.server().lastOrderId();
		assertEquals("o-1", TestKit.server().orders().get(orderId).get("order_no"));
		WebView page = (WebView) cashier.findViewById(CommonUtil.getResourcesID("bjskres_web_view", "id", ctx));
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/pay/cashier?order_id=" + orderId));
		TestKit.click(cashier, "bjskres_web_close");
		waitFor("14:");

		cashier = pay("o-2");
		TestKit.server().markPaid(TestKit.server().lastOrderId());
		TestKit.click(cashier, "bjskres_web_close");
		waitFor("12:");

		TestKit.server().stop();
		try {
			BJSKSDK.getInstance().pay(order("o-3"), game);
			waitFor("13:");
		} finally {
			TestKit.server().start();
		}
	}

	@Test
	public void exitDialogButtonsGiveExitSuccessAndFail() {
		final List<String> calls = new ArrayList<String>();
		BJSKMsdkCallback callback = (BJSKMsdkCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { BJSKMsdkCallback.class }, (proxy, method, args) -> {
					if (method.getName().startsWith("onExit")) {
						calls.add(method.getName());
					}
					return null;
				});
		game = TestKit.game();
		BJSKMsdk.getInstance().doInit(SJSDK.getInstance().getContext(),
				SJSDK.getInstance().getSDKParams().getString("appkey"), callback);
		BJSKMsdk.getInstance().doExitGame(game);
		TestKit.click(TestKit.latestDialog(), "exitdialog_exitbtn");
		BJSKMsdk.getInstance().doExitGame(game);
		TestKit.click(TestKit.latestDialog(), "exitdialog_continuebtn");
		assertEquals("[onExitGameSuccess, onExitGameFail]", calls.toString());
	}

	@Test
	public void openUrlStartsWebActivityWithSdkParams() {
		initGame();
		WebLauncher.openUrl(game, SdkUrls.ucenterUrl);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(SdkWebActivity.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra("url");
		assertTrue(url.startsWith(SdkUrls.ucenterUrl + "?"));
		assertTrue(url.contains("skGid=1001") && url.contains("skPid=2001") && url.contains("os=android"));
		Activity page = Robolectric.buildActivity(SdkWebActivity.class, intent).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		WebLauncher.openUrl(game, "");
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
