/*
 * Shows an update prompt that downloads a new APK, reports progress both in the dialog and in an
 * ongoing status-bar notification, and hands the finished file to the installer. Button taps go
 * through checkNetworkAndDownload, which starts the download directly on Wi-Fi or after a
 * confirmation on a mobile network. Download callbacks post numbered messages to the handler, and
 * the handler updates the dialog and the notification on the thread that built the dialog. The
 * notification objects exist only after the start message (what 3) has run showNotification, so
 * every later notification update first checks notificationManager for null.
 */
package com.obsadex.sdk.module.views;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.obsadex.open.main.OpenDownloadUtils;
import com.obsadex.sdk.confuse.data.GameInfo;
import com.obsadex.sdk.confuse.dialog.DialogBuilder;
import com.obsadex.sdk.framework.utils.CommonUtil;
import com.obsadex.sdk.framework.utils.ToastUtils;
import com.obsadex.sdk.m.controller.DownloadController;
import com.obsadex.sdk.m.model.MConfigManager;
import com.obsadex.sdk.m.views.common.LoadingLineWithText;

import java.io.File;

public class UpdateDialog extends Dialog{
    private Context context;
    private TextView sizeText;
    private TextView speedText;
    private TextView noticeText;
    private LoadingLineWithText progressBar;
    //主动下载
    private Button startButton;
    //隐藏
    private Button hideButton;
    private View loadingView;
    /**
     * Last whole percent taken from a progress message; pauseDownload reuses it so the paused bar
     * stays where it was.
     */
    private int progress;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    /**
     * True from startDownload until a pause or failure; it decides whether the start button pauses
     * or starts.
     */
    private boolean downloading = false;

    /**
     * Set by checkNetworkAndDownload and shown at the front of the notification's progress text.
     */
    private String networkType = "";
    /**
     * When true, the back key can't cancel the dialog, hiding sends the user to the home screen
     * instead of dismissing, and the flag is passed on to installApk.
     */
    private boolean mandatory;
    private String downloadUrl;
    private String title;
    /**
     * Static, so all instances share it; it stays 1000 until showNotification replaces it with an
     * id derived from the game info, and the update-start state is saved under it.
     */
    public static int notifyId = 1000;


    public UpdateDialog(Context context, boolean mandatory, String title, String downloadUrl) {
        super(context);
        this.context = context;
        this.mandatory = mandatory;
        this.downloadUrl = downloadUrl;
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme, the layout and every view are looked up by resource name at runtime, so
        // renaming any of these resources breaks the lookup here.
        getContext().setTheme(CommonUtil.getResourcesID("bjskres_dialog_theme_main", "style", context));
        setContentView(CommonUtil.getResourcesID("bjskres_update_dialog_content", "layout", context));
        noticeText = findViewById(CommonUtil.getResourcesID("update_notice", "id", context));
        sizeText = findViewById(CommonUtil.getResourcesID("update_size", "id", context));
        speedText = findViewById(CommonUtil.getResourcesID("update_speed", "id", context));
        startButton = findViewById(CommonUtil.getResourcesID("update_start", "id", context));
        hideButton = findViewById(CommonUtil.getResourcesID("update_hide", "id", context));
        progressBar = findViewById(CommonUtil.getResourcesID("update_progress", "id", context));
        loadingView = findViewById(CommonUtil.getResourcesID("update_loadingview", "id", context));
        // The layout's default notice text stays when no title is given.
        if (!TextUtils.isEmpty(title)) {
            noticeText.setText(title);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button toggles: while downloading it pauses and restores the start label,
                // otherwise it goes through the network check.
                if (downloading) {
                    downloading = false;
                    startButton.setText(getResString("bjskres_update_start"));
                    pauseDownload(downloadUrl);
                } else {
                    checkNetworkAndDownload(downloadUrl);
                }
            }
        });

        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding still starts the download, or asks about mobile data first, so the
                // download keeps running behind the notification after the dialog goes away.
                checkNetworkAndDownload(downloadUrl);
                if (mandatory) {
                    goHome();
                } else {
                    dismiss();
                }
            }
        });
        // Taps outside never close the dialog; a mandatory update also ignores the back key.
        setCanceledOnTouchOutside(false);
        if (mandatory) {
            setCancelable(false);
        }
    }

    private void log(String info) {
        Log.i("bjskres_", "UpdateDialog->" + info);

    }
    /**
     * 调用下载
     *
     * @param downloadUrl
     */

    public void startDownload(final String downloadUrl) {
        loadingView.setVisibility(View.VISIBLE);
        downloading = true;
        startButton.setText(getResString("bjskres_update_stop"));
        log("准备下载：" + downloadUrl);
        String path = DownloadController.getDownloadPath(context);
        if (!TextUtils.isEmpty(path)) {
            // The file name comes from the URL; path_download is only logged, and the library
            // receives just the name and the URL.
            final String fileName = DownloadController.getFileName(downloadUrl);
            final String path_download = path + fileName;
            log("存储位置：" + path_download);


            OpenDownloadUtils.getInstance().download(fileName, downloadUrl, new OpenDownloadUtils.OpenDownLoadCallBack() {
                @Override
                public void onFail(String failMsg) {
                    log("下载失败：" + failMsg);
                    // The failure goes through the handler as what 2 to show the message and
                    // cancel the notification, while the flag and the button label are reset here
                    // inside the callback.
                    handler.obtainMessage(2, failMsg).sendToTarget();
                    downloading = false;
                    startButton.setText(getResString("bjskres_update_start"));
                }

                @Override
                public void onLoading(long currentsize, long totalSize, long speed, float percent) {
                    log("下载中:" + currentsize + "/" + totalSize + "  百分比：" + percent + "速度：" + speed);
                    // Updates that report more bytes than the total are dropped.
                    if (currentsize > totalSize) {
                        return;
                    }
                    // Packed as current_total_speed_percent, e.g. 512_2048_100_25.5, and split
                    // again on '_' in case 1.
                    String info = currentsize + "_" + totalSize + "_" + speed + "_" + percent;

                    handler.obtainMessage(1, info).sendToTarget();
                }

                @Override
                public void onStart() {
                    log("下载开始:" + downloadUrl);
                    handler.obtainMessage(3).sendToTarget();
                }

                @Override
                public void onSuccess(File file) {
                    log("下载成功:" + file.getAbsolutePath());
                    // Records the finished file's length under its name before passing the file to
                    // the handler for install.
                    DownloadController.saveFileSize(context, fileName, file.length());
                    handler.obtainMessage(0, file).sendToTarget();

                }
            });
        } else {

            DownloadController.showMessage(context, getResString("bjskres_update_fail"));
        }
    }

    public void pauseDownload(String downloadUrl) {
        log("暂停下载");
        // Null until the start message has created the notification; after that the bar is frozen
        // at the last percent with a paused label.
        if (notificationManager != null) {
            int text_id = CommonUtil.getResourcesID("update_text", "id", context);
            int progress_id = CommonUtil.getResourcesID("update_progress", "id", context);
            remoteViews.setTextViewText(text_id, "已暂停");
            remoteViews.setProgressBar(progress_id, 100, progress, false);
            notification.contentView = remoteViews;
            notificationManager.notify(notifyId, notification);
        }

        // The library pause is called whether or not a notification exists.
        OpenDownloadUtils.getInstance().pause(downloadUrl);
    }

    /**
     * Created as a field with the no-argument constructor, so it is bound to the looper of the
     * thread that constructs the dialog; messages are 0 finished, 1 progress, 2 failure, 3
     * started.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    File file = (File) msg.obj;
                    // A missing or zero-length file counts as a failure, and the dialog then stays
                    // open.
                    if (null != file && file.length() > 0) {
                        DownloadController.showMessage(context, getResString("bjskres_update_complete") + file.getAbsoluteFile().toString());
                        DownloadController.installApk(mandatory, context, file);
                        dismiss();
                    } else {
                        DownloadController.showMessage(context, getResString("bjskres_update_fail"));
                    }
                    break;
                case 1:
                    String info = (String) msg.obj;
                    if (!TextUtils.isEmpty(info)) {
                        String[] infos = info.split("_");
                        // Exactly four parts are needed and anything else is ignored. Example:
                        // 512_2048_100_25.5 gives 512B/2KB, 100B/s and progress 25, because the
                        // cast truncates.
                        if (null != infos && 4 == infos.length) {
                            String currentSize = formatSize(Long.parseLong(infos[0]));
                            String totalSize = formatSize(Long.parseLong(infos[1]));
                            String speed = formatSize(Long.parseLong(infos[2])) + "/s";
                            progress = (int) Float.parseFloat(infos[3]);
                            sizeText.setText(currentSize + "/" + totalSize);
                            speedText.setText(speed);
                            progressBar.setValue(progress);

                            if (notificationManager != null) {
                                //通知栏进度条
                                int text_id = CommonUtil.getResourcesID("update_text", "id", context);
                                int progress_id = CommonUtil.getResourcesID("update_progress", "id", context);

                                // The text reads completed at exactly 100 and paused when the
                                // formatted speed is 0B/s; otherwise it shows the network type,
                                // sizes and speed separated by three spaces.
                                String contentText = progress == 100 ? "已完成" : "0B/s".endsWith(speed) ? "已暂停"
                                        : networkType + "   " + currentSize + "/" + totalSize + "   " + speed;

                                remoteViews.setTextViewText(text_id, contentText);
                                remoteViews.setProgressBar(progress_id, 100, progress, false);
                                notification.contentView = remoteViews;
                                notificationManager.notify(notifyId, notification);
                            }

                        }
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    DownloadController.showMessage(context, getResString("bjskres_update_fail") + ":" + error);

                    if (notificationManager != null) {
                        // Removes the ongoing notification so a failed download leaves no progress
                        // entry behind.
                        notificationManager.cancel(notifyId);
                    }
                    break;
                case 3:
                    // Must run before the state is saved, because showNotification replaces
                    // notifyId and the key is the new id.
                    showNotification();
                    MConfigManager.setUpdateStartState(context, notifyId + "", true);
                    break;
            }
        }
    };


    void showNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        // The user can't swipe an ongoing event away; it goes only through cancel, which the shown
        // code calls on failure.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.tickerText = "游戏更新";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;

        int rlLayoutId = CommonUtil.getResourcesID("bjskres_update_notification", "layout", context);
        int icon_id = CommonUtil.getResourcesID("update_icon", "id", context);
        int title_id = CommonUtil.getResourcesID("update_name", "id", context);

        remoteViews = new RemoteViews(context.getPackageName(), rlLayoutId);
        remoteViews.setImageViewBitmap(icon_id, ((BitmapDrawable) CommonUtil.getAppIcon(context)).getBitmap());
        remoteViews.setTextViewText(title_id, CommonUtil.getAppName(context));

        notification.contentView = remoteViews;
        // Tapping the notification opens the app's launch activity; FLAG_UPDATE_CURRENT replaces
        // the extras of an existing matching PendingIntent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        //创建一个唯一的通知ID

        String tid = GameInfo.getGameId(context) + GameInfo.getGamePid(context) + GameInfo.getGameMid(context);
        log("通知栏任务ID：" + tid);

        // Letters and every zero are stripped and the rest is capped at eight digits, so the value
        // stays below Integer.MAX_VALUE; e.g. a10b203 becomes 10203, then 123.
        String tmpId = tid.replaceAll("[a-zA-Z]", "").replaceAll("0", "");

        if (tmpId.length() > 8) {
            tmpId = tmpId.substring(0, 8);
        }
        notifyId = Integer.parseInt(tmpId);
        log("启动通知栏进度框:" + notifyId);

        // The later progress, pause and cancel calls use this same id, so they replace this entry
        // in place.
        notificationManager.notify(notifyId, notification);
    }

    /**
     * 进入手机home界面
     */
    private void goHome() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK lets startActivity run from a context that is not an Activity; the HOME
        // category moves the app to the background without closing it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(i);
    }

    public void checkNetworkAndDownload(final String downloadUrl) {
        networkType = CommonUtil.getNetWorkTypeName(context);
        // With no network or an unknown type only a toast appears and nothing starts.
        if ("NO_NETWORK".equals(networkType) || "UNKNOWN".equals(networkType)) {
            ToastUtils.showToast(context, "当前无网络");
        } else if ("WIFI".equals(networkType)) {
            startDownload(downloadUrl);
        } else {
            // Any other type is treated as mobile data and needs confirmation; cancelling just
            // closes the prompt and nothing starts.
            final DialogBuilder builder = new DialogBuilder(context);
            builder.setTitle("下载提示")
                    .setMessage("您当前出于移动网络，继续下载游戏吗?")
                    .setPositiveButton("继续", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            startDownload(downloadUrl);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
            // The back key can't dismiss the prompt, so the user must pick one of the two buttons.
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Picks the largest unit the size reaches and uses integer division, so the value is
     * truncated: 1,572,864 bytes gives 1MB, and 1023 gives 1023B.
     */
    public String formatSize(long size) {
        String suffix = null;
        if (size >= 1024 * 1024 * 1024) {
            suffix = "GB";
            size = size / (1024 * 1024 * 1024);
        } else if (size >= 1024 * 1024) {
            suffix = "MB";
            size = size / (1024 * 1024);
        } else if (size >= 1024) {
            suffix = "KB";
            size = size / 1024;
        } else {
            suffix = "B";
        }
        return size + suffix;
    }

    private String getResString(String key) {
        // Without a context it returns an empty string instead of looking up the resource.
        if (null != context) {
            return CommonUtil.getStringByName(key, context);
        }
        return "";
    }
}
