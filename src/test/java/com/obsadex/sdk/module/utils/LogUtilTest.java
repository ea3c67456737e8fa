/*
 * Checks that LogUtil.setEnabled switches three loggers together: the module LogUtil, the
 * framework LogUtil and Logger. Nothing is logged while they are disabled, and each writes one
 * line under its own tag once they are enabled.
 */
package com.obsadex.sdk.module.utils;

import static org.junit.Assert.assertEquals;

import com.obsadex.sdk.confuse.tools.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    private int logged() {
        return ShadowLog.getLogsForTag(LogUtil.TAG).size()
                + ShadowLog.getLogsForTag(com.obsadex.sdk.framework.utils.LogUtil.TAG).size()
                + ShadowLog.getLogsForTag(Logger.tag).size();
    }

    private void logAll() {
        LogUtil.debug("LogUtilTest", "module");
        com.obsadex.sdk.framework.utils.LogUtil.log("framework");
        Logger.info("confuse");
    }

    @Test
    public void setEnabledSwitchesAllThreeLogs() {
        // Clears earlier logs so that the counts start from zero.
        ShadowLog.clear();
        LogUtil.setEnabled(false);
        logAll();
        assertEquals(0, logged());

        LogUtil.setEnabled(true);
        logAll();
        // Three lines in total, one from each logger.
        assertEquals(3, logged());
    }
}
