/*
 * Tests that WebUrlUtil.addSign hashes the sorted, trimmed, non-empty params joined with the game
 * key while leaving the caller's map values unchanged. They also check that CommonUtil.Md5 returns
 * the same digest under parallel calls.
 */
package com.obsadex.sdk.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obsadex.sdk.confuse.data.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class WebUrlUtilTest {

    @Test
    public void addSignGivesTheKnownMd5OfSortedNonEmptyParamsAndGameKey() {
        Context ctx = RuntimeEnvironment.getApplication();
        GameInfo.setGameKey(ctx, "bjsk-demo-appkey-2026");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("b", "2");
        params.put("a", " 1 ");
        params.put("c", "");
        // md5("a=1&b=2&bjsk-demo-appkey-2026")
        assertEquals("428678bf1ecc1671bbb2e5ebf7377fbf", WebUrlUtil.addSign(ctx, params).get("sign"));
        // " 1 " counts as 1 only in the hash, and the caller's map keeps the original padded
        // value.
        assertEquals(" 1 ", params.get("a"));
    }

    @Test
    public void md5StaysRightWhenThreadsHashAtOnce() {
        // 200000 parallel hashes of one string must all match, which would fail if Md5 kept shared
        // state between threads without synchronization.
        assertTrue(IntStream.range(0, 200000).parallel()
                .allMatch(i -> CommonUtil.Md5("a=1&b=2&bjsk-demo-appkey-2026").equals("428678bf1ecc1671bbb2e5ebf7377fbf")));
    }
}
