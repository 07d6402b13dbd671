/*
 * Binds the pager and tab strip views of FindNewFragment's layout into its fields and clears them
 * again on unbind(). The constructor must run before the fragment uses either field, and unbind()
 * may be called only once.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FindNewFragment_ViewBinding implements Unbinder {
  private FindNewFragment target;

  @UiThread
  public FindNewFragment_ViewBinding(FindNewFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindNewFragment target = this.target;
    // A second call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.magicIndicator = null;
  }
}
