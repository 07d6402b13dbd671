/*
 * Wraps the vip_dialog layout: the caller supplies the message and cancel behaviour, and can then
 * set the button text and click action.
 */
package com.welverex.sns.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welverex.sns.R;

/**
 * Tells a user who is not a member what membership opens, with one button that leads on. A tap
 * outside closes it only when cancelable; the back key always does.
 */
public class VipDialog extends Dialog {
    private TextView confirmTv;

    public VipDialog(Activity activity, String message, boolean cancelable) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vip_dialog);
        // This only governs taps outside the dialog. The back key still cancels, because
        // setCancelable is never changed here.
        setCanceledOnTouchOutside(cancelable);
        ((TextView) findViewById(R.id.vip_message_tv)).setText(message);
        // Kept in a field so the setters below can change the button after construction.
        confirmTv = findViewById(R.id.vip_confirm_tv);
    }

    public void setConfirmText(String text) {
        confirmTv.setText(text);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        // Tapping the button does not close the dialog by itself, so the listener must call
        // dismiss if the dialog should close.
        confirmTv.setOnClickListener(listener);
    }
}
