/*
 * Stores VideoCoverActivity's title, frame grid, seek bar and current frame image. It wires
 * right_tv and back_img through debouncing click listeners and keeps both views so unbind can
 * detach the listeners. The layout holding all six ids must be in place before binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binds VideoCoverActivity's views; back_img calls back() and right_tv saveBmpToFileAndReturn().
 */
public class VideoCoverActivity_ViewBinding implements Unbinder {
  private VideoCoverActivity target;

  /**
   * Held only for unbind; the activity's tvRight and imgBack fields point at the same two views.
   */
  private View rightView;
  private View backView;

  @UiThread
  public VideoCoverActivity_ViewBinding(final VideoCoverActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    // right_tv is needed as a field and as a click source, so it is found once and then cast into
    // tvRight.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'tvRight' and method 'saveBmpToFileAndReturn'");
    target.tvRight = Utils.castView(view, R.id.right_tv, "field 'tvRight'", TextView.class);
    rightView = view;
    // Debounced, so a fast double tap on right_tv calls saveBmpToFileAndReturn once rather than
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveBmpToFileAndReturn();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.frame_img_grid, "field 'gridView'", GridView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.imgCurrentFrame = Utils.findRequiredViewAsType(source, R.id.current_frame_img, "field 'imgCurrentFrame'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.imgBack = null;
    target.gridView = null;
    target.seekBar = null;
    target.imgCurrentFrame = null;

    // Removing the listeners drops their references to the activity along with the views.
    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
