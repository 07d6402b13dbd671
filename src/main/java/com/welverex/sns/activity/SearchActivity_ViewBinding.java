/*
 * Stores SearchActivity's search field, lists and refresh layout. It wires tv_cancel to back() and
 * encounter_entry to checkEncounterList() through debouncing listeners. The two clicked views are
 * kept in fields so unbind can detach their listeners as well as null the activity's fields.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds SearchActivity's views and its two clicks (tv_cancel and encounter_entry, whose ids keep the
 * app's numbers through res/values/public.xml).
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Held only so unbind can remove this view's listener.
   */
  private View viewTvCancel;

  private View viewEncounterEntry;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'editText'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rlReferrer = Utils.findRequiredViewAsType(source, R.id.rl_cnchor_contain, "field 'rlReferrer'", RelativeLayout.class);
    target.ryclerReferrer = Utils.findRequiredViewAsType(source, R.id.rycler_referrer_contain, "field 'ryclerReferrer'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    // Finds the same view as tvCancel a second time, as a plain View, to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'back'");
    viewTvCancel = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until the main thread has
    // re-enabled clicks, so a fast double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // encounter_entry gets no field in the activity; it is used only as a click source.
    view = Utils.findRequiredView(source, R.id.encounter_entry, "method 'checkEncounterList'");
    viewEncounterEntry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkEncounterList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the check above instead of touching the views again.
    this.target = null;

    target.editText = null;
    target.tvCancel = null;
    target.recyclerView = null;
    target.rlReferrer = null;
    target.ryclerReferrer = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewEncounterEntry.setOnClickListener(null);
    viewEncounterEntry = null;
  }
}
