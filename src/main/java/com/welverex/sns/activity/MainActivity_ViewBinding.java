/*
 * Connects the fields of MainActivity to views in the given layout. These are the content frame,
 * the bottom XRadioGroup with its radio buttons, a message layout and red dot, the add image and
 * two ViewStubs. The constructor looks up each view by id as a required view of the field's type
 * and attaches a debounced click listener to add_img. unbind releases every field and that
 * listener, and throws IllegalStateException if it runs a second time.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.XRadioGroup;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses null as the sign that unbinding has already happened.
   */
  private MainActivity target;

  private View viewAddImg;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.bottom_rg, "field 'radioGroup'", XRadioGroup.class);
    target.rbMatch = Utils.findRequiredViewAsType(source, R.id.match_rb, "field 'rbMatch'", RadioButton.class);
    target.rbDefaultMatch = Utils.findRequiredViewAsType(source, R.id.default_match_rb, "field 'rbDefaultMatch'", RadioButton.class);
    target.rbTongcheng = Utils.findRequiredViewAsType(source, R.id.tongcheng_rb, "field 'rbTongcheng'", RadioButton.class);
    target.rbVideo = Utils.findRequiredViewAsType(source, R.id.video_rb, "field 'rbVideo'", RadioButton.class);
    target.rbGame = Utils.findRequiredViewAsType(source, R.id.game_rb, "field 'rbGame'", RadioButton.class);
    target.rbMessage = Utils.findRequiredViewAsType(source, R.id.message_rb, "field 'rbMessage'", RadioButton.class);
    target.rbEntertainment = Utils.findRequiredViewAsType(source, R.id.entertainment_rb, "field 'rbEntertainment'", RadioButton.class);
    target.rbMy = Utils.findRequiredViewAsType(source, R.id.my_rb, "field 'rbMy'", RadioButton.class);
    target.rbExamineSquare = Utils.findRequiredViewAsType(source, R.id.examine_square_rb, "field 'rbExamineSquare'", RadioButton.class);
    target.rbExamineMy = Utils.findRequiredViewAsType(source, R.id.examine_my_rb, "field 'rbExamineMy'", RadioButton.class);
    target.messageCheckLayout = Utils.findRequiredViewAsType(source, R.id.message_check_layout, "field 'messageCheckLayout'", RelativeLayout.class);
    // redDot is bound as a plain View, with no cast to a narrower type.
    target.redDot = Utils.findRequiredView(source, R.id.red_dot, "field 'redDot'");
    // add_img is the only view given a click handler, and the handler calls openEditor without
    // the clicked view.
    view = Utils.findRequiredView(source, R.id.add_img, "field 'ImgAdd' and method 'openEditor'");
    target.ImgAdd = Utils.castView(view, R.id.add_img, "field 'ImgAdd'", ImageView.class);
    viewAddImg = view;
    // The debouncing listener drops a click that comes in before the previous one has been
    // handled, so a fast double tap does not call openEditor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openEditor();
      }
    });
    // These are bound as ViewStub objects, not as the layouts they would inflate into.
    target.guidePageVs03 = Utils.findRequiredViewAsType(source, R.id.guide_page_03, "field 'guidePageVs03'", ViewStub.class);
    target.guidePageGame = Utils.findRequiredViewAsType(source, R.id.guide_page_game, "field 'guidePageGame'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails the check above.
    this.target = null;

    target.content = null;
    target.radioGroup = null;
    target.rbMatch = null;
    target.rbDefaultMatch = null;
    target.rbTongcheng = null;
    target.rbVideo = null;
    target.rbGame = null;
    target.rbMessage = null;
    target.rbEntertainment = null;
    target.rbMy = null;
    target.rbExamineSquare = null;
    target.rbExamineMy = null;
    target.messageCheckLayout = null;
    target.redDot = null;
    target.ImgAdd = null;
    target.guidePageVs03 = null;
    target.guidePageGame = null;

    // add_img is the only view that was given a listener, so it is the only one detached here.
    viewAddImg.setOnClickListener(null);
    viewAddImg = null;
  }
}
