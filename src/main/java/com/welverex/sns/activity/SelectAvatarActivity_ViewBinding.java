/*
 * Binds SelectAvatarActivity's view fields to views found by id in the given root view, and sends
 * clicks on the back image to onViewClicked through the binding library's debouncing listener.
 * unbind clears those fields and the click listener, and may run only once; a second call throws
 * IllegalStateException.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectAvatarActivity_ViewBinding implements Unbinder {
  private SelectAvatarActivity target;

  /**
   * Kept so unbind can remove the click listener from the back image.
   */
  private View backImgView;

  @UiThread
  public SelectAvatarActivity_ViewBinding(final SelectAvatarActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from source or has another type, with the
    // field name in the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", ImageView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAvatarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.titleTv = null;
    target.backImg = null;
    target.divider = null;
    target.rvPhoto = null;
    target.refreshLayout = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
