/*
 * Connects TribeFragment to its layout. The constructor finds the view pager, the tab strip and
 * the app bar by id in the given root view and assigns them to the fragment's fields, and unbind
 * sets them back to null. Utils.findRequiredViewAsType fails during binding when an id is missing
 * or its view has another type.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class TribeFragment_ViewBinding implements Unbinder {
  private TribeFragment target;

  @UiThread
  public TribeFragment_ViewBinding(TribeFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeFragment target = this.target;
    // A second unbind finds target already null and throws, so the fragment's fields are cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabs = null;
    target.appbar = null;
  }
}
