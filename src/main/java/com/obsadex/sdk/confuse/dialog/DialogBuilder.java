/*
 * A two-button dialog built from a layout that is found by name at runtime, then filled through
 * chained setters that each return the same dialog. The constructor looks up the four views once
 * and keeps them in fields; the setters only change those views. Visibility follows the text: an
 * empty or null title or button text hides that view, so a dialog can show a single button.
 */
package com.obsadex.sdk.confuse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obsadex.sdk.framework.utils.CommonUtil;

/**
 * A plain confirmation dialog (layout bjskres_dialog_builder): title, message and two buttons.
 * A button whose text was never set stays hidden. The click listeners don't dismiss the dialog.
 */
public class DialogBuilder extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    public DialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resource ids are looked up by name, so the host app must contain this layout and these
        // ids; a missing name resolves to 0.
        setContentView(CommonUtil.getResourcesID("bjskres_dialog_builder", "layout", context));
        titleView = findViewById(CommonUtil.getResourcesID("bjskres_dialog_title", "id", context));
        messageView = findViewById(CommonUtil.getResourcesID("bjskres_dialog_message", "id", context));
        positiveButton = findViewById(CommonUtil.getResourcesID("bjskres_dialog_positive", "id", context));
        negativeButton = findViewById(CommonUtil.getResourcesID("bjskres_dialog_negative", "id", context));
    }

    public DialogBuilder setTitle(String title) {
        titleView.setText(title);
        // The text is stored even while the view is hidden, so a later non-empty title shows the
        // view again.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        // Unlike the title and the buttons, the message view is never hidden, even for an empty
        // message.
        messageView.setText(message);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(positiveButton, text, listener);
    }

    public DialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(negativeButton, text, listener);
    }

    private DialogBuilder setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        // The listener is attached as given and must call dismiss itself, as SdkPlatform's
        // listeners do.
        button.setOnClickListener(listener);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }
}
