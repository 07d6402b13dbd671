/*
 * Connects AccountSettingsActivity's annotated fields to views found by ID under a root view, and
 * routes clicks on seven of them to the activity's onViewClicked. The constructor finds each view,
 * checks its type and stores it in the activity; it also stores each clickable view so unbind can
 * remove its listener. unbind must be called once, after which the activity's view fields are
 * null.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;

public class AccountSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null and uses that to refuse a second
   * call.
   */
  private AccountSettingsActivity target;

  /**
   * This field and the six below keep the clickable views only so unbind can clear their
   * listeners.
   */
  private View viewBackImg;

  private View viewAvatarContain;

  private View viewNicknameContain;

  private View viewAgeContain;

  private View viewSexContain;

  private View viewAddressContain;

  private View viewLoginOut;

  @UiThread
  public AccountSettingsActivity_ViewBinding(final AccountSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // Clickable views are found first and then cast separately, because the untyped view is also
    // needed for the listener and the stored reference.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    viewBackImg = view;
    // The debouncing listener drops a second click that arrives right after the first, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", CircleImageView.class);
    // The same pattern as the back button: find, cast, store, attach a listener that forwards to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_avatar_contain, "field 'rlAvatarContain' and method 'onViewClicked'");
    target.rlAvatarContain = Utils.castView(view, R.id.rl_avatar_contain, "field 'rlAvatarContain'", RelativeLayout.class);
    viewAvatarContain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_nickname_contain, "field 'rlNicknameContain' and method 'onViewClicked'");
    target.rlNicknameContain = Utils.castView(view, R.id.rl_nickname_contain, "field 'rlNicknameContain'", RelativeLayout.class);
    viewNicknameContain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_age_contain, "field 'rlAgeContain' and method 'onViewClicked'");
    target.rlAgeContain = Utils.castView(view, R.id.rl_age_contain, "field 'rlAgeContain'", RelativeLayout.class);
    viewAgeContain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sex_contain, "field 'rlSexContain' and method 'onViewClicked'");
    target.rlSexContain = Utils.castView(view, R.id.rl_sex_contain, "field 'rlSexContain'", RelativeLayout.class);
    viewSexContain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_address_contain, "field 'rlAddressContain' and method 'onViewClicked'");
    target.rlAddressContain = Utils.castView(view, R.id.rl_address_contain, "field 'rlAddressContain'", RelativeLayout.class);
    viewAddressContain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    // The signature row is bound as a plain field with no listener, matching its absence from the
    // activity's click list.
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.rlSignatureContain = Utils.findRequiredViewAsType(source, R.id.rl_signature_contain, "field 'rlSignatureContain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login_out, "field 'tvLoginOut' and method 'onViewClicked'");
    target.tvLoginOut = Utils.castView(view, R.id.tv_login_out, "field 'tvLoginOut'", TextView.class);
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSettingsActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity must not touch these
    // views after unbind.
    target.titleTv = null;
    target.backImg = null;
    target.rightTv = null;
    target.rightImg = null;
    target.headImg = null;
    target.rlAvatarContain = null;
    target.tvNickName = null;
    target.rlNicknameContain = null;
    target.tvAge = null;
    target.rlAgeContain = null;
    target.tvSex = null;
    target.rlSexContain = null;
    target.tvAddress = null;
    target.rlAddressContain = null;
    target.tvId = null;
    target.tvSignature = null;
    target.rlSignatureContain = null;
    target.tvLoginOut = null;

    // Removing listeners first drops each view's reference to the activity, then the stored view
    // is released.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewAvatarContain.setOnClickListener(null);
    viewAvatarContain = null;
    viewNicknameContain.setOnClickListener(null);
    viewNicknameContain = null;
    viewAgeContain.setOnClickListener(null);
    viewAgeContain = null;
    viewSexContain.setOnClickListener(null);
    viewSexContain = null;
    viewAddressContain.setOnClickListener(null);
    viewAddressContain = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
  }
}
