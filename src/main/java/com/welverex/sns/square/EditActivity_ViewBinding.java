/*
 * Sets EditActivity's annotated view fields from the source view and sends clicks on the cancel
 * text and the publish image to onViewClicked through debouncing listeners. Utils throws if a
 * required id is missing or has the wrong type. unbind clears the fields and both listeners, so
 * the activity's views must not be used after it runs.
 */
package com.welverex.sns.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View tvCancelView;
  private View ivFabuView;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so one tap
    // starts one publish or finish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fabu, "field 'ivFabu' and method 'onViewClicked'");
    target.ivFabu = Utils.castView(view, R.id.iv_fabu, "field 'ivFabu'", ImageView.class);
    ivFabuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.cirCleEdt = Utils.findRequiredViewAsType(source, R.id.circle_edt, "field 'cirCleEdt'", EditText.class);
    target.myPhotoRv = Utils.findRequiredViewAsType(source, R.id.my_photo_rv, "field 'myPhotoRv'", RecyclerView.class);
    target.tvMaxlength = Utils.findRequiredViewAsType(source, R.id.tv_maxlength, "field 'tvMaxlength'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.ivFabu = null;
    target.cirCleEdt = null;
    target.myPhotoRv = null;
    target.tvMaxlength = null;

    // Detaching the listeners stops the views from keeping a reference back to the activity.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivFabuView.setOnClickListener(null);
    ivFabuView = null;
  }
}
