/*
 * Builds an incoming-invite screen from intent extras alone, reusing the call answer layout.
 * Accept passes the inviter's uid, nickname and avatar to the video live screen under the extra
 * names that screen reads, then closes. No call is started or stopped here.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

/**
 * An invitation from a recommended user: nickname, avatar and picture from the intent
 * fromuser_nickname, fromuser_avatar and fromuser_image_url (fromuser_video_url is not played).
 * Decline closes; accept opens the video live screen with the user fromuser_invite_form_touid.
 */
public class FakeInviteActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_answer;
    }

    @Override
    public void initView() {
        super.initView();
        // Final so the accept listener can read the same extras later, when it builds the next
        // intent.
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.answer_nickname_tv)).setText(intent.getStringExtra("fromuser_nickname"));
        // The default head shows until the avatar loads; the picture below has no placeholder, so
        // it stays empty until loaded.
        Glide.with(this).load(intent.getStringExtra("fromuser_avatar")).placeholder(R.mipmap.default_head)
                .into((ImageView) findViewById(R.id.answer_head_img));
        Glide.with(this).load(intent.getStringExtra("fromuser_image_url")).into((ImageView) findViewById(R.id.answer_image_img));
        findViewById(R.id.answer_accept_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toUid, to_nickname and to_avatar are the keys VideoLiveWithFaceUActivity reads.
                // If fromuser_invite_form_touid is absent, toUid arrives null there, and that
                // screen then leaves its head and follow actions idle.
                startActivity(new Intent(FakeInviteActivity.this, VideoLiveWithFaceUActivity.class)
                        .putExtra("toUid", intent.getStringExtra("fromuser_invite_form_touid"))
                        .putExtra("to_nickname", intent.getStringExtra("fromuser_nickname"))
                        .putExtra("to_avatar", intent.getStringExtra("fromuser_avatar")));
                // Finishing removes the invite from the back stack, so leaving the live screen
                // does not return to it.
                finish();
            }
        });
        findViewById(R.id.answer_decline_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decline only closes; unlike LiveCallAnswerActivity it does not call
                // CallHelper.stop.
                finish();
            }
        });
    }
}
