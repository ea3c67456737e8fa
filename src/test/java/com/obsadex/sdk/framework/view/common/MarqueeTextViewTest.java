/*
 * Checks that a MarqueeTextView given its text before being attached starts scrolling one second
 * after attachment and moves one pixel per 30 ms tick.
 */
package com.obsadex.sdk.framework.view.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MarqueeTextViewTest {

    @Test
    public void textSetBeforeAttachScrollsOnceASecondAfterAttach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeTextView view = new MarqueeTextView(activity, null);
        view.setText("news news news news news news news news news news news news news news news news news news");
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        // ticks at 1000, 1030, ..., 1300 ms: 11 pixels at speed 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // The position is the negative pixel offset, and a delta of 0 requires the exact value.
        assertEquals(-11f, view.getCurrentPosition(), 0f);
    }
}
