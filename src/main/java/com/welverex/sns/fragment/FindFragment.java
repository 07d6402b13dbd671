/*
 * Shows a WebView that loads a page built from a configured domain plus request parameters, with
 * back and close buttons above it. initData() sets up the WebView, its client, its progress bar
 * and a JavaScript bridge, then builds and loads currentUrl. back_img steps back through web
 * history, while close_img reloads that first URL. The client's full-screen callback sets
 * inFullScreen, which hides both buttons and stops the hardware back key from walking web history.
 * onDestroyView() tears the WebView down before the view bindings are released.
 */
package com.welverex.sns.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.net.UrlParams;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.utils.AppSettings;
import com.welverex.sns.utils.CustomWebViewClient;
import com.welverex.sns.utils.JsBridge;
import com.welverex.sns.utils.ProgressWebChromeClient;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.utils.TokenManager;

public class FindFragment extends BaseFragment {

    @BindView(R.id.close_img)
    ImageView imgClose;
    @BindView(R.id.web_progress)
    ProgressBar webProgress;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.web_view)
    WebView webView;
    private View rootView;
    private String currentUrl;
    private CustomWebViewClient webClient;
    /**
     * Written only by the full-screen listener and read only by the key listener.
     */
    private  boolean inFullScreen;
    Unbinder unbinder;

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_find, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.back_img)
    public void webViewGoBack(){
        webView.goBack();
    }

    @OnClick(R.id.close_img)
    public void goFirstPage(){
        // Returns to the start page by loading currentUrl again, not by walking the history.
        webView.loadUrl(currentUrl);
    }

    @Override
    protected void initData() {
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down half of a back press is handled, and only outside full screen.
                // When the page has no history, returning false lets the back press reach the host
                // as usual.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK && !inFullScreen){
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        // The cast requires the hosting activity to be a BaseActivity.
        webClient = new CustomWebViewClient((BaseActivity) getActivity());
        webClient.setFullScreenListener(new CustomWebViewClient.FullScreenListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                // Hiding both buttons in full screen leaves the video or page the whole area.
                inFullScreen = isFullScreen;
                backImg.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
                imgClose.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            }
        });
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new ProgressWebChromeClient(getActivity(), webProgress));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Exposes JsBridge to page scripts under the quoted name. JavaScript must be enabled, as
        // it is above, for scripts to reach it.
        webView.addJavascriptInterface(new JsBridge(getContext()), "welverex");
        // Falls back to the built-in domain when the setting is absent.
        String webImBackUpDomain = AppSettings.getInstance().getString("webImBackUpDomain", "https://web.site.example");
        String userId = SpUtils.getInstance().getString("user_uid", "");
        String deviceId = ScreenUtils.getDeviceId(MyApplication.getInstance());
        // A token for this device is fetched and saved with the user id and the current time
        // before the page URL is built.
        String token = TokenManager.getInstance().getToken(deviceId);
        String timestamp = System.currentTimeMillis() + "";
        TokenManager.getInstance().saveToken(userId, token, timestamp);
        // The domain gets a fixed page path plus the query string from UrlParams. The result is
        // kept so close_img can return to it.
        currentUrl = webImBackUpDomain + "/welfare/taolu.html?" + UrlParams.getParams();
        webView.loadUrl(currentUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destroy() comes after the clears and before the field is nulled, because this reference
        // is the only way to reach the WebView.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.destroy();
        webView = null;
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }
}
