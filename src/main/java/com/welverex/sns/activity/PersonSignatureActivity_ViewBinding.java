/*
 * Stores PersonSignatureActivity's title bar views and signature input from the root view, and
 * nulls them in unbind. No listeners are attached here.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binds PersonSignatureActivity's views. The activity sets its own click listeners in initListener.
 */
public class PersonSignatureActivity_ViewBinding implements Unbinder {
  private PersonSignatureActivity target;

  @UiThread
  public PersonSignatureActivity_ViewBinding(PersonSignatureActivity target, View source) {
    this.target = target;

    // back_img, title_tv and right_tv are the shared title bar ids, stored here under this
    // activity's own field names.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitleName'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'tvTitleRight'", TextView.class);
    // Throws at binding time if et_person_signature is missing or is not an EditText.
    target.etPersonText = Utils.findRequiredViewAsType(source, R.id.et_person_signature, "field 'etPersonText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonSignatureActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.tvTitleRight = null;
    target.etPersonText = null;
  }
}
