/*
 * Shows an activation-code gate as a dialog that cannot be cancelled: the player either enters a
 * code or is sent to a web page or a QQ group to get one. Entering a code runs three HTTP calls in
 * sequence, each fed the previous call's result string, and the dialog closes only when the last
 * one reports 1. setParams supplies the activation ID, QQ group key and web address that the click
 * handlers read, so it should be called before the player can tap. The content size is computed
 * from the screen width captured in the constructor.
 */
package com.obsadex.sdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsadex.sdk.framework.http.HttpCallBack;
import com.obsadex.sdk.framework.utils.CommonUtil;
import com.obsadex.sdk.m.http.ActivationCodeHttp;
import com.obsadex.sdk.m.http.ActivationHttp;
import com.obsadex.sdk.module.utils.SdkHelper;

public class ActivationDialog extends Dialog implements View.OnClickListener {

    private TextView gameNameView;
    private TextView tipsView;
    private EditText inputEdit;
    private Button enterButton;
    private RelativeLayout webButton;
    private RelativeLayout qqButton;
    private LinearLayout contentLayout;
    private ActivationHttp activateHttp;
    private ActivationCodeHttp codeHttp;


    /**
     * With these empty defaults the click handlers show a toast instead of acting, until setParams
     * fills them.
     */
    private String webUrl = "";
    private String qqGroup = "";
    private String activationId = "";

    private Context context;
    private int screenWidth;

    public ActivationDialog(Context context) {
        super(context);
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Captured once here; adjustLayout sizes the content from this value, not from the width
        // at onCreate time.
        screenWidth = metrics.widthPixels;
        activateHttp = new ActivationHttp(context);
        codeHttp = new ActivationCodeHttp(context);
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * One listener serves all three buttons. The checks are separate ifs that compare views by
     * identity, and each one matches only its own button.
     */
    public void onClick(View view) {

        if (view == enterButton) {
            String inputCode = inputEdit.getText().toString();
            // Both the typed code and the activation ID must be non-empty before any request is
            // made.
            if (TextUtils.isEmpty(inputCode)) {
                showToast("激活码不可以为空");
                return;
            }
            if (TextUtils.isEmpty(activationId)) {
                showToast("激活ID为空，请检查接口数据");
                return;
            }

            // Hides the error from an earlier attempt before the new submission starts.
            showError(false, "");

            //激活推送
            codeHttp.submitCode(activationId, inputCode, true, new HttpCallBack() {
                @Override
                public void onFail(int code, String msg) {
                    showError(true, "激活失败:" + msg);
                }

                @Override
                public void onSuccess(String result) {
                    // The result string from submitting the code is passed unchanged into the
                    // activation request, and that request's result in turn feeds checkActivation.
                    activateHttp.requestActivation(result, new HttpCallBack() {
                        @Override
                        public void onFail(int code, String msg) {
                            // A failure at either of the first two steps is shown with the prefix
                            // "激活失败:". A checkActivation failure shows the server message as it
                            // is.
                            showError(true, "激活失败:" + msg);
                        }

                        @Override
                        public void onSuccess(String result) {
                            activateHttp.checkActivation(result, new HttpCallBack() {
                                @Override
                                public void onFail(int code, String msg) {
                                    showError(true, msg);
                                }

                                @Override
                                public void onSuccess(String result) {
                                    // Only the value 1 closes the dialog. Any other integer shows
                                    // the generic failure text and, through showError, clears the
                                    // input for a retry.
                                    int codeResult = Integer.parseInt(result);
                                    if (codeResult == 1) {
                                        ActivationDialog.this.dismiss();
                                    } else {
                                        showError(true, "激活失败");
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }


        //进入官网
        if (view == webButton) {

            if (TextUtils.isEmpty(webUrl)) {
                showToast("暂时还没有激活码官网地址");

            } else {
                // The page opens in landscape, is not destroyed on back, and has no callback, so
                // its outcome is not observed here.
                SdkHelper.showWebDialog(context, webUrl, true, false, null);

            }
        }
        if (view == qqButton) {

            if (TextUtils.isEmpty(qqGroup)) {
                showToast("暂时无法从QQ群获取激活码");


            } else {

                // The boolean that openQq returns is not used; its failure toast is the only
                // feedback.
                openQq(qqGroup);
            }

        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated layout picks it up.
        getContext().setTheme(CommonUtil.getResourcesID("bjskres_dialog_theme_main", "style", context));
        setContentView(CommonUtil.getResourcesID("bjskres_dialog_activation", "layout", context));

        // initViews must run before gameNameView is used below, because the views are looked up
        // only there.
        initViews();
        gameNameView.setText(CommonUtil.getAppName(context));
        // Neither the back key nor a tap outside can close the dialog; only a check result of 1
        // dismisses it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    public void setParams(String activate, String qq, String web) {
        webUrl = web;
        qqGroup = qq;
        activationId = activate;
    }

    private void initViews() {
        // Views are found through resource names resolved at run time, and each name must match a
        // view in the activation layout. findViewById returns null otherwise, and the setters and
        // listeners below depend on these views.
        contentLayout = findViewById(CommonUtil.getResourcesID("activation_content", "id", context));
        adjustLayout(contentLayout);

        gameNameView = findViewById(CommonUtil.getResourcesID("activation_gamename", "id", context));

        inputEdit = findViewById(CommonUtil.getResourcesID("activation_edittext_input", "id", context));
        tipsView = findViewById(CommonUtil.getResourcesID("activation_text_tips", "id", context));

        enterButton = findViewById(CommonUtil.getResourcesID("bjskres_activation_entergame", "id", context));
        webButton = findViewById(CommonUtil.getResourcesID("bjskres_activation_getcode_web", "id", context));
        qqButton = findViewById(CommonUtil.getResourcesID("bjskres_activation_getcode_qq", "id", context));

        enterButton.setOnClickListener(this);
        webButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
    }

    private void adjustLayout(LinearLayout layoutContent) {
        FrameLayout.LayoutParams layoutParams;
        // The content is a box whose height is 0.76 of its width: half the captured width in
        // landscape, 0.9 of it otherwise. A landscape width of 1920 gives 960 by 729; a portrait
        // width of 1080 gives 972 by 738, since the int casts truncate.
        if (CommonUtil.isScreenLandscape(context)) {
            layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.5), (int) (screenWidth * 0.5 * 0.76));
        } else {
            layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 0.76));
        }
        layoutParams.gravity = Gravity.CENTER;
        layoutContent.setLayoutParams(layoutParams);
    }

    /**
     * Passing true shows the text and empties the input. Passing false only hides the tip view and
     * leaves the typed input as it is.
     */
    private void showError(boolean show, String text) {
        if (show) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(text);
            inputEdit.setText("");

        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    private boolean openQq(String groupKey) {
        boolean result = true;
        Intent intent = new Intent();
        // The group key is appended unchanged to the end of the data string.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + groupKey));
        // startActivity throws when no app handles this data URI. The exception is caught,
        // reported with a toast, and turned into a false result.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
            showToast("未安装手Q或安装的版本不支持");
        }

        return result;
    }
}
