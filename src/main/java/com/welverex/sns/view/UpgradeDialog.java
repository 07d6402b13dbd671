/*
 * The constructor fills the texts from AppSettings and sets whether the dialog can be cancelled.
 * Confirm starts an OkHttp download into the cache directory. OkHttp callbacks run off the main
 * thread, so success and failure post back through runOnUiThread. On success the dialog closes and
 * an EventBus event carries the APK path.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.bean.EventBusBean;
import com.welverex.sns.utils.AppSettings;
import com.welverex.sns.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the upgrade ConfigManager.saveUpgrade saved (version name, description) and, on confirm,
 * downloads the APK and hands its path to the main screen's install step ("requestPakageInstall").
 * A forced upgrade cannot be cancelled.
 */
public class UpgradeDialog extends Dialog {
    private final MainActivity activity;
    private final TextView tvTitle;
    private final TextView tvDesc;
    private final TextView tvCancel;
    private final TextView tvConfirm;
    /**
     * The link is read when the dialog is built. Changes to the stored upgrade link after that do
     * not reach this dialog.
     */
    private String url;

    public UpgradeDialog(MainActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_upgrade);
        tvTitle = findViewById(R.id.upgrade_title_tv);
        tvDesc = findViewById(R.id.upgrade_desc_tv);
        tvCancel = findViewById(R.id.upgrade_cancel_tv);
        tvConfirm = findViewById(R.id.upgrade_confirm_tv);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download();
            }
        });
        // Called from the constructor, so the stored upgrade settings must already be saved when
        // the dialog is created.
        showUpgrade();
    }

    private void showUpgrade() {
        AppSettings settings = AppSettings.getInstance();
        url = settings.getString("upgrade_url", "");
        tvTitle.setText(activity.getString(R.string.main_upgrade_title) + " " + settings.getString("upgrade_version_name", ""));
        tvDesc.setText(settings.getString("upgrade_desc", ""));
        // Only the exact string "1" forces the upgrade. A missing key defaults to "0", which
        // leaves it optional.
        boolean force = "1".equals(settings.getString("upgrade_force", "0"));
        // A forced dialog ignores the back key and outside taps, and hiding Cancel below leaves
        // download as the only way out.
        setCancelable(!force);
        tvCancel.setVisibility(force ? View.GONE : View.VISIBLE);
    }

    private void download() {
        // The button is disabled until the download succeeds or fails, so repeated taps cannot
        // start a second download.
        tvConfirm.setEnabled(false);
        tvConfirm.setText(R.string.main_upgrade_downloading);
        // The same file name is reused, so each download overwrites the previous APK.
        final File apk = new File(activity.getCacheDir(), "upgrade.apk");
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status takes the same path as a network error: a toast, and the button
                // enabled again.
                if (!response.isSuccessful()) {
                    onDownloadFailed();
                    return;
                }
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(apk);
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8192-byte chunks until read returns -1 at the end of the body.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                out.close();
                response.close();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        // The event name must match what the main screen's subscriber listens for;
                        // the spelling stands as written.
                        EventBus.getDefault().post(new EventBusBean<>("requestPakageInstall", apk.getPath()));
                    }
                });
            }
        });
    }

    /**
     * Runs on the UI thread because both OkHttp callbacks arrive on a background thread and the
     * views must only be touched from the main thread.
     */
    private void onDownloadFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(activity, R.string.main_upgrade_failed);
                tvConfirm.setText(R.string.main_upgrade_confirm);
                tvConfirm.setEnabled(true);
            }
        });
    }
}
