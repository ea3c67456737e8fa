/*
 * Shows a single-line new-message notice whose bubble background points left or right. Either
 * constructor inflates the layout into this view and sets the text. setOrientation then picks the
 * matching background drawable and returns this view, so calls can be chained.
 */
package com.obsadex.sdk.s.app.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsadex.sdk.framework.utils.CommonUtil;

public class FloatMessageView extends LinearLayout {
    private Context context;
    private View popView;
    private TextView textView;
    private LinearLayout layout;

    public FloatMessageView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public enum Orientaion {
        LEFT, RIGHT
    }

    /**
     * Takes an Orientaion, so it overloads rather than overrides LinearLayout.setOrientation(int).
     * Any value other than LEFT, including null, selects the right-hand background.
     */
    public View setOrientation(Orientaion orientation) {
        if (orientation == Orientaion.LEFT) {
            int resId = CommonUtil.getResourcesID("bjskres_floatbutton_message_left", "drawable", context);
            layout.setBackgroundResource(resId);
        } else {
            int resId = CommonUtil.getResourcesID("bjskres_floatbutton_message_right", "drawable", context);
            layout.setBackgroundResource(resId);
        }
        return this;
    }

    public FloatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {

        if (popView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout id is resolved against the context's package name. With this view as the
            // root, the layout attaches here and popView is this view itself.
            popView = inflater.inflate(context.getResources().getIdentifier(
                    "bjskres_float_message_view", "layout", context.getPackageName()
            ), this);
        }
        // layout must be found here because setOrientation sets its background and would fail on a
        // null reference.
        layout = popView.findViewById(CommonUtil.getResourcesID("bjskres_float_message_layout", "id", context));
        textView = popView.findViewById(CommonUtil.getResourcesID("bjskres_float_message_txt", "id", context));
        textView.setSingleLine();
        textView.setText(CommonUtil.getStringByName("bjskres_float_window_new_message", context));
    }
}
