package com.welverex.sns.activity;

import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

/**
 * The system messages screen.
 */
public class SystemMessageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.videochat_system_message);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
