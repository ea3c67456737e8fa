/*
 * Shows an exit dialog that promotes three games from a supplied list, each with an icon, name and
 * category, plus an exit button. The constructor stores the list and the screen width. onCreate
 * applies the theme and layout, fills the three slots from list entries 0, 1 and 2, and installs a
 * dismiss listener. Tapping an icon opens that game's download URL through SdkWebManager. The exit
 * button reports exit() and any other dismissal reports close() through ExitDialogCallBack, with
 * the exited flag separating the two.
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
import android.widget.TextView;

import com.obsadex.sdk.confuse.model.GameBean;
import com.obsadex.sdk.framework.utils.CommonUtil;
import com.obsadex.sdk.framework.utils.ImageUtil;
import com.obsadex.sdk.framework.web.SdkWebManager;

import java.util.List;

public class ExitDialogForSecond extends Dialog {

    private Context context;
    private ExitDialogCallBack callBack;
    private int screenWidth;
    private Button exitButton;
    private RelativeLayout contentLayout;
    /**
     * Set only by the exit button, before it dismisses, so that the dismiss listener skips close()
     * on that path.
     */
    private boolean exited;
    private ImageView firstGameIcon;
    private ImageView secondGameIcon;
    private ImageView thirdGameIcon;
    private TextView firstGameName;
    private TextView firstGameType;
    private TextView secondGameName;
    private TextView secondGameType;
    private TextView thirdGameName;
    private TextView thirdGameType;
    /**
     * The list must hold at least three entries when the dialog is shown, because initViews and
     * the click listeners read indices 0 to 2 directly. A shorter list throws
     * IndexOutOfBoundsException, and a null list fails on the first get.
     */
    private List<GameBean> games;

    public ExitDialogForSecond(Context context, List<GameBean> list, ExitDialogCallBack exitDialogCallBack) {
        super(context);
        this.context = context;
        this.callBack = exitDialogCallBack;
        this.games = list;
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
        getContext().setTheme(CommonUtil.getResourcesID("bjskres_dialog_theme", "style", context));
        setContentView(CommonUtil.getResourcesID("bjskres_dialog_exitgame_second", "layout", context));
        initViews();
        // Back, an outside touch or any other dismissal reaches this listener. Only the exit
        // button sets exited first, so every other path reports close().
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
        // Landscape uses half the width here and portrait uses 90%, with a height of 0.7 of the
        // chosen width. For example, landscape at 1366 px gives 683 x 478, since 478.1 is
        // truncated by the int cast.
        if (CommonUtil.isScreenLandscape(context)) {

            frame_params = new FrameLayout.LayoutParams((int) (screenWidth * 0.5),
                    (int) (screenWidth * 0.5 * 0.7));

        } else {
            frame_params = new FrameLayout.LayoutParams((int) (screenWidth * 0.9),
                    (int) (screenWidth * 0.9 * 0.7));
        }
        frame_params.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(frame_params);

        ImageView logo = findViewById(CommonUtil.getResourcesID("exitdialog_starlogo", "id", context));
        firstGameIcon = findViewById(CommonUtil.getResourcesID("bjskres_exitdialog_firstgame_icon", "id", context));
        secondGameIcon = findViewById(CommonUtil.getResourcesID("bjskres_exitdialog_secondgame_icon", "id", context));
        thirdGameIcon = findViewById(CommonUtil.getResourcesID("bjskres_exitdialog_thirdgame_icon", "id", context));

        firstGameName = findViewById(CommonUtil.getResourcesID("bjskres_exitdialog_firstgame_gamename", "id", context));
        firstGameType = findViewById(CommonUtil.getResourcesID("bjskres_exitdialog_firstgame_gametype", "id", context));

        secondGameName = findViewById(CommonUtil.getResourcesID("bjskres_exitdialog_secondgame_gamename", "id", context));
        secondGameType = findViewById(CommonUtil.getResourcesID("bjskres_exitdialog_secondgame_gametype", "id", context));

        thirdGameName = findViewById(CommonUtil.getResourcesID("bjskres_exitdialog_thirdgame_gamename", "id", context));
        thirdGameType = findViewById(CommonUtil.getResourcesID("bjskres_exitdialog_thirdgame_gametype", "id", context));

        exitButton = findViewById(CommonUtil.getResourcesID("exitdialog_exitbtn", "id", context));

        // Icons load asynchronously through loadImage. An empty URL leaves the layout's default
        // image, and a failed load hides that icon.
        loadImage(context, games.get(0).getIconUrl(), firstGameIcon);
        loadImage(context, games.get(1).getIconUrl(), secondGameIcon);
        loadImage(context, games.get(2).getIconUrl(), thirdGameIcon);

        // Names and categories are copied straight from the beans, with no check for empty values.
        firstGameName.setText(games.get(0).getAppName());
        firstGameType.setText(games.get(0).getCategoryName());

        secondGameName.setText(games.get(1).getAppName());
        secondGameType.setText(games.get(1).getCategoryName());

        thirdGameName.setText(games.get(2).getAppName());
        thirdGameType.setText(games.get(2).getCategoryName());

        // Only the icons take taps; the name and category texts have no listeners.
        firstGameIcon.setOnClickListener(new FirstGameClickListener());
        secondGameIcon.setOnClickListener(new SecondGameClickListener());
        thirdGameIcon.setOnClickListener(new ThirdGameClickListener());

        exitButton.setOnClickListener(new ExitClickListener());
    }

    class FirstGameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Nothing opens when this game has no download URL. A new SdkWebManager is created for
            // each tap.
            if (!TextUtils.isEmpty(games.get(0).getDownloadUrl())) {
                new SdkWebManager().showWebActivity(context, games.get(0).getDownloadUrl());
            }
        }

    }

    class SecondGameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Same rule as the first slot, applied to list entry 1.
            if (!TextUtils.isEmpty(games.get(1).getDownloadUrl())) {
                new SdkWebManager().showWebActivity(context, games.get(1).getDownloadUrl());
            }
        }

    }

    class ThirdGameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Same rule as the first slot, applied to list entry 2.
            if (!TextUtils.isEmpty(games.get(2).getDownloadUrl())) {
                new SdkWebManager().showWebActivity(context, games.get(2).getDownloadUrl());
            }
        }
    }

    class ExitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // exited must be set before dismiss(), because dismiss runs the listener, which would
            // otherwise also call close().
            exited = true;
            callBack.exit();
            ExitDialogForSecond.this.dismiss();
        }

    }

    /**
     * Receives the dialog's outcome: exit() for the exit button, close() for every other
     * dismissal.
     */
    public interface ExitDialogCallBack {
        void exit();

        void close();
    }

    /**
     * 加载图片
     */
    private void loadImage(Context context, String url, final ImageView imageView) {
        // An empty URL does nothing and leaves the image view as the layout set it. On success the
        // bitmap replaces the image. On failure the view is set to GONE, which also removes its
        // space from the layout.
        if (!TextUtils.isEmpty(url)) {
            ImageUtil imageUtil = new ImageUtil(context);
            imageUtil.loadImage(url, new ImageUtil.ImageCallback() {

                @Override
                public void onSuccess(Bitmap bitmap, String imagePath) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onFail(String error) {
                    //如果图片不显示，把整个控件隐藏
                    imageView.setVisibility(View.GONE);
                }
            });
        }
    }
}
