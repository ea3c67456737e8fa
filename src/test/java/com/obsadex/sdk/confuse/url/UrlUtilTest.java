/*
 * Tests for the SdkHelper URL helpers. encodeParams must append the same sign that
 * WebUrlUtil.addSign computes while keeping the given order and empty values. resolveUrl must fill
 * only the placeholders it knows from GameInfo and leave the others as they are.
 */
package com.obsadex.sdk.confuse.url;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obsadex.sdk.confuse.data.GameInfo;
import com.obsadex.sdk.module.utils.SdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilTest {

    @Test
    public void encodeParamsSignsLikeAddSign() {
        // md5("a=1&b=2&bjsk-demo-appkey-2026"), the sign WebUrlUtil.addSign gives for these params
        assertEquals("b=2&a=1&c=&sign=4276be71ba30837d36ce6835be5b5c9f",
                SdkHelper.encodeParams("b=2&a=1&c=", "bjsk-demo-appkey-2026"));
    }

    @Test
    public void resolveUrlFillsKnownPlaceholdersOnly() {
        Context ctx = RuntimeEnvironment.getApplication();
        GameInfo.setGameId(ctx, "1001");
        GameInfo.setUserName(ctx, "alice");
        GameInfo.setRoleName(ctx, "Tom&Jerry"); // sent URL-encoded, so its "&" splits nothing
        assertEquals("http://h/p?gid=1001&u=alice&x={other}",
                SdkHelper.resolveUrl(ctx, "http://h/p?gid={skGid}&u={uname}&x={other}"));
    }
}
