/*
 * Checks that HttpManager.get sends a request that has only a URL set, and that the callback
 * receives the body of the /page/ping page served by StubServer.
 */
package com.obsadex.sdk.framework.http;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obsadex.sdk.confuse.constants.SdkUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bjsk.TestKit;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    @Test
    public void getWithOnlyAUrlIsSent() {
        TestKit.server();
        Context ctx = RuntimeEnvironment.getApplication();
        final String[] answer = new String[1];
        HttpRequest request = new HttpRequest();
        request.setUrl(SdkUrls.getServer(ctx) + "/page/ping");
        // The callback runs later, so the answer is kept in an array that the wait below polls. A
        // failure also writes non-null text, which ends the wait at once and makes the assert fail
        // with the status.
        new HttpManager(ctx).get(request, new HttpCallBack() {
            public void onSuccess(String body) { answer[0] = body; }
            public void onFail(int status, String msg) { answer[0] = "fail " + status; }
        });
        TestKit.await("answer", () -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("Stand-in page ping {}"));
    }
}
