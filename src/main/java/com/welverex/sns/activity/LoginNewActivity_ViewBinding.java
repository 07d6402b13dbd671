/*
 * Connects the annotated fields of LoginNewActivity to views in the given layout and sends taps on
 * the code and login buttons to onViewClicked. The constructor looks up each view by id as a
 * required view of the field's type. It keeps the two clickable views so unbind can detach their
 * listeners. unbind clears every field and both listeners, and a second call throws
 * IllegalStateException.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class LoginNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses null as the sign that unbinding has already happened.
   */
  private LoginNewActivity target;

  private View viewGetVerificationCode;

  private View viewLogin;

  @UiThread
  public LoginNewActivity_ViewBinding(final LoginNewActivity target, View source) {
    this.target = target;

    View view;
    target.weChat = Utils.findRequiredViewAsType(source, R.id.weChat, "field 'weChat'", ImageView.class);
    target.QQ = Utils.findRequiredViewAsType(source, R.id.QQ, "field 'QQ'", ImageView.class);
    target.sina = Utils.findRequiredViewAsType(source, R.id.sina, "field 'sina'", ImageView.class);
    target.telephoneIcon = Utils.findRequiredViewAsType(source, R.id.telephone_icon, "field 'telephoneIcon'", ImageView.class);
    target.rlBj = Utils.findRequiredViewAsType(source, R.id.rl_bj, "field 'rlBj'", RelativeLayout.class);
    target.llUserAgreement = Utils.findRequiredViewAsType(source, R.id.ll_user_agreement, "field 'llUserAgreement'", LinearLayout.class);
    target.etTelephone = Utils.findRequiredViewAsType(source, R.id.et_telephone, "field 'etTelephone'", EditText.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_verification_code, "field 'tvGetVerificationCode' and method 'onViewClicked'");
    target.tvGetVerificationCode = Utils.castView(view, R.id.tv_get_verification_code, "field 'tvGetVerificationCode'", TextView.class);
    viewGetVerificationCode = view;
    // The debouncing listener drops a click that comes in before the previous one has been
    // handled, so a fast double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPhoneContain = Utils.findRequiredViewAsType(source, R.id.tv_phone_contain, "field 'tvPhoneContain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails the check above.
    this.target = null;

    target.weChat = null;
    target.QQ = null;
    target.sina = null;
    target.telephoneIcon = null;
    target.rlBj = null;
    target.llUserAgreement = null;
    target.etTelephone = null;
    target.etVerificationCode = null;
    target.tvGetVerificationCode = null;
    target.tvPhoneContain = null;
    target.tvLogin = null;

    // Detaching the listeners stops the views from calling back into the activity after unbinding.
    viewGetVerificationCode.setOnClickListener(null);
    viewGetVerificationCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
