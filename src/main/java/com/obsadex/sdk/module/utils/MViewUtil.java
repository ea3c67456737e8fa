/*
 * Shows a two-button exit confirmation dialog and reports the player's choice through a
 * ResultCallback, alongside the toast helpers it inherits.
 */
package com.obsadex.sdk.module.utils;

import android.content.Context;
import android.view.View;

import com.obsadex.sdk.confuse.dialog.DialogBuilder;
import com.obsadex.sdk.framework.interfaces.ResultCallback;
import com.obsadex.sdk.framework.utils.ToastUtils;

public class MViewUtil extends ToastUtils {
    public static void showAndoridExit(Context context, final ResultCallback resultCallback) {
        // Declared final so both anonymous click listeners can dismiss this same dialog instance.
        final DialogBuilder dialog = new DialogBuilder(context);
        dialog.setTitle("退出游戏").setMessage("还有更精彩的内容等着您，确定现在退出游戏吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button dismisses the dialog before it notifies, so the callback
                        // runs after the dialog has closed. A null callback is allowed, and the
                        // choice then only closes the dialog.
                        dialog.dismiss();
                        if (resultCallback != null) {
                            resultCallback.onSuccess();
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (resultCallback != null) {
                    resultCallback.onFail("取消退出");
                }
            }
        });

        // 显示
        dialog.show();
    }

}
