/*
 * Shows an explanation layout and, on confirm, asks the MainActivity for three runtime permissions
 * at once.
 */
package com.welverex.sns.view;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;

/**
 * Tells why the app needs the camera, the microphone and storage, and asks for them.
 */
public class PermissionApplyDialog extends Dialog {
    /**
     * These are requested together, so the system prompt shows them in sequence and the activity
     * receives all results in one callback.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public PermissionApplyDialog(final MainActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_permission);
        findViewById(R.id.permission_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request so the system prompt is not covered. The
                // answers reach the activity's permission-result callback with request code 100.
                dismiss();
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 100);
            }
        });
    }
}
