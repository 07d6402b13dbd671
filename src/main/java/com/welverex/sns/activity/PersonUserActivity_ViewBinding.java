/*
 * Connects PersonUserActivity's annotated fields and click methods to the views in a given root
 * view. The constructor looks up each required view by id, stores it in the activity's field, and
 * attaches click listeners to the back and follow views. unbind clears every field, detaches those
 * two listeners and drops the activity reference, and a second call throws IllegalStateException.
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
import com.welverex.sns.view.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonUserActivity_ViewBinding implements Unbinder {
  private PersonUserActivity target;

  /**
   * The back and follow views are kept so unbind can remove their listeners.
   */
  private View backImgView;

  private View followView;

  @UiThread
  public PersonUserActivity_ViewBinding(PersonUserActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // message names the field.
    target.momentsRv = Utils.findRequiredViewAsType(source, com.welverex.sns.R.id.moments_rv, "field 'momentsRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, com.welverex.sns.R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, com.welverex.sns.R.id.back_img, "field 'backImg'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after an accepted one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.coverBg = Utils.findRequiredViewAsType(source, com.welverex.sns.R.id.cover_bg, "field 'coverBg'", ImageView.class);
    target.headImg = Utils.findRequiredViewAsType(source, com.welverex.sns.R.id.head_img, "field 'headImg'", CircleImageView.class);
    view = Utils.findRequiredView(source, com.welverex.sns.R.id.iv_follow, "field 'ivFollow', method 'onViewClicked', and method 'onViewClicked'");
    target.ivFollow = Utils.castView(view, com.welverex.sns.R.id.iv_follow, "field 'ivFollow'", ImageView.class);
    followView = view;
    // One tap on the follow view calls both methods: first onViewClicked(View), whose follow case
    // is empty, then onViewClicked(), which opens chat or follows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
    target.nickNameTv = Utils.findRequiredViewAsType(source, com.welverex.sns.R.id.nick_name_tv, "field 'nickNameTv'", TextView.class);
    target.idTv = Utils.findRequiredViewAsType(source, com.welverex.sns.R.id.id_tv, "field 'idTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, com.welverex.sns.R.id.address_tv, "field 'addressTv'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, com.welverex.sns.R.id.tv_age, "field 'tvAge'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, com.welverex.sns.R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, com.welverex.sns.R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.welverex.sns.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonUserActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails fast instead of nulling a
    // released activity.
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
    target.tvSignature = null;
    target.refreshLayout = null;

    // The anonymous listeners hold the activity, so detaching them here releases that reference.
    backImgView.setOnClickListener(null);
    backImgView = null;
    followView.setOnClickListener(null);
    followView = null;
  }
}
