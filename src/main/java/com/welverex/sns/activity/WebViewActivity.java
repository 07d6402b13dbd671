/*
 * This screen relies on BaseActivity's hook order. initParams runs before initView, so the url and
 * title extras are already read when the views are filled. The views themselves are bound before
 * either hook runs.
 */
package com.welverex.sns.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

/**
 * A web page screen: shows the "title" extra in its title bar and loads the "url" extra in its
 * WebView; the back control closes it.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.web_view)
    WebView webView;

    private String url;
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initParams() {
        super.initParams();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {
        super.initView();
        titleTv.setText(title);
        // Links open inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Scripts on the loaded page run only because of this setting; a WebView keeps JavaScript
        // off by default.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown, so its resources are freed
        // when the screen goes away.
        webView.destroy();
    }
}
