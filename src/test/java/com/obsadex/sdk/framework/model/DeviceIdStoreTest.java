/*
 * Checks that CommonUtil.getMobileDevId returns 32 lowercase hex characters and gives the same
 * value again on a second call with the same context.
 */
package com.obsadex.sdk.framework.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.obsadex.sdk.framework.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdStoreTest {

    @Test
    public void deviceIdIsAnMd5AndStable() {
        Context ctx = RuntimeEnvironment.getApplication();
        String id = CommonUtil.getMobileDevId(ctx);
        // The id is passed as the assert message, so a failure shows the value that did not match.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, CommonUtil.getMobileDevId(ctx));
    }
}
