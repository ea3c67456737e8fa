/*
 * Builds the float window's pop-up menu, a set of buttons for ucenter, messages, gifts, cs, bbs,
 * games and switching user. Each content button is shown only when both its FloatConfig flag is on
 * and its SdkUrls address is non-empty. The switch-user button follows the float switch value from
 * SdkPreferences. One shared click listener routes taps by view identity. It opens the matching
 * URL through WebLauncher, or, for switch user, calls SdkPlatform once SdkSession holds both a
 * callback and a context.
 */
package com.obsadex.sdk.s.app.floatwindow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obsadex.sdk.confuse.config.SdkPreferences;
import com.obsadex.sdk.confuse.constants.SdkUrls;
import com.obsadex.sdk.confuse.platform.SdkPlatform;
import com.obsadex.sdk.confuse.session.SdkSession;
import com.obsadex.sdk.confuse.tools.WebLauncher;
import com.obsadex.sdk.framework.utils.CommonUtil;

public class FloatMenuView extends LinearLayout {
    private RelativeLayout userButton;
    private RelativeLayout msgButton;
    private RelativeLayout bbsButton;
    private RelativeLayout giftButton;
    private RelativeLayout csButton;
    private RelativeLayout gameButton;
    private RelativeLayout changeUserButton;
    private Context context;
    private FloatConfig config;
    /**
     * Holds the inflated layout. Because inflation uses this view as the root, the layout is
     * attached here and popView refers to this FloatMenuView itself.
     */
    private View popView;

    public FloatMenuView(Context context) {
        super(context);
        this.context = context;
        // getPopWindow must run before initViews, which looks up every button inside popView.
        getPopWindow();
        initViews();
    }

    public FloatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getPopWindow();
        initViews();
    }


    public View getPopWindow() {
        // Inflates only on the first call; later calls return the same view without adding the
        // layout again.
        if (popView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popView = inflater.inflate(
                    getResId("bjskres_float_popwindow", "layout", context), this);
        }
        return popView;
    }

    private void initViews() {

        config = new FloatConfig(context);

        userButton = popView.findViewById(getResId("bjskres_float_user", "id", context));
        msgButton = popView.findViewById(getResId("bjskres_float_msg", "id", context));
        giftButton = popView.findViewById(getResId("bjskres_float_gift", "id", context));
        csButton = popView.findViewById(getResId("bjskres_float_cs", "id", context));
        bbsButton = popView.findViewById(getResId("bjskres_float_bbs", "id", context));
        gameButton = popView.findViewById(getResId("bjskres_float_game", "id", context));
        changeUserButton = popView.findViewById(getResId("bjskres_float_changeuser", "id", context));

        // Only the exact string "1" shows the switch-user button; any other value, including null,
        // hides it.
        if ("1".equals(SdkPreferences.getFloatSwitch(context))) {
            changeUserButton.setVisibility(VISIBLE);
        } else {
            changeUserButton.setVisibility(GONE);
        }

        // Each entry needs both its config flag and a non-empty URL. For example, isMsg() defaults
        // to false, so the messages button stays GONE even when messageUrl is set.
        if (config.isUcenter() && !TextUtils.isEmpty(SdkUrls.ucenterUrl)) {
            userButton.setVisibility(VISIBLE);
        } else {
            userButton.setVisibility(GONE);
        }
        if (config.isMsg() && !TextUtils.isEmpty(SdkUrls.messageUrl)) {
            msgButton.setVisibility(VISIBLE);
        } else {
            msgButton.setVisibility(GONE);
        }
        if (config.isGift() && !TextUtils.isEmpty(SdkUrls.giftUrl)) {
            giftButton.setVisibility(VISIBLE);
        } else {
            giftButton.setVisibility(GONE);
        }
        if (config.isCs() && !TextUtils.isEmpty(SdkUrls.customerServiceUrl)) {
            csButton.setVisibility(VISIBLE);
        } else {
            csButton.setVisibility(GONE);
        }
        if (config.isBbs() && !TextUtils.isEmpty(SdkUrls.bbsUrl)) {
            bbsButton.setVisibility(VISIBLE);
        } else {
            bbsButton.setVisibility(GONE);
        }
        if (config.isGame() && !TextUtils.isEmpty(SdkUrls.gameUrl)) {
            gameButton.setVisibility(VISIBLE);
        } else {
            gameButton.setVisibility(GONE);
        }

        // clickListener is already assigned here: field initializers run before the constructor
        // body that calls initViews.
        userButton.setOnClickListener(clickListener);
        msgButton.setOnClickListener(clickListener);
        giftButton.setOnClickListener(clickListener);
        csButton.setOnClickListener(clickListener);
        bbsButton.setOnClickListener(clickListener);
        gameButton.setOnClickListener(clickListener);
        changeUserButton.setOnClickListener(clickListener);
        config.commit();
    }

    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The branches compare view identity and are not exclusive, but distinct buttons mean
            // a tap matches one branch at most. Each URL is checked again at tap time, so an
            // address that is empty when tapped shows a toast instead of launching.
            if (v == userButton) {
                if (TextUtils.isEmpty(SdkUrls.ucenterUrl)) {
                    showToast(CommonUtil.getStringByName("bjskres_tips_url_not_exit", context));
                } else {
                    WebLauncher.openUrl(context, SdkUrls.ucenterUrl);
                }
            }

            if (v == msgButton) {
                if (TextUtils.isEmpty(SdkUrls.messageUrl)) {
                    showToast(CommonUtil.getStringByName("bjskres_tips_url_not_exit", context));
                } else {
                    WebLauncher.openUrl(context, SdkUrls.messageUrl);
                }
            }

            if (v == giftButton) {
                if (TextUtils.isEmpty(SdkUrls.giftUrl)) {
                    showToast(CommonUtil.getStringByName("bjskres_tips_url_not_exit", context));
                } else {
                    WebLauncher.openUrl(context, SdkUrls.giftUrl);
                }
            }

            if (v == csButton) {
                if (TextUtils.isEmpty(SdkUrls.customerServiceUrl)) {
                    showToast(CommonUtil.getStringByName("bjskres_tips_url_not_exit", context));
                } else {
                    WebLauncher.openUrl(context, SdkUrls.customerServiceUrl);
                }
            }

            if (v == bbsButton) {
                if (TextUtils.isEmpty(SdkUrls.bbsUrl)) {
                    showToast(CommonUtil.getStringByName("bjskres_tips_url_not_exit", context));
                } else {
                    WebLauncher.openUrl(context, SdkUrls.bbsUrl);
                }
            }

            if (v == gameButton) {
                if (TextUtils.isEmpty(SdkUrls.gameUrl)) {
                    showToast(CommonUtil.getStringByName("bjskres_tips_url_not_exit", context));
                } else {
                    WebLauncher.openUrl(context, SdkUrls.gameUrl);
                }
            }

            if (v == changeUserButton) {
                // Both session checks return early with a toast. The switch runs only with a
                // registered callback and a non-null session context, and it is passed this view's
                // context rather than SdkSession.context.
                if (SdkSession.switchUserCallback == null) {
                    Toast.makeText(context, CommonUtil.getStringByName("bjskres_tips_switch_no_callback", context), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (SdkSession.context == null) {
                    Toast.makeText(context, CommonUtil.getStringByName("bjskres_tips_need_context", context), Toast.LENGTH_SHORT).show();
                    return;
                }

                SdkPlatform.getInstance().userSwitch(context, SdkSession.switchUserCallback);
            }
        }
    };

    private void showToast(String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves resources by name at runtime through CommonUtil instead of through generated R
     * constants.
     */
    private int getResId(String name, String type, Context context) {
        return CommonUtil.getResourcesID(name, type, context);
    }
}
