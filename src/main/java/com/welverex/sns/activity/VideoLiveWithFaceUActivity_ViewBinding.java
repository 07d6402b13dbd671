/*
 * Binds the activity's layout views into its fields and routes taps, check changes and touches on
 * those views to the activity's handler methods. The constructor does all lookups in one pass;
 * each lookup stops binding with an error when the id is missing or has the wrong type, and the
 * description string names the field or method in that error. Views with listeners are also kept
 * in this object's own fields so unbind can detach them later. unbind then nulls every bound field
 * and listener, and may run only once per binding.
 */
package com.welverex.sns.activity;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleProgressBar;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.MaxListView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class VideoLiveWithFaceUActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the bindings; set by the constructor and cleared by unbind, which uses
     * the null value to detect a second call.
     */
    private VideoLiveWithFaceUActivity target;

    /**
     * Views that carry a listener, kept only so unbind can remove it; fields without a target
     * field (the GL surface and small-game button) exist solely for this.
     */
    private View viewExpand;
    private View viewDanmuStatus;
    private View viewHead;
    private View viewFollow;
    private View viewCharge;
    private View viewBuyWechat;
    private View viewFaceMore;
    private View viewSwitchCamera;
    private View viewMeiyan;
    private View viewCloseVideo;
    private View viewSendGift;
    private View viewKeyboard;
    private View viewClose;
    private View viewGlSurface;
    private View viewPlaySmallGame;

    /**
     * Must run on the main thread because it attaches listeners to live views; the lint
     * suppression relates to the touch listener set on the GL surface view further down.
     */
    @UiThread
    @SuppressLint("ClickableViewAccessibility")
    public VideoLiveWithFaceUActivity_ViewBinding(final VideoLiveWithFaceUActivity target, View source) {
        this.target = target;

        // Reused for every view that needs both a typed field and a listener, since the listener
        // is attached to the plain View.
        View view;
        // Views without handlers are found and type-checked in one call; if any required id is
        // missing, the views bound before it stay set and the rest stay unset.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.rlSideSlip = Utils.findRequiredViewAsType(source, R.id.side_slip_layout, "field 'rlSideSlip'", RelativeLayout.class);
        target.rlLocalVideoMask = Utils.findRequiredViewAsType(source, R.id.local_video_mask_layout, "field 'rlLocalVideoMask'", RelativeLayout.class);
        target.rlLocalVideoShrink = Utils.findRequiredViewAsType(source, R.id.video_shrink_layout, "field 'rlLocalVideoShrink'", RelativeLayout.class);
        target.imgMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_avatar_img, "field 'imgMyAvatar'", ImageView.class);
        // Two-step lookup: first the raw view (whose error text names both the field and the
        // handler), then castView checks it is an ImageView before it is stored.
        view = Utils.findRequiredView(source, R.id.expand_img, "field 'imgVideoExpand' and method 'showLocalVideo'");
        target.imgVideoExpand = Utils.castView(view, R.id.expand_img, "field 'imgVideoExpand'", ImageView.class);
        viewExpand = view;
        // The debouncing listener drops repeated clicks that arrive too close together, so a rapid
        // double tap calls showLocalVideo once; the same applies to every click handler below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the final target parameter, not this.target, so it keeps
                // calling the activity until unbind removes it from the view.
                target.showLocalVideo();
            }
        });
        target.btnGamePlay = Utils.findRequiredViewAsType(source, R.id.game_play_btn, "field 'btnGamePlay'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_game_danmu_status, "field 'btnDanmuStatus' and method 'toggleDanmaku'");
        target.btnDanmuStatus = Utils.castView(view, R.id.btn_game_danmu_status, "field 'btnDanmuStatus'", ImageView.class);
        viewDanmuStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleDanmaku();
            }
        });
        target.remoteWindowLayout = Utils.findRequiredViewAsType(source, R.id.remote_video_layout, "field 'remoteWindowLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.head_img, "field 'imgHead' and method 'onHeadClick'");
        target.imgHead = Utils.castView(view, R.id.head_img, "field 'imgHead'", ImageView.class);
        viewHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeadClick();
            }
        });
        target.imgVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'imgVipFlag'", ImageView.class);
        target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.follow_btn, "field 'tvFollow' and method 'addAttention'");
        target.tvFollow = Utils.castView(view, R.id.follow_btn, "field 'tvFollow'", TextView.class);
        viewFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addAttention();
            }
        });
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'tvTotalTime'", TextView.class);
        target.tvGoldLackTips = Utils.findRequiredViewAsType(source, R.id.gold_lack_tips_tv, "field 'tvGoldLackTips'", TextView.class);
        target.layoutBottomRight = Utils.findRequiredViewAsType(source, R.id.bottom_right_layout, "field 'layoutBottomRight'", LinearLayout.class);
        target.rlTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_layout, "field 'rlTimeRemain'", RelativeLayout.class);
        target.pbTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_reamin_progress_bar, "field 'pbTimeRemain'", CircleProgressBar.class);
        target.tvTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_tv, "field 'tvTimeRemain'", TextView.class);
        view = Utils.findRequiredView(source, R.id.charge_tv, "field 'tvCharge' and method 'toCharge'");
        target.tvCharge = Utils.castView(view, R.id.charge_tv, "field 'tvCharge'", TextView.class);
        viewCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toCharge();
            }
        });
        view = Utils.findRequiredView(source, R.id.buy_wechat, "field 'tvBuyWechat' and method 'recommendOrBuyWechat'");
        target.tvBuyWechat = Utils.castView(view, R.id.buy_wechat, "field 'tvBuyWechat'", TextView.class);
        viewBuyWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.recommendOrBuyWechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.face_more_img, "field 'ivFaceMore' and method 'playMoreStatus'");
        target.ivFaceMore = Utils.castView(view, R.id.face_more_img, "field 'ivFaceMore'", ImageView.class);
        viewFaceMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playMoreStatus();
            }
        });
        target.ivUserStatus = Utils.findRequiredViewAsType(source, R.id.iv_user_status, "field 'ivUserStatus'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.switch_camera_img, "field 'imgSwitchCamera' and method 'switchCamera'");
        target.imgSwitchCamera = Utils.castView(view, R.id.switch_camera_img, "field 'imgSwitchCamera'", ImageView.class);
        viewSwitchCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchCamera();
            }
        });
        target.danmakuViewGameWin = Utils.findRequiredViewAsType(source, R.id.danmakuView_game_win, "field 'danmakuViewGameWin'", DanmakuView.class);
        view = Utils.findRequiredView(source, R.id.meiyan_img, "field 'imgMeiyan' and method 'addMeiyan'");
        target.imgMeiyan = Utils.castView(view, R.id.meiyan_img, "field 'imgMeiyan'", ImageView.class);
        viewMeiyan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addMeiyan();
            }
        });
        target.rlCloseLocalVideo = Utils.findRequiredViewAsType(source, R.id.close_video_layout, "field 'rlCloseLocalVideo'", RelativeLayout.class);
        // This checkbox uses a checked-change listener instead of a click listener, so muteVideo
        // runs for any change of checked state, including one made in code with setChecked, and it
        // is not debounced.
        view = Utils.findRequiredView(source, R.id.close_video_cb, "field 'cbLocalVideo' and method 'muteVideo'");
        target.cbLocalVideo = Utils.castView(view, R.id.close_video_cb, "field 'cbLocalVideo'", CheckBox.class);
        viewCloseVideo = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes the button and its new state, so muteVideo sees true right after the box
                // becomes checked.
                target.muteVideo(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_gift_img, "field 'imgSendGift' and method 'sendGift'");
        target.imgSendGift = Utils.castView(view, R.id.send_gift_img, "field 'imgSendGift'", ImageView.class);
        viewSendGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendGift();
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_img, "field 'imgKeyBoard' and method 'openKeyBoard'");
        target.imgKeyBoard = Utils.castView(view, R.id.keyboard_img, "field 'imgKeyBoard'", ImageView.class);
        viewKeyboard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openKeyBoard();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_img, "field 'imgClose' and method 'leaveRoom'");
        target.imgClose = Utils.castView(view, R.id.close_img, "field 'imgClose'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.leaveRoom();
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'llBottom'", LinearLayout.class);
        target.giftItemView = Utils.findRequiredViewAsType(source, R.id.gift_item_view, "field 'giftItemView'", GiftItemView.class);
        target.giftSurfaceView = Utils.findRequiredViewAsType(source, R.id.large_gift_image_view, "field 'giftSurfaceView'", GiftSurfaceView.class);
        target.lvMessage = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'lvMessage'", MaxListView.class);
        target.tvAnchorType = Utils.findRequiredViewAsType(source, R.id.anchor_type_tv, "field 'tvAnchorType'", TextView.class);
        // This view gets no field on the activity; it only has handlers, and the lookup message
        // names both methods.
        view = Utils.findRequiredView(source, R.id.gl_surface_view, "method 'switchVideo' and method 'ontouch'");
        viewGlSurface = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchVideo(v);
            }
        });
        // If ontouch returns true the touch is consumed and Android does not run the view's own
        // click handling, so switchVideo fires only when ontouch returns false for that gesture.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.ontouch(event);
            }
        });
        // Bound for its click handler only; the activity holds no reference to this view.
        view = Utils.findRequiredView(source, R.id.play_small_game_img, "method 'playGame'");
        viewPlaySmallGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playGame();
            }
        });
    }

    /**
     * Subclasses that override unbind must call this implementation so the activity's fields are
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        VideoLiveWithFaceUActivity target = this.target;
        // A second call, or a call after a failed clear, throws here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that any later call hits the check above even if clearing below fails
        // partway.
        this.target = null;

        // Nulling each field stops the activity from holding views after unbind; code in the
        // activity that reads these fields afterwards gets null.
        target.drawerLayout = null;
        target.rlSideSlip = null;
        target.rlLocalVideoMask = null;
        target.rlLocalVideoShrink = null;
        target.imgMyAvatar = null;
        target.imgVideoExpand = null;
        target.btnGamePlay = null;
        target.btnDanmuStatus = null;
        target.remoteWindowLayout = null;
        target.imgHead = null;
        target.imgVipFlag = null;
        target.gradeView = null;
        target.tvNickName = null;
        target.tvId = null;
        target.tvFollow = null;
        target.tvTotalTime = null;
        target.tvGoldLackTips = null;
        target.layoutBottomRight = null;
        target.rlTimeRemain = null;
        target.pbTimeRemain = null;
        target.tvTimeRemain = null;
        target.tvCharge = null;
        target.tvBuyWechat = null;
        target.ivFaceMore = null;
        target.ivUserStatus = null;
        target.imgSwitchCamera = null;
        target.danmakuViewGameWin = null;
        target.imgMeiyan = null;
        target.rlCloseLocalVideo = null;
        target.cbLocalVideo = null;
        target.imgSendGift = null;
        target.imgKeyBoard = null;
        target.imgClose = null;
        target.llBottom = null;
        target.giftItemView = null;
        target.giftSurfaceView = null;
        target.lvMessage = null;
        target.tvAnchorType = null;

        // Each listener captures the activity, so removing it keeps a view that outlives this
        // binding from keeping the activity reachable.
        viewExpand.setOnClickListener(null);
        viewExpand = null;
        viewDanmuStatus.setOnClickListener(null);
        viewDanmuStatus = null;
        viewHead.setOnClickListener(null);
        viewHead = null;
        viewFollow.setOnClickListener(null);
        viewFollow = null;
        viewCharge.setOnClickListener(null);
        viewCharge = null;
        viewBuyWechat.setOnClickListener(null);
        viewBuyWechat = null;
        viewFaceMore.setOnClickListener(null);
        viewFaceMore = null;
        viewSwitchCamera.setOnClickListener(null);
        viewSwitchCamera = null;
        viewMeiyan.setOnClickListener(null);
        viewMeiyan = null;
        ((CompoundButton) viewCloseVideo).setOnCheckedChangeListener(null);
        viewCloseVideo = null;
        viewSendGift.setOnClickListener(null);
        viewSendGift = null;
        viewKeyboard.setOnClickListener(null);
        viewKeyboard = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        // This view carries two listeners, and both are removed before the reference is dropped.
        viewGlSurface.setOnClickListener(null);
        viewGlSurface.setOnTouchListener(null);
        viewGlSurface = null;
        viewPlaySmallGame.setOnClickListener(null);
        viewPlaySmallGame = null;
    }
}
