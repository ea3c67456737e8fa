/*
 * Turns a TextView into a countdown button: while a CountDownTool runs, the view is disabled and
 * shows the seconds left, and at the end it gets its old text back and is enabled again. The
 * callback set in the constructor does all the view work, while start and stop only forward to the
 * tool.
 */
package com.obsadex.sdk.framework.view.common;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.obsadex.sdk.framework.model.CountDownTool;

public class CountDownTextHelper {

    private CountDownTool countDownTool;

    public CountDownTextHelper(final TextView textView, int countDownSeconds, final Activity activity) {
        // Captured once at construction so onEnd can restore it; text set on the view later is
        // overwritten when a countdown ends.
        final  String originalText = (String) textView.getText();
        countDownTool = new CountDownTool(countDownSeconds);
        countDownTool.setCallback(new CountDownTool.CountDownFeedBack() {
            @Override
            public void onStart() {
                textView.setEnabled(false);
                textView.setClickable(false);
            }

            @Override
            public void onTick(int second) {
                // Shows e.g. "59s", and the color is looked up by resource name again on every
                // tick.
                textView.setText(second + "s");
                textView.setTextColor(activity.getResources().getColor(getResourceId("bjskres_countdown_number", "color", activity)));
            }

            @Override
            public void onEnd() {
                textView.setText(originalText);
                // The text size is set to 10 at each end of a countdown, whatever size the view
                // had before.
                textView.setTextSize(10f);
                textView.setTextColor(activity.getResources().getColor(getResourceId("bjskres_login_text_black", "color", activity)));
                textView.setEnabled(true);
                textView.setClickable(true);
            }
        });
    }

    public void stop() {
        countDownTool.cancel();
    }

    public void start() {
        countDownTool.start();
    }


    /**
     * Finds a resource id by name in the activity's package; getIdentifier returns 0 when nothing
     * matches.
     */
    private int getResourceId(String name, String type, Activity activity) {
        int id = 0;
        try {
            id = activity.getResources().getIdentifier(name,
                    type, activity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("CountDownView", "资源未找到：name=" + name + "_type=" + type);
        }
        return id;
    }

}
