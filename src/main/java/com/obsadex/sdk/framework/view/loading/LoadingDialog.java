/*
 * Shows a spinner with a caption in a dialog that, once shown, stays up for a minimum time. show
 * posts message 0 after 100 ms, which starts the LoadingSmile and posts message 1 after
 * durationSeconds; message 1 sets timeUp. A dismiss before that only sets dismissRequested, and
 * message 1 then calls dismiss again, so the dialog closes as soon as the minimum has passed. A
 * real dismiss stops the animation and clears both flags so the dialog can be shown again.
 */
package com.obsadex.sdk.framework.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.obsadex.sdk.framework.utils.CommonUtil;

public class LoadingDialog extends Dialog {
    private Context context;
    private TextView textView;
    private LoadingSmile loadingView;
    private CharSequence message;
    /**
     * Minimum seconds from the animation start to an effective dismiss; with 1, and the 100 ms
     * start delay, the dialog stays up about 1.1 s at least.
     */
    private int durationSeconds = 1;
    private boolean timeUp = false;
    private boolean dismissRequested = false;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void dismiss() {
        // Also reached from message 1, where timeUp is already true, so that call does close the
        // dialog.
        if (timeUp) {
            loadingView.stop();
            super.dismiss();
            reset();
        } else {
            dismissRequested = true;

        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadingView.start();
                    this.sendEmptyMessageDelayed(1, durationSeconds * 1000);
                    break;
                case 1:
                    timeUp = true;
                    if (dismissRequested) {
                        dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set on the context, with the style looked up by name, before any view is
        // built.
        getContext().setTheme(CommonUtil.getResourcesID("bjskres_dialog_theme_main", "style", context));
        RelativeLayout rl_group = new RelativeLayout(context);
        rl_group.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl_group.setGravity(Gravity.CENTER);

        RelativeLayout rlRound = new RelativeLayout(context);
        LayoutParams rlRoundLayoutParams = new LayoutParams(CommonUtil.dip2px(context, 120), CommonUtil.dip2px(context, 120));
        rlRound.setGravity(Gravity.CENTER);

        int paddingSize = CommonUtil.dip2px(context, 10);
        int loadingBg = CommonUtil.getResourcesID("bjskres_sdk_loading", "drawable", context);
        rlRound.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        rlRound.setBackgroundResource(loadingBg);

        rl_group.addView(rlRound, rlRoundLayoutParams);


        loadingView = new LoadingSmile(context);
        // A fixed id lets the caption's BELOW rule point at the spinner.
        loadingView.setId(1);
        LayoutParams layoutParamsLoadingView = new LayoutParams(CommonUtil.dip2px(context, 50), CommonUtil.dip2px(context, 50));
        layoutParamsLoadingView.bottomMargin = CommonUtil.dip2px(context, 10);
        layoutParamsLoadingView.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlRound.addView(loadingView, layoutParamsLoadingView);


        textView = new TextView(context);
        // Falls back to the named string resource when no message was set before creation.
        textView.setText(TextUtils.isEmpty(message) ? CommonUtil.getStringByName("bjskres_loading", context) : message);
        textView.setTextColor(CommonUtil.getColorByName("bjskres_white", context));
        LayoutParams layoutParamsTextView = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTextView.addRule(RelativeLayout.BELOW, loadingView.getId());
        layoutParamsTextView.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlRound.addView(textView, layoutParamsTextView);


        setContentView(rl_group);
    }

    @Override
    public void show() {
        // Show builds the views through onCreate, so by the time message 0 runs 100 ms later
        // loadingView exists and can be started.
        handler.sendEmptyMessageDelayed(0, 100);
        super.show();
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // A non-empty message goes to textView at once when onCreate has built it; otherwise
        // onCreate applies it.
        if (!TextUtils.isEmpty(message) && textView != null) {
            textView.setText(this.message);
        }
    }

    /**
     * Clears both flags so the next show waits out the full minimum again.
     */
    private void reset() {
        timeUp = false;
        dismissRequested = false;
    }

}
