/*
 * Looks up PersonImageActivity's five views in the given root and stores them in the activity's
 * fields; unbind sets those fields back to null. The layout must already be in place when the
 * constructor runs, and unbind may be called only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binds PersonImageActivity's views. The activity sets its own click listeners in initView.
 */
public class PersonImageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a second unbind finds it null and throws.
   */
  private PersonImageActivity target;

  @UiThread
  public PersonImageActivity_ViewBinding(PersonImageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvReplacePicture = Utils.findRequiredViewAsType(source, R.id.tv_replace_picture, "field 'tvReplacePicture'", TextView.class);
    target.personImagePortrait = Utils.findRequiredViewAsType(source, R.id.person_image_portrait, "field 'personImagePortrait'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.ivImageBj = Utils.findRequiredViewAsType(source, R.id.iv_image_bj, "field 'ivImageBj'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind is caught by the check above.
    this.target = null;

    target.ivBack = null;
    target.tvReplacePicture = null;
    target.personImagePortrait = null;
    target.rl = null;
    target.ivImageBj = null;
  }
}
