/*
 * Checks CountDownTextHelper on a TextView started with 3 seconds. While it counts, the view is
 * disabled and shows the remaining seconds with an "s" suffix in the countdown color. When time
 * runs out, the view is enabled again and shows its own text in the black text color.
 */
package com.obsadex.sdk.framework.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.obsadex.sdk.framework.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownTextHelperTest {

    @Test
    public void countsDownDisabledThenRestoresText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        view.setText("send code");
        new CountDownTextHelper(view, 3, activity).start();
        // start posts its work to the paused main looper, and idle runs the first tick so that the
        // view shows 3s.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isEnabled());
        assertEquals("3s", view.getText().toString());
        assertEquals(CommonUtil.getColorByName("bjskres_countdown_number", activity), view.getCurrentTextColor());

        // Four seconds of looper time cover all three ticks and the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(view.isEnabled());
        assertEquals("send code", view.getText().toString());
        assertEquals(CommonUtil.getColorByName("bjskres_login_text_black", activity), view.getCurrentTextColor());
    }
}
