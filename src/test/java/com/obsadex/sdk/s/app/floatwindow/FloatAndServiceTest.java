package com.obsadex.sdk.s.app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.obsadex.sdk.confuse.constants.SdkUrls;
import com.obsadex.sdk.framework.utils.CommonUtil;
import com.obsadex.sdk.m.activity.SdkCustomerServiceActivity;
import com.obsadex.sdk.module.utils.SdkHelper;
import com.obsadex.sdk.module.views.SdkDialogsTest;
import com.obsadex.sdk.s.core.activity.SdkWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bjsk.TestKit;

@RunWith(RobolectricTestRunner.class)
public class FloatAndServiceTest {

    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = TestKit.game();
        SdkDialogsTest.init(game);
    }

    private Intent nextStarted() {
        return shadowOf(game.getApplication()).getNextStartedActivity();
    }

    @Test
    public void customerServiceOpensTheChannelsPage() {
        new SdkHelper().openCustomerService(game, "ch7");
        Intent intent = nextStarted();
        assertEquals(SdkCustomerServiceActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.startsWith(SdkUrls.customerServiceUrl + "?") && url.endsWith("&channel_id=ch7"));

        SdkUrls.customerServiceUrl = "";
        new SdkHelper().openCustomerService(game, "ch7");
        assertNull(nextStarted());
    }

    @Test
    public void floatMenuShowsFlaggedButtonsAndOpensUcenter() {
        SdkUrls.giftUrl = "";
        FloatMenuView menu = new FloatMenuView(game);
        // Defaults: user centre and customer service on, the others off; a flag without a URL hides too.
        assertEquals(View.VISIBLE, button(menu, "bjskres_float_user").getVisibility());
        assertEquals(View.VISIBLE, button(menu, "bjskres_float_cs").getVisibility());
        assertEquals(View.GONE, button(menu, "bjskres_float_msg").getVisibility());
        game.getSharedPreferences("bjskres_float_config", Context.MODE_PRIVATE).edit().putBoolean("bjskres_float_gift", true).commit();
        assertEquals(View.GONE, button(new FloatMenuView(game), "bjskres_float_gift").getVisibility());

        button(menu, "bjskres_float_user").performClick();
        Intent intent = nextStarted();
        assertEquals(SdkWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").startsWith(SdkUrls.ucenterUrl + "?"));
    }

    private View button(View menu, String id) {
        return menu.findViewById(CommonUtil.getResourcesID(id, "id", game));
    }

    @Test
    public void messageBubbleTakesEachSidesBackground() {
        FloatMessageView bubble = new FloatMessageView(game);
        View layout = bubble.findViewById(CommonUtil.getResourcesID("bjskres_float_message_layout", "id", game));
        bubble.setOrientation(FloatMessageView.Orientaion.LEFT);
        assertEquals(0xFF1E88E5, ((GradientDrawable) layout.getBackground()).getColor().getDefaultColor());
        bubble.setOrientation(FloatMessageView.Orientaion.RIGHT);
        assertEquals(0xFF43A047, ((GradientDrawable) layout.getBackground()).getColor().getDefaultColor());
    }
}
