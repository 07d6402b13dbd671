/*
 * A dialog with two choices whose clicks both go to onClick. onClick closes the dialog and then
 * tells the callback that was given to show or showDialog. Closing it with the back key or an
 * outside touch skips onClick, so the callback hears nothing in that case.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.welverex.sns.R;

/**
 * Asks where a photo comes from: the album, or cancel. The callback hears the choice; without one
 * both choices just close the dialog.
 */
public class PickerDialog extends Dialog implements View.OnClickListener {
    private PickerCallback callback;

    public PickerDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_picker);
        findViewById(R.id.picker_photo_tv).setOnClickListener(this);
        findViewById(R.id.picker_cancel_tv).setOnClickListener(this);
    }

    public void show(PickerCallback callback) {
        showDialog(callback);
    }

    public void showDialog(PickerCallback callback) {
        this.callback = callback;
        show();
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the callback runs, so the callback may open another
        // dialog.
        dismiss();
        if (callback == null) {
            return;
        }
        if (view.getId() == R.id.picker_photo_tv) {
            callback.onPickPhoto();
        } else {
            callback.onCancel();
        }
    }

    public interface PickerCallback {
        void onPickPhoto();

        void onCancel();
    }
}
