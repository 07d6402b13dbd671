/*
 * Sets PhotoSquareActivity's back image, title, right text and pager fields from the source view,
 * and sends back-image clicks to back() through a debouncing listener. unbind clears the fields
 * and the listener and may run only once.
 */
package com.welverex.sns.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.PhotoViewPager;

public class PhotoSquareActivity_ViewBinding implements Unbinder {
  private PhotoSquareActivity target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View backView;

  @UiThread
  public PhotoSquareActivity_ViewBinding(PhotoSquareActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    backView = view;
    // Repeat taps that come in quick succession are ignored, so one tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'tvRight'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'mViewPager'", PhotoViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoSquareActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.mViewPager = null;

    // Detaching the listener stops the view from keeping a reference back to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
