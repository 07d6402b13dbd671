package com.welverex.sns.activity;

import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.AppSettings;

/**
 * The chat with one user (extras toUid, to_nickname, unread_count): titled with the nickname,
 * showing the unread count. While shown, no chat notifications are made.
 */
public class FriendChatActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_chat;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("to_nickname"));
        ((TextView) findViewById(R.id.chat_unread_tv)).setText(
                getString(R.string.videochat_unread_count, getIntent().getIntExtra("unread_count", 0)));
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppSettings.getInstance().putBoolean("isMessageChatRunning", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSettings.getInstance().putBoolean("isMessageChatRunning", false);
    }
}
