/*
 * Plays the game's side of the SDK. onCreate registers the activity as SJSDK's listener, then
 * builds the user object and both analytics objects. onResult records every code and reacts to
 * init, login and payment, while pay, switchAccount, logout and the back key call into BJSKSDK and
 * BJSKUser. Each lifecycle callback goes to SJSDK after the superclass call, and resume and pause
 * also reach both analytics objects. The orderId set by pay is read again when code 12 arrives, so
 * a payment result reports the most recent order.
 */
package bjsk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kt007.sjsdk.SJHIOSDK;
import com.kt007.sjsdk.SJToutiaoSDK;
import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterface.SJSDKListener;
import com.mirorix.sj.platform.SJSDK;
import com.sj.sdk.BJSKSDK;
import com.sj.sdk.BJSKUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** An example game activity: the game's part of using the SDK, and no more. */
public class ExampleGameActivity extends Activity implements SJSDKListener {
	/** Every result the SDK handed the game, as "code:msg". */
	public final List<String> results = new ArrayList<String>();
	private BJSKUser user;
	private SJHIOSDK hio;
	private SJToutiaoSDK toutiao;
	/**
	 * Kept from the last pay call so the code 12 handler reports that order; it is null if 12
	 * arrives before any pay.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is registered before SJSDK.onCreate, so any result raised from the
		// forwarded onCreate already reaches onResult.
		SJSDK.getInstance().setSDKListener(this);
		user = new BJSKUser(this);
		hio = new SJHIOSDK(this);
		toutiao = new SJToutiaoSDK(this);
		SJSDK.getInstance().onCreate(savedInstanceState);
	}

	/** Each SDK result: 1 init ok -> login; 3 logged in -> analytics login and role entered; 12 paid -> analytics payment. */
	@Override
	public void onResult(int code, String msg) {
		System.out.println("[game] SDK result " + code + ": " + msg);
		// The entry is appended before the code is acted on, so a test polling results sees it
		// even if the handling below throws.
		results.add(code + ":" + msg);
		if (code == 1) {
			// Login starts as soon as init reports code 1.
			user.login();
		} else if (code == 3) {
			String token;
			try {
				// A code 3 message must be JSON with a token string; anything else becomes an
				// IllegalStateException thrown out of onResult.
				token = new JSONObject(msg).getString("token");
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			hio.setLoginSuccess(this, token);
			toutiao.setLoginSuccess(this, token);
			SJUserExtraData role = new SJUserExtraData();
			role.setDataType(3);
			role.setServerID(1);
			role.setServerName("S1");
			role.setRoleID("r1");
			role.setRoleName("Hero");
			role.setRoleLevel("1");
			role.setRoleCreateTime(1767225600L);
			user.submitExtraData(role);
		} else if (code == 12) {
			// Both analytics objects get the same order, type, currency, amount, product and
			// count, matching what pay sent (6 CNY for 60 gems).
			hio.setPayment(this, orderId, "sdk", "CNY", "6", "gems60", "60 gems", "60 gems", "1");
			toutiao.setPayment(this, orderId, "sdk", "CNY", "6", "gems60", "60 gems", "60 gems", "1");
		}
	}

	/** The game's shop button: 60 gems for 6. */
	public void pay() {
		// The id is built from the wall clock, so each tap normally makes a new order and replaces
		// the one the code 12 handler will report.
		orderId = "G" + System.currentTimeMillis();
		SJPayParams params = new SJPayParams();
		params.setOrderID(orderId);
		params.setProductName("60 gems");
		params.setProductDesc("60 gems");
		params.setPrice(6f);
		params.setCurrencyType("CNY");
		params.setRoleId("r1");
		params.setRoleName("Hero");
		params.setRoleLevel(1);
		params.setServerId(1);
		params.setServerName("S1");
		// The activity is passed along with the params; the pay result comes back later through
		// onResult.
		BJSKSDK.getInstance().pay(params, this);
	}

	/** The game's account buttons. */
	public void switchAccount() {
		user.switchLogin();
	}

	public void logout() {
		user.logout();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SJSDK.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SJSDK.getInstance().onResume();
		// Analytics resume after SJSDK; onPause follows the same order.
		hio.onResume(this);
		toutiao.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SJSDK.getInstance().onPause();
		hio.onPause(this);
		toutiao.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SJSDK.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SJSDK.getInstance().onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SJSDK.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SJSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SJSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/** Back asks to leave the game: the SDK's exit dialog decides. */
	@Override
	public void onBackPressed() {
		// SJSDK hands back to the channel callback first, then user.exit takes over;
		// super.onBackPressed is never called, so the back key alone never finishes the activity.
		SJSDK.getInstance().onBackPressed();
		user.exit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SJSDK.getInstance().onConfigurationChanged(newConfig);
	}
}
