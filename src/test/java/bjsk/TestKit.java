/*
 * Static helpers shared by the Robolectric tests. They reach the shared StubServer, drain the
 * paused main looper, poll for asynchronous conditions and click dialog views found by resource
 * name. They also collect SJSDK results in one list, and listen() must run before the code under
 * test so that results() holds only that test's callbacks.
 */
package bjsk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.mirorix.sj.callinterface.SJSDKListener;
import com.mirorix.sj.platform.SJSDK;
import com.obsadex.sdk.framework.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import bjsk.stub.StubServer;

/** Shared test helpers: the stand-in server, the paused main looper, dialogs and the SJSDK results. */
public final class TestKit {
	/**
	 * Synchronized so that listener callbacks and the polling test thread can share the list.
	 */
	private static final List<String> RESULTS = Collections.synchronizedList(new ArrayList<String>());

	private TestKit() {
	}

	public static StubServer server() {
		return StubServer.shared();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper every 20 ms until cond holds; fails after 10 s. */
	public static void await(String what, BooleanSupplier cond) {
		// Each round first runs posted main-thread work and then checks the condition. The sleep
		// gives background threads time to progress. An interrupt is restored and the loop goes on
		// rather than stopping.
		for (int i = 0; i < 500; i++) {
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out: " + what);
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static void click(Dialog d, String idName) {
		// The id is resolved by name through CommonUtil. idle() afterwards runs the handlers that
		// the click posted.
		d.findViewById(CommonUtil.getResourcesID(idName, "id", d.getContext())).performClick();
		idle();
	}

	/** Clears the results and sets the SJSDK listener that records each one as "code:msg". */
	public static void listen() {
		RESULTS.clear();
		// Each result is stored as "code:msg", so tests check for strings such as
		// "1:onInitSuccess".
		SJSDK.getInstance().setSDKListener(new SJSDKListener() {
			@Override
			public void onResult(int code, String msg) {
				RESULTS.add(code + ":" + msg);
			}
		});
	}

	public static List<String> results() {
		return RESULTS;
	}

	public static Activity game() {
		// A new Activity, taken through create, start and resume on every call, serves as the
		// game's host.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}
}
