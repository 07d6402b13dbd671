/*
 * Shows the callee from the serialized LiveCallBean extra, and on cancel ends the call through
 * CallHelper. While in front it sets isVideoLiveRunning, the same flag the answer and live screens
 * set.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.utils.AppSettings;
import com.welverex.sns.utils.CallHelper;

/**
 * The caller's screen while the call rings: the callee (to_user of the extra "liveCallBean") and a
 * cancel that ends the call.
 */
public class InviteCallActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_call;
    }

    @Override
    public void initView() {
        super.initView();
        // The extra must hold a LiveCallBean. Without one, the cast yields null and getToUser
        // throws.
        LiveCallBean.UserBean toUser = ((LiveCallBean) getIntent().getSerializableExtra("liveCallBean")).getToUser();
        ((TextView) findViewById(R.id.call_nickname_tv)).setText(toUser.getNickname());
        Glide.with(this).load(toUser.getAvatar()).placeholder(R.mipmap.default_head)
                .into((ImageView) findViewById(R.id.call_head_img));
        findViewById(R.id.call_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallHelper.stop();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on resume and cleared on pause, so the flag follows whether this screen is in front.
        AppSettings.getInstance().putBoolean("isVideoLiveRunning", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSettings.getInstance().putBoolean("isVideoLiveRunning", false);
    }
}
