/*
 * Shows an exit prompt dialog sized to a fraction of the screen width, with an optional ad image
 * that opens a link, an exit button and a continue button. The constructor records the screen
 * width, and onCreate applies the theme and layout, wires the views and installs a dismiss
 * listener. The caller's ExitCallBack hears exit() when the exit button is pressed, or close() for
 * any other dismissal. The exited flag tells the dismiss listener which of the two happened.
 */
package com.obsadex.sdk.s.app.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obsadex.sdk.confuse.constants.SdkUrls;
import com.obsadex.sdk.confuse.tools.WebLauncher;
import com.obsadex.sdk.framework.utils.CommonUtil;
import com.obsadex.sdk.framework.utils.ImageUtil;

public class ExitDialog extends Dialog {

    private Context context;
    private ExitCallBack callBack;
    private RelativeLayout adView;
    private int screenWidth;
    private Button continueButton;
    private Button exitButton;
    private RelativeLayout contentLayout;
    private ImageView backgroundImage;
    /**
     * Set only by the exit button, before it dismisses, so that the dismiss listener skips close()
     * on that path.
     */
    private boolean exited;

    public ExitDialog(Context context, ExitCallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // The width in pixels is captured once, at construction. initViews sizes the content from
        // this stored value and does not re-read the display.
        screenWidth = dm.widthPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme goes on the context before setContentView so that the inflated layout picks it
        // up.
        getContext().setTheme(CommonUtil.getResourcesID("bjskres_dialog_theme", "style", context));
        setContentView(CommonUtil.getResourcesID("bjskres_dialog_exitgame", "layout", context));
        initViews();
        // Continue, back and an outside touch all end in this listener. Only the exit path sets
        // exited first, so every other dismissal reports close().
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!exited) {
                    callBack.close();
                }
            }
        });
    }

    private void initViews() {
        contentLayout = findViewById(CommonUtil.getResourcesID("mContent", "id", context));
        FrameLayout.LayoutParams frame_params;
        // The content is 60% of the width in landscape and 90% in portrait, with a height of 0.7
        // of that width. For example, portrait at 1080 px gives 972 x 680, since 680.4 is
        // truncated by the int cast.
        if (CommonUtil.isScreenLandscape(context)) {

            frame_params = new FrameLayout.LayoutParams((int) (screenWidth * 0.6),
                    (int) (screenWidth * 0.6 * 0.7));

        } else {
            frame_params = new FrameLayout.LayoutParams((int) (screenWidth * 0.9),
                    (int) (screenWidth * 0.9 * 0.7));
        }
        frame_params.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(frame_params);

        ImageView logo = findViewById(CommonUtil.getResourcesID("exitdialog_starlogo", "id", context));
        backgroundImage = findViewById(CommonUtil.getResourcesID("exitdialog_bg", "id", context));
        exitButton = findViewById(CommonUtil.getResourcesID("exitdialog_exitbtn", "id", context));
        continueButton = findViewById(CommonUtil.getResourcesID("exitdialog_continuebtn", "id", context));
        adView = findViewById(CommonUtil.getResourcesID("exitdialog_ad_view", "id", context));

        // The ad area is made visible only after the image loads. With no URL, or on a failed
        // load, it keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(SdkUrls.exitAdImageUrl)) {
            ImageUtil image = new ImageUtil(context);
            image.loadImage(SdkUrls.exitAdImageUrl, new ImageUtil.ImageCallback() {

                @Override
                public void onSuccess(Bitmap bitmap, String imagePath) {
                    adView.setVisibility(View.VISIBLE);
                    backgroundImage.setImageBitmap(bitmap);
                }

                @Override
                public void onFail(String error) {
                }
            });
        }

        backgroundImage.setOnClickListener(new AdClickListener());
        exitButton.setOnClickListener(new ExitClickListener());
        continueButton.setOnClickListener(new DismissClickListener());
    }

    class AdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With no link URL, a tap on the ad image does nothing.
            if (!TextUtils.isEmpty(SdkUrls.exitAdLinkUrl)) {
                WebLauncher.openUrl(context, SdkUrls.exitAdLinkUrl);
            }

        }

    }

    class ExitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // exited must be set before dismiss(), because dismiss runs the listener, which would
            // otherwise call close() as well.
            exited = true;
            callBack.exit();
            ExitDialog.this.dismiss();
        }

    }

    class DismissClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ExitDialog.this.dismiss();
        }

    }

    /**
     * Receives the dialog's outcome: exit() for the exit button, close() for every other
     * dismissal.
     */
    public interface ExitCallBack {
        public void exit();

        public void close();
    }

}
