/*
 * Activity that inflates photo_third_activity and, during initData, keeps the photo_third_urls
 * string extra from the intent that launched it.
 */
package com.welverex.sns.square.ui;

import android.content.Intent;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

public class PhotoThirdActivity extends BaseActivity {
    private String photoThirdUrls;
    @Override
    protected void initData() {
        super.initData();
        Intent intent=getIntent();
        photoThirdUrls=intent.getStringExtra("photo_third_urls");
    }
    @Override
    public int getLayoutId() {
        return R.layout.photo_third_activity;
    }
}
