/*
 * Robolectric tests for the SDK's dialogs and downloads, each run on a fresh activity after the
 * channel init has finished against StubServer. Each test builds a dialog, drives it by clicking
 * views found by resource name, and checks its text, visibility, toasts, started intents or the
 * files on disk. Network-backed cases poll with TestKit.await, and timed cases move the paused
 * main looper forward by set durations. The init must finish first because the requests use the
 * server URLs that it fills into SdkUrls.
 */
package com.obsadex.sdk.module.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsadex.open.main.OpenDownloadUtils;
import com.obsadex.sdk.confuse.constants.SdkUrls;
import com.obsadex.sdk.confuse.model.GameBean;
import com.obsadex.sdk.framework.utils.CommonUtil;
import com.obsadex.sdk.framework.view.loading.LoadingDialog;
import com.obsadex.sdk.m.BJSKMsdk;
import com.obsadex.sdk.m.BJSKMsdkCallback;
import com.obsadex.sdk.m.controller.DownloadController;
import com.obsadex.sdk.s.app.exit.ExitDialog;
import com.obsadex.sdk.s.app.exit.ExitDialogForSecond;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import bjsk.TestKit;

@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {

    private Activity game;

    /** Runs the channel init against the stand-in server, so the key and SdkUrls are the server's. */
    public static void init(Activity game) throws Exception {
        TestKit.server();
        // Filling SdkUrls from an empty object first means that the wait below ends only after
        // this init has filled ucenterUrl.
        SdkUrls.fill(new JSONObject());
        // A dynamic proxy implements every callback method as a no-op that returns null, so the
        // test need not list the methods.
        BJSKMsdkCallback ignore = (BJSKMsdkCallback) Proxy.newProxyInstance(BJSKMsdkCallback.class.getClassLoader(),
                new Class<?>[] {BJSKMsdkCallback.class}, (proxy, method, args) -> null);
        BJSKMsdk.getInstance().doInit(game, "bjsk-demo-appkey-2026", ignore);
        TestKit.await("init", () -> !SdkUrls.ucenterUrl.isEmpty());
    }

    /**
     * Every test gets a new activity and a finished init.
     */
    @Before
    public void setUp() throws Exception {
        game = TestKit.game();
        init(game);
    }

    private View find(Dialog d, String id) {
        return d.findViewById(CommonUtil.getResourcesID(id, "id", game));
    }

    private ActivationDialog activation(String code) {
        ActivationDialog dialog = new ActivationDialog(game);
        // Only the first argument is set, and the other two stay empty.
        dialog.setParams("act-1001", "", "");
        dialog.show();
        ((EditText) find(dialog, "activation_edittext_input")).setText(code);
        TestKit.click(dialog, "bjskres_activation_entergame");
        return dialog;
    }

    @Test
    public void activationDismissesOnlyForAValidCode() {
        ActivationDialog ok = activation("BJSK-OK-2026");
        // A valid code closes the dialog once the server has answered.
        TestKit.await("activated", () -> !ok.isShowing());

        ActivationDialog wrong = activation("WRONG-CODE");
        TextView tips = (TextView) find(wrong, "activation_text_tips");
        TestKit.await("error shown", () -> tips.getVisibility() == View.VISIBLE);
        assertEquals("激活失败", tips.getText().toString());
        assertTrue(wrong.isShowing());
        // A wrong code keeps the dialog open, shows the failure tip and clears the input for
        // another try.
        assertEquals("", ((EditText) find(wrong, "activation_edittext_input")).getText().toString());

        // With the server stopped, the request fails and the tip gets a network-failure suffix.
        // The finally block restarts the server so that later tests can still reach it.
        TestKit.server().stop();
        try {
            ActivationDialog down = activation("BJSK-OK-2026");
            TextView downTips = (TextView) find(down, "activation_text_tips");
            TestKit.await("network error", () -> downTips.getText().toString().startsWith("激活失败:网络请求失败"));
            assertTrue(down.isShowing());
        } finally {
            TestKit.server().start();
        }

        ActivationDialog empty = activation("");
        // An empty code is refused with a toast on the device itself.
        assertEquals("激活码不可以为空", ShadowToast.getTextOfLatestToast());
        // No request: the loading dialog that a request shows never came up.
        assertEquals(empty, TestKit.latestDialog());
    }

    @Test
    public void updateDownloadsIntoTheDownloadFolderAndInstalls() {
        String url = SdkUrls.getServer(game) + "/files/update.apk";
        File apk = new File(DownloadController.getDownloadPath(game), "update.apk");
        // Deletes any earlier download so that a finished file from a past run cannot pass the
        // size check.
        apk.delete();
        UpdateDialog dialog = new UpdateDialog(game, false, "v2", url);
        dialog.show();
        TestKit.click(dialog, "update_start");
        // If the network prompt appeared, it is the latest dialog, and otherwise the update dialog
        // still is.
        Dialog network = TestKit.latestDialog();
        if (network != dialog) {
            // Not on wifi: the SDK asks before it downloads.
            TestKit.click(network, "bjskres_dialog_positive");
        }
        TestKit.await("download done", () -> !dialog.isShowing());
        // The file must be complete at 300 KB, and the size label shows done over total in KB.
        assertEquals(300 * 1024, apk.length());
        assertEquals("300KB/300KB", ((TextView) find(dialog, "update_size")).getText().toString());
        // After the download, the SDK starts an ACTION_VIEW intent on the file to install it.
        Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void downloadResumesAPartialFileWithRange() throws Exception {
        File part = new File(DownloadController.getDownloadPath(game), "resume.apk");
        // Writes 1000 zero bytes as a partial download under the same name.
        FileOutputStream out = new FileOutputStream(part);
        out.write(new byte[1000]);
        out.close();
        final List<File> done = new ArrayList<File>();
        OpenDownloadUtils.getInstance().download("resume.apk", SdkUrls.getServer(game) + "/files/update.apk",
                new OpenDownloadUtils.OpenDownLoadCallBack() {
                    public void onFail(String failMsg) { }
                    public void onLoading(long current, long total, long speed, float percent) { }
                    public void onStart() { }
                    public void onSuccess(File file) { done.add(file); }
                });
        TestKit.await("resumed", () -> !done.isEmpty());
        // The first 1000 bytes were kept, the rest came from byte 1000 on.
        assertEquals(300 * 1024, part.length());
        byte[] head = java.nio.file.Files.readAllBytes(part.toPath());
        // Index 999 is still zero, so the bytes of the partial file were kept and not overwritten.
        assertEquals(0, head[999]);
        // 1000 * 31 + (1000 >> 8) is 31000 + 3 = 31003, which becomes 27 when cast to byte. This
        // is the byte expected at offset 1000 of the served file.
        assertEquals((byte) (1000 * 31 + (1000 >> 8)), head[1000]);
    }

    @Test
    public void splashEndsAfterItsDelay() {
        // An array holds the flag so that the lambda can set it.
        final boolean[] ended = {false};
        SplashDialog splash = new SplashDialog(game);
        splash.setCallback(() -> ended[0] = true);
        splash.show();
        splash.showSplash();
        // The callback must not have run by 1990 ms but must have run by 2010 ms, and by then the
        // splash has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        assertFalse(ended[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(ended[0]);
        assertFalse(splash.isShowing());
    }

    @Test
    public void moneyDialogRefusesEmptyAndTooMuch() {
        final List<String> confirmed = new ArrayList<String>();
        MoneySelectDialog dialog = new MoneySelectDialog(game);
        dialog.setCallback(new MoneySelectDialog.MoneyCallback() {
            public void onConfirm(String money) { confirmed.add(money); }
            public void onCancel() { }
        });
        dialog.show();
        EditText money = (EditText) find(dialog, "money");
        // Confirming with an empty field shows the input prompt toast.
        TestKit.click(dialog, "confirm");
        assertEquals(CommonUtil.getStringByName("bjskres_tips_pay_input_money", game), ShadowToast.getTextOfLatestToast());
        money.setText("100001");
        TestKit.click(dialog, "confirm");
        assertEquals(CommonUtil.getStringByName("bjskres_tips_pay_money_limit", game), ShadowToast.getTextOfLatestToast());
        // Resets the toasts so that the next assert cannot pass on the earlier limit toast.
        ShadowToast.reset();
        // 12345678901 is beyond int range, yet it must still produce the limit toast.
        money.setText("12345678901");
        TestKit.click(dialog, "confirm");
        assertEquals(CommonUtil.getStringByName("bjskres_tips_pay_money_limit", game), ShadowToast.getTextOfLatestToast());
        assertTrue(confirmed.isEmpty() && dialog.isShowing());
        money.setText("500");
        TestKit.click(dialog, "confirm");
        // A valid amount is passed on as the typed text, and the dialog closes.
        assertEquals("[500]", confirmed.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitDialogsShowAdAndGames() {
        ExitDialog exit = new ExitDialog(game, new ExitDialog.ExitCallBack() {
            public void exit() { }
            public void close() { }
        });
        exit.show();
        View ad = find(exit, "exitdialog_ad_view");
        // The ad view starts hidden and must become visible once its image is ready.
        assertEquals(View.GONE, ad.getVisibility());
        TestKit.await("ad image", () -> ad.getVisibility() == View.VISIBLE);

        List<GameBean> games = new ArrayList<GameBean>();
        // Three games fill the three slots in order.
        for (String name : new String[] {"Alpha", "Beta", "Gamma"}) {
            GameBean bean = new GameBean();
            bean.setAppName(name);
            bean.setCategoryName("RPG");
            games.add(bean);
        }
        ExitDialogForSecond second = new ExitDialogForSecond(game, games, new ExitDialogForSecond.ExitDialogCallBack() {
            public void exit() { }
            public void close() { }
        });
        second.show();
        assertEquals("Alpha", ((TextView) find(second, "bjskres_exitdialog_firstgame_gamename")).getText().toString());
        assertEquals("Beta", ((TextView) find(second, "bjskres_exitdialog_secondgame_gamename")).getText().toString());
        assertEquals("Gamma", ((TextView) find(second, "bjskres_exitdialog_thirdgame_gamename")).getText().toString());
    }

    @Test
    public void loadingDialogStaysForItsMinimumTime() {
        LoadingDialog loading = new LoadingDialog(game);
        loading.setMessage("Paying");
        // The time is taken before show, so the elapsed time below counts from when the dialog
        // appeared.
        long start = SystemClock.uptimeMillis();
        loading.show();
        assertTrue(shadowOf(loading.getWindow().getDecorView()).innerText().contains("Paying"));
        // The dialog is dismissed at once, but it must stay up. The loop moves the looper forward
        // 10 ms at a time, for up to 3 s, until the dialog closes.
        loading.dismiss();
        while (loading.isShowing() && SystemClock.uptimeMillis() - start < 3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertFalse(loading.isShowing());
        // At least 1100 ms must have passed since show before the dialog closed.
        assertTrue(SystemClock.uptimeMillis() - start >= 1100);
    }
}
