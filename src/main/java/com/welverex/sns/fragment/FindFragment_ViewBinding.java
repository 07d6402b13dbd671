/*
 * Connects FindFragment's four view fields and two click handlers to the inflated layout, and
 * releases them in unbind. The constructor looks up each required view by id and fails with the
 * given description if one is missing or of the wrong type. Clicks are wrapped in
 * DebouncingOnClickListener, so quick repeat taps are dropped. unbind may run only once, and it
 * clears both the fragment's fields and the listeners.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * The close view is kept only so unbind can remove its click listener.
   */
  private View closeImgView;

  private View backImgView;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    // The description text appears in the exception if this id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.close_img, "field 'imgClose' and method 'goFirstPage'");
    target.imgClose = Utils.castView(view, R.id.close_img, "field 'imgClose'", ImageView.class);
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFirstPage();
      }
    });
    target.webProgress = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'webProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'webViewGoBack'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webViewGoBack();
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call fails the check above instead of touching
    // null views.
    this.target = null;

    target.imgClose = null;
    target.webProgress = null;
    target.backImg = null;
    target.webView = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // listeners.
    closeImgView.setOnClickListener(null);
    closeImgView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
