/*
 * Binds ten views from a fragment's layout into fields of ExamineMyFragment and routes clicks on
 * the head image to target.onViewClicked(). The constructor fills every field from the source view
 * tree, so it must run before the fragment touches any of them. unbind() reverses this once: it
 * clears the fields and detaches the one listener it registered.
 */
package com.welverex.sns.fragment;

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
import com.welverex.sns.view.CircleImageView;

public class ExamineMyFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); null means the bindings were already released.
   */
  private ExamineMyFragment target;

  /**
   * Kept apart from target.headImg so unbind() can still detach the click listener after that
   * field has been nulled.
   */
  private View headImgView;

  @UiThread
  public ExamineMyFragment_ViewBinding(final ExamineMyFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field if the id is absent or the view has
    // the wrong type, so a layout change fails here at bind time.
    target.momentsRv = Utils.findRequiredViewAsType(source, R.id.moments_rv, "field 'momentsRv'", RecyclerView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    target.coverBg = Utils.findRequiredViewAsType(source, R.id.cover_bg, "field 'coverBg'", ImageView.class);
    // The head image is looked up once and used twice: it is cast into the field and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onViewClicked'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", CircleImageView.class);
    headImgView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap calls onViewClicked() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivFollow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'ivFollow'", ImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'nickNameTv'", TextView.class);
    target.idTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'idTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamineMyFragment target = this.target;
    // A second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.momentsRv = null;
    target.backImg = null;
    target.coverBg = null;
    target.headImg = null;
    target.ivFollow = null;
    target.nickNameTv = null;
    target.idTv = null;
    target.addressTv = null;
    target.tvAge = null;
    target.ivSex = null;

    headImgView.setOnClickListener(null);
    headImgView = null;
  }
}
