/*
 * Drives ExampleGameActivity through a Robolectric session and prints each step a player would
 * meet. It builds the activity, then waits for result codes that the activity collects in its
 * results list. It finds each SDK dialog by a resource id name and taps its buttons through
 * TestKit. The steps run in a fixed order, and each one waits for its result code before the next
 * call is made. The result and shown helpers poll through TestKit.await and read the game field
 * that play sets first.
 */
package bjsk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.obsadex.sdk.framework.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import bjsk.TestKit;

/**
 * Runs the example game in Robolectric against the stand-in server (started beforehand) and prints what a player
 * would see. -Dexample.account=.. -Dexample.password=.. log in, pay, switch account and log out; -Dexample.exit=true taps exit at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	/**
	 * Set at the start of play, before any helper runs, because result polls this object's results
	 * list.
	 */
	private ExampleGameActivity game;

	@Test
	public void play() {
		System.out.println("starting SJApplication and the example game");
		// Robolectric's setup runs the activity through onCreate, onStart and onResume, and the
		// activity forwards each of these to SJSDK.
		ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		game = controller.get();
		// Takes whichever init code appears in the results list; if both 1 and 2 are there, the
		// later entry wins.
		String init = result("init", "1", "2");
		System.out.println("init result " + init);
		// Code 2 is the failed init, so the run stops without waiting for a login screen.
		if (init.equals("2")) {
			System.out.println("init failed: is the stand-in server running?");
			return;
		}
		// The login dialog is recognised by holding the account field, not by its class or title.
		Dialog login = shown("bjskres_login_account");
		System.out.println("login screen shown");
		String account = System.getProperty("example.account");
		// Without example.account, the run only checks init and the login screen, then goes on to
		// the exit step or teardown.
		if (account != null) {
			((EditText) view(login, "bjskres_login_account")).setText(account);
			((EditText) view(login, "bjskres_login_password")).setText(System.getProperty("example.password", ""));
			System.out.println("typed account " + account + ", tapping login");
			TestKit.click(login, "bjskres_login_submit");
			// Prints the matched code and the newest results entry, so the login message (JSON
			// carrying a token on code 3) is shown.
			System.out.println("login result " + result("login", "3", "4") + " " + game.results.get(game.results.size() - 1));
			game.pay();
			Dialog cashier = shown("bjskres_web_close");
			// The WebView is searched for through the whole decor view; if none is found, an empty
			// url is printed.
			WebView web = find(cashier.getWindow().getDecorView());
			System.out.println("cashier shown: " + (web == null ? "" : shadowOf(web).getLastLoadedUrl()) + ", closing it");
			TestKit.click(cashier, "bjskres_web_close");
			// The wait ends on whichever of the three pay codes arrives first after the close tap.
			System.out.println("pay result " + result("pay", "12", "13", "14") + " (14: closed unpaid)");
			game.switchAccount();
			// The confirm dialog is matched by its positive button alone.
			Dialog confirm = shown("bjskres_dialog_positive");
			System.out.println("switch account asked, confirming");
			TestKit.click(confirm, "bjskres_dialog_positive");
			System.out.println("switch result " + result("switch", "10"));
			game.logout();
			System.out.println("logout result " + result("logout", "11") + " (11: no one logged in)");
		}
		// Boolean.getBoolean reads a system property and is true only for "true" in any case.
		if (Boolean.getBoolean("example.exit")) {
			game.onBackPressed();
			Dialog exit = shown("exitdialog_exitbtn");
			// Output is flushed before the tap, because the process ends with it and buffered
			// lines would not reach the console.
			System.out.println("exit dialog shown, tapping exit: the SDK ends the process with status 1");
			System.out.flush();
			TestKit.click(exit, "exitdialog_exitbtn");
		}
		// Tears down in lifecycle order, so SJSDK's onPause, onStop and onDestroy are reached
		// through the activity.
		controller.pause().stop().destroy();
		System.out.println("game closed");
	}

	/** Waits for one of the codes and returns it. */
	private String result(String what, String... codes) {
		// A one-slot array lets the lambda store the match, since captured locals must be
		// effectively final.
		String[] got = new String[1];
		TestKit.await(what + " result", () -> {
			for (String r : game.results) {
				for (String c : codes) {
					// Matching on the code plus a colon keeps code 1 from matching an entry like
					// "12:..."; for entries ["1:ok", "3:{...}"] and codes 3 and 4, the result is
					// "3".
					if (r.startsWith(c + ":")) {
						got[0] = c;
					}
				}
			}
			// got[0] is never cleared, so the first poll that finds a match ends the wait; when
			// several entries match, the last one in the list wins.
			return got[0] != null;
		});
		return got[0];
	}

	private Dialog shown(String idName) {
		// Requires the newest dialog to be showing and to hold the id, so an older dialog that is
		// still open does not satisfy the wait.
		TestKit.await(idName, () -> TestKit.latestDialog() != null && TestKit.latestDialog().isShowing()
				&& view(TestKit.latestDialog(), idName) != null);
		return TestKit.latestDialog();
	}

	private static View view(Dialog d, String idName) {
		// CommonUtil turns the id name into a numeric id in the dialog's context; findViewById
		// gives null when the dialog has no such view.
		return d.findViewById(CommonUtil.getResourcesID(idName, "id", d.getContext()));
	}

	private static WebView find(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		// Depth-first: a view is checked before its children, and the first WebView found is
		// returned; for a view that is not a ViewGroup the loop never runs.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = find(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}
}
