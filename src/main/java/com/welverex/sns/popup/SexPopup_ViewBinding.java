/*
 * Connects SexPopup's two radio buttons to its fields and click handler, then undoes that in
 * unbind. The constructor looks up each view in source, casts it to RadioButton, stores it in the
 * target and keeps its own reference so unbind can later drop the click listener.
 */
package com.welverex.sns.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class SexPopup_ViewBinding implements Unbinder {
  private SexPopup target;

  private View manView;

  private View womanView;

  @UiThread
  public SexPopup_ViewBinding(SexPopup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the quoted text names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.rb_man, "field 'rbMan' and method 'onViewClicked'");
    target.rbMan = Utils.castView(view, R.id.rb_man, "field 'rbMan'", RadioButton.class);
    manView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession before forwarding
    // to onViewClicked, which limits repeat update requests from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_woman, "field 'rbWoman' and method 'onViewClicked'");
    target.rbWoman = Utils.castView(view, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
    womanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SexPopup target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbMan = null;
    target.rbWoman = null;

    manView.setOnClickListener(null);
    manView = null;
    womanView.setOnClickListener(null);
    womanView = null;
  }
}
