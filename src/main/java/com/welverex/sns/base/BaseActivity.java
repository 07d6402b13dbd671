/*
 * Gives every screen one progress dialog, created lazily and shared by showLoading and
 * hideLoading; both post their work to the UI thread. onDestroy dismisses the dialog if it is
 * still on screen. Subclasses override only the hooks they need, since each one is empty here.
 */
package com.welverex.sns.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. onCreate sets the layout of getLayoutId(), binds the views, then runs
 * the hooks in this order: initParams, initData, initView, initTitle, initListener, initShareConfig,
 * onReady. onStart, onResume and onStop call onBaseStart, onBaseResume and onBaseStop.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showLoading and reused after that; null means loading was never shown.
     */
    private ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding comes after setContentView, because the views must exist first, and before the
        // hooks, so that every hook can use the bound fields.
        ButterKnife.bind(this);
        initParams();
        initData();
        initView();
        initTitle();
        initListener();
        initShareConfig();
        onReady();
    }

    /**
     * Reads the intent's extras.
     */
    protected void initParams() {
    }

    protected void initData() {
    }

    public void initView() {
    }

    public void initTitle() {
    }

    public void initListener() {
    }

    public void initShareConfig() {
    }

    public void onReady() {
    }

    public void onBaseStart() {
    }

    public void onBaseResume() {
    }

    public void onBaseStop() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        onBaseStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onBaseResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onBaseStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a dialog from outliving its window when the screen closes while
        // loading.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows a progress dialog; may be called from any thread.
     */
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A screen that is already finishing gets no dialog.
                if (isFinishing()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(BaseActivity.this);
                    // The dialog is not cancelable, so the back key cannot close it; only
                    // hideLoading or onDestroy does.
                    loadingDialog.setCancelable(false);
                }
                // Calling show on a dialog that is already showing still leaves one dialog.
                // Repeated showLoading calls therefore stack nothing, and a single hideLoading
                // clears it.
                loadingDialog.show();
            }
        });
    }

    /**
     * Hides the progress dialog; may be called from any thread.
     */
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
