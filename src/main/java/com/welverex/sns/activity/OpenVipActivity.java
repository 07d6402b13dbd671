/*
 * Shows a fixed title and a back button; VipDialog and the charge action in
 * VideoLiveWithFaceUActivity both open it.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

/**
 * The membership screen that VipDialog leads to: a title and a back button.
 */
public class OpenVipActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.plain_title_activity;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.open_vip_title);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen opened it.
                finish();
            }
        });
    }
}
