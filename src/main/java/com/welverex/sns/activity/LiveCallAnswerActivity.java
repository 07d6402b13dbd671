/*
 * Reads the caller once in initParams and keeps it for both the display and the accept handler.
 * Accept hands the caller's uid, nickname and avatar to the video live screen under the extras
 * that screen reads, then finishes. Decline stops the call through CallHelper. isVideoLiveRunning
 * is true only while this screen is in front.
 */
package com.welverex.sns.activity;

import android.content.Intent;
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
 * The callee's screen: the caller (from_user of the extra "liveCallBean"); accept opens the video
 * live screen with the caller, decline ends the call.
 */
public class LiveCallAnswerActivity extends BaseActivity {
    /**
     * Read by initView and by the accept click; both assume it has been set.
     */
    private LiveCallBean.UserBean fromUser;

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_answer;
    }

    @Override
    protected void initParams() {
        super.initParams();
        fromUser = ((LiveCallBean) getIntent().getSerializableExtra("liveCallBean")).getFromUser();
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.answer_nickname_tv)).setText(fromUser.getNickname());
        Glide.with(this).load(fromUser.getAvatar()).placeholder(R.mipmap.default_head)
                .into((ImageView) findViewById(R.id.answer_head_img));
        findViewById(R.id.answer_accept_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept does not call CallHelper.stop, so the call continues into the live
                // screen, whose leaveRoom stops it.
                startActivity(new Intent(LiveCallAnswerActivity.this, VideoLiveWithFaceUActivity.class)
                        .putExtra("toUid", fromUser.getUid())
                        .putExtra("to_nickname", fromUser.getNickname())
                        .putExtra("to_avatar", fromUser.getAvatar()));
                // Finishing takes the answer screen off the back stack, so leaving the live screen
                // does not return here.
                finish();
            }
        });
        findViewById(R.id.answer_decline_tv).setOnClickListener(new View.OnClickListener() {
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
        // Paired with onPause below, so the flag is true only while this screen is in front.
        AppSettings.getInstance().putBoolean("isVideoLiveRunning", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSettings.getInstance().putBoolean("isVideoLiveRunning", false);
    }
}
