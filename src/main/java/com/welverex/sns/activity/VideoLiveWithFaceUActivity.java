/*
 * Each action method shows, hides or swaps a view, opens the side drawer, or starts another
 * screen; leaveRoom ends the call through CallHelper before closing. The partner uid from
 * initParams gates the two actions that need it, which return early when it is null. Typed
 * messages go only into a local list adapter. isVideoLiveRunning is true only while this screen is
 * in front, as on the call screens.
 */
package com.welverex.sns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.utils.AppSettings;
import com.welverex.sns.utils.CallHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleProgressBar;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.MaxListView;

import java.util.HashMap;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The video live screen with the other user (extras toUid, to_nickname, to_avatar; none when
 * opened from the match tab, which leaves the partner's head, nickname and ID empty and follow and
 * head idle). Camera and video are stand-ins: the local video is a plain view and
 * the camera a facing value. Face and beauty open the side drawer, WeChat the bottom-right panel
 * (gold tip and charge), gift the gift view, game the game button.
 */
public class VideoLiveWithFaceUActivity extends BaseActivity {
    /**
     * Package-private view fields that no method here looks up. initView and the action methods
     * dereference them, so they must hold views before initView runs.
     */
    DrawerLayout drawerLayout;
    RelativeLayout rlSideSlip;
    RelativeLayout rlLocalVideoMask;
    RelativeLayout rlLocalVideoShrink;
    ImageView imgMyAvatar;
    ImageView imgVideoExpand;
    ImageView btnGamePlay;
    ImageView btnDanmuStatus;
    FrameLayout remoteWindowLayout;
    ImageView imgHead;
    ImageView imgVipFlag;
    GradeView gradeView;
    TextView tvNickName;
    TextView tvId;
    TextView tvFollow;
    TextView tvTotalTime;
    TextView tvGoldLackTips;
    LinearLayout layoutBottomRight;
    RelativeLayout rlTimeRemain;
    CircleProgressBar pbTimeRemain;
    TextView tvTimeRemain;
    TextView tvCharge;
    TextView tvBuyWechat;
    ImageView ivFaceMore;
    ImageView ivUserStatus;
    ImageView imgSwitchCamera;
    DanmakuView danmakuViewGameWin;
    ImageView imgMeiyan;
    RelativeLayout rlCloseLocalVideo;
    CheckBox cbLocalVideo;
    ImageView imgSendGift;
    ImageView imgKeyBoard;
    ImageView imgClose;
    LinearLayout llBottom;
    GiftItemView giftItemView;
    GiftSurfaceView giftSurfaceView;
    MaxListView lvMessage;
    TextView tvAnchorType;

    /**
     * Starts at the front camera; switchCamera flips only this value, and nothing in this class
     * opens a camera.
     */
    int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Null when the screen is opened without a toUid extra; onHeadClick and addAttention then
     * return at once.
     */
    private String toUid;
    /**
     * Holds the lines added through openKeyBoard, in the order sent; they live only in memory and
     * are lost when the activity is destroyed.
     */
    private ArrayAdapter<String> messages;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_live;
    }

    @Override
    protected void initParams() {
        super.initParams();
        toUid = getIntent().getStringExtra("toUid");
    }

    @Override
    public void initView() {
        super.initView();
        tvNickName.setText(getIntent().getStringExtra("to_nickname"));
        // tvNickName above is set either way, showing empty for a null extra. The ID line and the
        // avatar are filled only when a uid is present.
        if (toUid != null) {
            tvId.setText(getString(R.string.id_number, toUid));
            Glide.with(this).load(getIntent().getStringExtra("to_avatar")).placeholder(R.mipmap.default_head)
                    .into(imgHead);
        }
        // Starts empty and is filled only by openKeyBoard's send button.
        messages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvMessage.setAdapter(messages);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppSettings.getInstance().putBoolean("isVideoLiveRunning", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSettings.getInstance().putBoolean("isVideoLiveRunning", false);
    }

    void showLocalVideo() {
        // Showing the small local window hides the expand icon at the same time.
        rlLocalVideoShrink.setVisibility(View.VISIBLE);
        imgVideoExpand.setVisibility(View.GONE);
    }

    void toggleDanmaku() {
        // Anything not VISIBLE counts as hidden, so an INVISIBLE view also becomes VISIBLE here.
        danmakuViewGameWin.setVisibility(danmakuViewGameWin.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void onHeadClick() {
        if (toUid == null) {
            return;
        }
        // PersonUserActivity receives the partner's uid under the extra square_to_uid.
        startActivity(new Intent(this, PersonUserActivity.class).putExtra("square_to_uid", toUid));
    }

    void addAttention() {
        if (toUid == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean bean = new Gson().fromJson((String) data, BaseBean.class);
                // On code "0" the follow button is hidden, so the same user is not followed twice;
                // otherwise the server's msg is shown and the button stays.
                if ("0".equals(bean.getCode())) {
                    ToastUtils.show(getApplicationContext(), R.string.add_attention_success);
                    tvFollow.setVisibility(View.GONE);
                } else {
                    ToastUtils.show(getApplicationContext(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
                // A request failure shows a fixed message, and the follow button stays visible.
                ToastUtils.show(getApplicationContext(), R.string.add_attention_fail);
            }
        }, "post", params, "api/User.Attention/add");
    }

    void toCharge() {
        startActivity(new Intent(this, OpenVipActivity.class));
    }

    void recommendOrBuyWechat() {
        layoutBottomRight.setVisibility(View.VISIBLE);
    }

    void playMoreStatus() {
        // false opens the drawer without animation; addMeiyan opens the same drawer in the same
        // way.
        drawerLayout.openDrawer(rlSideSlip, false);
    }

    void switchCamera() {
        // A plain swap: FRONT becomes BACK and BACK becomes FRONT.
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    void addMeiyan() {
        drawerLayout.openDrawer(rlSideSlip, false);
    }

    void muteVideo(CompoundButton buttonView, boolean isChecked) {
        // Matches the shape of CompoundButton.OnCheckedChangeListener: checked shows the mask over
        // the local video, and unchecked hides it.
        rlLocalVideoMask.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    void sendGift() {
        giftItemView.setVisibility(View.VISIBLE);
    }

    void openKeyBoard() {
        // A new field is made for each call and captured by the send button, so its text is read
        // when the button is pressed.
        final EditText input = new EditText(this);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(input)
                .setPositiveButton(R.string.videochat_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Any text is appended, including empty text; there is no blank check
                        // here, unlike FriendChatActivity.send.
                        messages.add(input.getText().toString());
                    }
                }).create();
        // Set before show so the keyboard opens together with the dialog, without a tap on the
        // field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    void leaveRoom() {
        // The call is stopped before finish; finishing then runs onPause, which clears
        // isVideoLiveRunning.
        CallHelper.stop();
        finish();
    }

    /**
     * Swaps the places of the remote and the local video; the one now small goes on top.
     */
    void switchVideo(View view) {
        // Example: if the remote window fills the screen and the local one is a small box, after
        // the swap the remote takes the box's params and the local takes the full-screen params.
        ViewGroup.LayoutParams params = remoteWindowLayout.getLayoutParams();
        remoteWindowLayout.setLayoutParams(rlLocalVideoShrink.getLayoutParams());
        rlLocalVideoShrink.setLayoutParams(params);
        ((ViewGroup) remoteWindowLayout.getParent()).getChildAt(0).bringToFront();
    }

    boolean ontouch(MotionEvent event) {
        // Always returns false, so every touch passed here is reported as not consumed.
        return false;
    }

    void playGame() {
        // Only makes the game button visible; it starts nothing else.
        btnGamePlay.setVisibility(View.VISIBLE);
    }
}
