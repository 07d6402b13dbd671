/*
 * Runs the app's bottom-tab home screen: checking a radio button swaps the matching fragment into
 * one container, and the set of visible tabs depends on the stored user type and on
 * ConfigManager's examine mode. onCreate registers EventBus, a package-private broadcast receiver,
 * the push alias and analytics, then fetches guidance and system configuration; the config result
 * decides when the upgrade and permission dialogs appear. EventBus subscribers handle incoming IM
 * messages, live calls, recommendations, lottery links, unread-count changes and install requests.
 * pendingNotifications is shared state: createLocalNotification counts messages per sender in it,
 * and NotificationReceiver removes a sender's entry when the notification is tapped, then opens
 * the chat. onDestroy undoes the receiver, timer, EventBus and manager registrations.
 */
package com.welverex.sns.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.app.AppState;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.EventBusBean;
import com.welverex.sns.bean.GuideBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.NotificationBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgCount;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.socket_bean.LotteryBean;
import com.welverex.sns.bean.socket_bean.RecommendBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.fragment.CityVideoFragment;
import com.welverex.sns.fragment.EntertainmentFragment;
import com.welverex.sns.fragment.ExamineMyFragment;
import com.welverex.sns.fragment.FindNewFragment;
import com.welverex.sns.fragment.GameFragment;
import com.welverex.sns.fragment.MatchFragment;
import com.welverex.sns.fragment.MessageListFragment;
import com.welverex.sns.fragment.MyFragment;
import com.welverex.sns.fragment.NearbyFragment;
import com.welverex.sns.manager.MainActivityManager;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.refoctbean.SystemConfigurationBean;
import com.welverex.sns.square.EditActivity;
import com.welverex.sns.utils.AppSettings;
import com.welverex.sns.utils.Bootstrapper;
import com.welverex.sns.utils.CallHelper;
import com.welverex.sns.utils.ConfigManager;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.PickerDialog;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UrlOpener;
import com.welverex.sns.view.PermissionApplyDialog;
import com.welverex.sns.view.UpgradeDialog;
import com.welverex.sns.view.XRadioGroup;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity {

    //声明Rb，供动态设置Icon用
    @BindView(R.id.default_match_rb)
    RadioButton rbDefaultMatch;//匹配页面
    /**
     * Shown only for user types other than "1"; in examine mode it is explicitly hidden.
     */
    @BindView(R.id.tongcheng_rb)
    RadioButton rbTongcheng;     //同城
    @BindView(R.id.game_rb)
    RadioButton rbGame; //游戏
    @BindView(R.id.entertainment_rb)
    RadioButton rbEntertainment;//娱乐
    @BindView(R.id.video_rb)
    RadioButton rbVideo;//视频
    /**
     * The main match tab: visible and checked for type "1" outside examine mode and for every
     * other user type.
     */
    @BindView(R.id.match_rb)
    RadioButton rbMatch;//匹配
    @BindView(R.id.message_rb)
    RadioButton rbMessage;//消息
    @BindView(R.id.my_rb)
    RadioButton rbMy;//我的
    /**
     * Visible and checked only in examine mode for user type "1"; setRequestList can also check it
     * from an event.
     */
    @BindView(R.id.examine_square_rb)
    RadioButton rbExamineSquare;//首页广场
    @BindView(R.id.examine_my_rb)
    RadioButton rbExamineMy;//首页-审核我的
    /**
     * Wrapper around the message tab; hidden in examine mode and shown otherwise for user type
     * "1".
     */
    @BindView(R.id.message_check_layout)
    RelativeLayout messageCheckLayout;

    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.bottom_rg)
    XRadioGroup radioGroup;
    /**
     * Publish button, made visible only in examine mode; a click opens EditActivity through
     * openEditor.
     */
    @BindView(R.id.add_img)
    ImageView ImgAdd;

    /**
     * Anchor view that badgeView binds to in onCreate to show the unread total.
     */
    @BindView(R.id.red_dot)
    View redDot;

    /**
     * One background timer thread shared by all delayed launches from recommendVideoMessage;
     * onDestroy cancels it and sets it to null.
     */
    private Timer timer = new Timer();
    //fragment page
    private MatchFragment matchFragment;
    /**
     * Tab fragments other than the first are created lazily on first selection and then reused, so
     * each keeps its state while hidden.
     */
    private GameFragment gameFragment;
    private EntertainmentFragment entertainmentFragment;
    private CityVideoFragment cityVideoFragment;
    private NearbyFragment nearbyFragment;
    private MessageListFragment messageListFragment;
    private MyFragment myFragment;
    private FindNewFragment findNewFragment;
    private ExamineMyFragment examineMyFragment;
    //当前显示的fragment
    private BaseFragment currentFragment;

    /**
     * Both fields are assigned in initFragments; the transaction field is replaced on every
     * switch.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Wall-clock time in milliseconds of the last back press that showed the exit toast; 0 until
     * the first press.
     */
    private long lastBackPressTime = 0;
    /**
     * Read once in initView with default "1"; "1" gets the examine-aware tab layout, any other
     * value gets match, game and nearby tabs.
     */
    private String userType;
    private NotificationReceiver notificationReceiver;
    //通知点击广播的校验标识
    private final String notificationToken = UUID.randomUUID().toString();
    /**
     * Created in onCreate and started for every LiveCallBean with that call's id.
     */
    private CallHelper callHelper;
    /**
     * Defaults to an empty string when nothing is stored, so no sender or call uid will match it.
     */
    private String userUid; //自己的uid
    private Bootstrapper bootstrapper;
    //升级弹窗
    private UpgradeDialog upgradeDialog;
    //权限提示弹窗
    private PermissionApplyDialog permissionDialog;

    /**
     * Set by startRequestPackageInstallActivity before the settings screen opens; installApk reads
     * it when that screen returns.
     */
    private String apkPath;
    /**
     * Becomes true only when checkUpgrade actually shows the dialog, and then blocks the
     * permission dialog.
     */
    private boolean upgradeDialogShown;
    private q.rorbin.badgeview.Badge badgeView;

    //新手引导视图
    @BindView(R.id.guide_page_game)
    ViewStub guidePageGame;

    //伪邀请页面的延迟秒数
    private int randomDelaySeconds;

    //存放待通知的用户个人信息
    private List<NotificationBean> pendingNotifications = new ArrayList<>();

    //openinstall 唤醒回调接口
    AppWakeUpAdapter wakeUpCallback = new AppWakeUpAdapter() {

        // Called with the wake-up data for the launch intent passed in onCreate; here it only logs
        // the data.
        @Override
        public void onWakeUp(com.fm.openinstall.model.AppData wakeUpData) {
            wakeUpData.getChannel();
            wakeUpData.getData();
            LogUtils.debug("OpenInstall", "getWakeUp : wakeupData = " + wakeUpData.toString());
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Reads the user type, creates the first fragment, then sets tab visibility and the initial
     * checked tab. The change listener is attached only afterwards, so these setChecked calls do
     * not trigger switchFragment; the fragment already shown by initFragments has to match the tab
     * checked here.
     */
    @Override
    public void initView() {
        super.initView();

        userType = SpUtils.getInstance().getString("userType", "1");
        LogUtils.debug("initView()","userType="+userType);

        initFragments();//先初始化fragment，再设置选中项

        if ("1".equals(userType)) {

            // Examine-mode layout for type "1": the square and examine-my tabs replace match,
            // nearby, entertainment and my, and FindNewFragment is already on screen.
            if(ConfigManager.isExamineMode()){
                rbMatch.setVisibility(View.GONE);
                rbTongcheng.setVisibility(View.GONE);
                rbEntertainment.setVisibility(View.GONE);

                ImgAdd.setVisibility(View.VISIBLE);
                rbExamineSquare.setVisibility(View.VISIBLE);
                rbMy.setVisibility(View.GONE);
                rbExamineSquare.setChecked(true);

                //消息图标
                messageCheckLayout.setVisibility(View.GONE);
                // The message tab gets the examine_my icon in this mode; setRadioIcon sets
                // explicit bounds so the drawable actually renders.
                setRadioIcon(rbMessage,R.drawable.examine_my);
                rbExamineMy.setVisibility(View.VISIBLE);
            }else{
                messageCheckLayout.setVisibility(View.VISIBLE);
                rbExamineMy.setVisibility(View.GONE);
                //审核页面隐藏
                rbExamineSquare.setVisibility(View.GONE);
                //加上'我的'（右）
                rbMy.setVisibility(View.VISIBLE);
                //消息图标有点不同
                setRadioIcon(rbMessage,R.drawable.bottom_message);
                //首页添加为匹配页
                rbDefaultMatch.setVisibility(View.GONE);
                rbMatch.setVisibility(View.VISIBLE);
                rbMatch.setChecked(true);
            }
        } else {

            // For other user types the default-match tab's visibility is left as the layout
            // defines it.
            rbMatch.setVisibility(View.VISIBLE);
            rbMatch.setChecked(true);

            rbGame.setVisibility(View.VISIBLE);
            rbTongcheng.setVisibility(View.VISIBLE);
            rbEntertainment.setVisibility(View.GONE);
            rbVideo.setVisibility(View.GONE);
        }
        // From here on, every checked change goes through checkedChangeListener.
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        // matchFragment is null in examine mode because initFragments created FindNewFragment
        // instead.
        if (matchFragment != null) {
            matchFragment.setOnGameTabClickListener(new MatchFragment.OnGameTabClickListener() {
                @Override
                public void onGameTabClick() {
                    // Checking the game tab fires checkedChangeListener, which resets or creates
                    // GameFragment and switches to it.
                    RadioButton btn = radioGroup.findViewById(R.id.game_rb);
                    btn.setChecked(true);
                }
            });
        }
    }
    //修改图标
    private void setRadioIcon(RadioButton button,int icon){
        // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set to
        // its minimum size before it is placed on top of the button.
        Drawable drawable = getResources().getDrawable(icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null, drawable, null, null);
    }

    //匹配页面fragment
    private void notifyMatchSelected() {
        // Both notify methods tolerate a missing MatchFragment, as in examine mode.
        if (matchFragment != null) {
            matchFragment.onSelected();
        }
    }

    private void notifyMatchUnselected(){
       if (matchFragment != null) {
           matchFragment.onUnselected();
       }
   }

    //切换fragment
    private void switchFragment(BaseFragment fragment) {
        // currentFragment is null only before initFragments has run; a null target or the current
        // fragment makes the switch a no-op.
        if (currentFragment == null || fragment == null) {
            return;
        }
        if (currentFragment == fragment) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentTransaction == null) {
            return;
        }
        // A fragment is added to R.id.content on its first selection and only shown later, so
        // every visited fragment stays attached and is simply hidden.
        if (!fragment.isAdded()) {
            // commitAllowingStateLoss does not throw when state has already been saved; this fits
            // with onSaveInstanceState saving nothing.
            fragmentTransaction.hide(currentFragment).add(R.id.content, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            fragmentTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
        }
        // Updated right away even though the commit runs asynchronously, so a quick second switch
        // hides this fragment correctly.
        currentFragment = fragment;

    }

    //初始化fragment
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // The same condition initView uses for the examine layout, so the first fragment matches
        // the tab it checks.
        if ("1".equals(userType) && ConfigManager.isExamineMode()) {
            findNewFragment = new FindNewFragment();
            fragmentTransaction.add(R.id.content, findNewFragment).show(findNewFragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = findNewFragment;
        } else {
            matchFragment = new MatchFragment();
            fragmentTransaction.add(R.id.content, matchFragment).show(matchFragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = matchFragment;
        }
    }

    /**
     * 完成初始化工作
     */
    @Override
    public void initData() {
        // Requests the unread counts once; later updates come through updateMsgCount.
        super.initData();
        fetchUnreadCount();
    }

    /**
     * The action string must equal the one in buildNotificationIntent, or taps on notifications
     * would never reach the receiver.
     */
    private void registerNotificationReceiver() {
        notificationReceiver = new NotificationReceiver();
        registerReceiver(notificationReceiver, new IntentFilter("com.welverex.sns.myreceiver"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables every @Subscribe method below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        OpenInstall.getWakeUp(getIntent(), wakeUpCallback);

        // Lets content draw behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        //注册广播
        registerNotificationReceiver();
        // Shared tab tag; the tab listener switches it between this value and "entertainment_tag".
        AppState.currentTag = "deault_tag";
        userUid = SpUtils.getInstance().getString("user_uid", "");

        // Written as true on every creation of this screen.
        AppSettings.getInstance().putBoolean("is_fakeinvite", true);
        //拉取引导页接口
        fetchGuidance();

        // The sequence argument is the current time truncated to int and only tags the alias
        // request.
        JPushInterface.setAlias(getApplicationContext(), (int) System.currentTimeMillis(), userUid);
        MobclickAgent.onProfileSignIn(userUid);
        // Registers this instance with the manager; onDestroy detaches it.
        MainActivityManager.getInstance().attach(this);
        callHelper = new CallHelper(getApplicationContext());
        bootstrapper = new Bootstrapper();
        bootstrapper.start();
        //未保存配置时先拉取配置
        if (!AppSettings.getInstance().getBoolean("hasSaveConfigInfo", false)) {
            // On success fetchSystemConfig saves the config and calls showPermissionIfNeeded, so
            // the upgrade and permission checks run exactly once: either at once with a saved
            // config or after the fetch.
            fetchSystemConfig();
        }else{
            //判断权限
            showPermissionIfNeeded();
        }

        // Skipped for one manufacturer string. When the config was already saved, the upgrade or
        // permission dialog may be showing by now, and showStartupDialog then stays quiet.
        if (!"Gionee".equalsIgnoreCase(Build.MANUFACTURER)) {
            //显示弹出窗口
            showStartupDialog();
        }

        // Small red badge at the top-start of redDot, with a white 1.5 stroke and no shadow.
        badgeView = new QBadgeView(this).bindTarget(redDot).setBadgePadding(3.0f, true)
                .setGravityOffset(0.0f, 0.0f, true)
                .setBadgeTextSize(10.0f, true)
                .setBadgeGravity(Gravity.TOP | Gravity.START)
                .setShowShadow(false)
                .setBadgeBackgroundColor(Color.parseColor("#FF3523"))
                .stroke(ContextCompat.getColor(this, R.color.color_ffffff), 1.5f, true);
        // Hidden until fetchUnreadCount reports a positive total.
        badgeView.hide(false);

        //10-16秒的随机延迟
        randomDelaySeconds = (int) (10 + Math.random() * 6);
        // Clears running flags that may be left over from an earlier session, because
        // createLocalNotification drops every message while either one is true.
        AppSettings.getInstance().putBoolean("isMessageChatRunning", false);
        AppSettings.getInstance().putBoolean("isVideoLiveRunning", false);
    }

    //统计渠道注册
    private void reportChannelRegister() {
        // Falls back to "default_channel_code" when no channel code was stored.
        String channelCode = SpUtils.getInstance().getString("channelCode", "default_channel_code");
        MobclickAgent.onEvent(getApplicationContext(), "statistics_channel_register", channelCode);
    }

    /**
     * The upgrade check runs first, so its flag can block the permission dialog; examine mode
     * never shows the permission dialog.
     */
    private void showPermissionIfNeeded() {
        //检查版本
        checkUpgrade();
        if (!upgradeDialogShown
                && !ConfigManager.isExamineMode()) {
            //显示权限对话框
            showPermissionDialog();
        }
    }

    /**
     * 发布新鲜事动态
     */
    @OnClick(R.id.add_img)
    public void openEditor() {

        startActivity(new Intent(this, EditActivity.class));

    }


    /**
     * Asks the server for guide status of type "0". Status "0" enables the game and live guides,
     * shows the match guide outside examine mode and records a channel registration; any other
     * status turns the game guide off. A non-zero response code only shows the server message.
     */
    private void fetchGuidance() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<GuideBean>>() {
                }.getType();
                // The response is handed over as a JSON string and parsed into the generic
                // BaseBean.
                BaseBean<GuideBean> bean = gson.fromJson((String) response, type);
                if ("0".equals(bean.getCode())) {
                    if (bean.getData().getStatus().equals("0")) {
                        SpUtils.getInstance().putBoolean("game_guidepage_state", true);
                        //直播新手引导，更新为true
                        AppSettings.getInstance().putBoolean("live_guidepage_state", true);
                        //显示匹配页面引导
                        if (!ConfigManager.isExamineMode()) {
                            showGuidePage03();
                        }
                        //统计渠道
                        reportChannelRegister();
                    } else {
                        SpUtils.getInstance().putBoolean("game_guidepage_state", false);
                    }
                } else {
                    ToastUtils.show(MainActivity.this, bean.getMsg());
                }

            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/Home.Novice/getGuidance");
    }


    /**
     * Reports that the guide is finished; success is silent and only an error code shows a toast.
     */
    private void postGuidance() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean bean = gson.fromJson((String) response, type);
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.show(MainActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/Home.Novice/setGuidance");
    }

    /**
     * Runs each time the entertainment tab is selected; the guide appears only while the flag
     * fetchGuidance set is true and the user type is "1".
     */
    private void showGameGuide() {
        if (SpUtils.getInstance().getBoolean("game_guidepage_state", false) && userType.equals("1")) {
            // inflate puts the guide layout in place of the stub; the stub keeps a reference, so
            // later setVisibility calls on the stub apply to the inflated view.
            View guideView = guidePageGame.inflate();
            ImageView skipImg = guideView.findViewById(R.id.guide_know_img);
            skipImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guidePageGame.setVisibility(View.GONE);
                    // Clears the flag so the game guide does not come back on later entertainment
                    // selections.
                    SpUtils.getInstance().putBoolean("game_guidepage_state", false);
                }
            });
        }
    }

    /**
     * The picker dialog is shown only when neither the upgrade nor the permission dialog is
     * currently showing.
     */
    private void showStartupDialog() {
        if ((upgradeDialog == null || !upgradeDialog.isShowing())
                && (permissionDialog == null || !permissionDialog.isShowing())) {
            showPopup();
        }
    }

    private void showPopup() {
        PickerDialog pickerDialog = new PickerDialog(this);
        pickerDialog.showDialog(null);
    }

    /**
     * Sends no parameters. On code "0" it stores the upgrade part (if any) and the full config,
     * then runs the upgrade and permission checks. A failure is silent, so those checks are
     * skipped for this session.
     */
    private void fetchSystemConfig() {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                BaseBean<SystemConfigurationBean> bean = gson.fromJson((String) response, type);
                if ("0".equals(bean.getCode())) {
                    SystemConfigurationBean.UpgradeBean upgradeBean = bean.getData().getUpgrade();
                    if (upgradeBean != null) {
                        // checkUpgrade later reads "serverVersionCode" from AppSettings to decide
                        // whether the upgrade dialog appears.
                        ConfigManager.getInstance().saveUpgrade(upgradeBean);
                    }
                    ConfigManager.getInstance().saveConfig(bean.getData());

                    //判断权限
                    showPermissionIfNeeded();
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/User.Info/getConfig");
    }

    //权限弹框
    public void showPermissionDialog() {
        // A persisted flag (key spelled "showPermissonDialog") keeps this dialog to a single
        // showing across launches.
        if (!AppSettings.getInstance().getBoolean("showPermissonDialog", false)) {
            if (permissionDialog == null) {
                permissionDialog = new PermissionApplyDialog(this);
            }
            permissionDialog.show();
            AppSettings.getInstance().putBoolean("showPermissonDialog", true);
        }
    }

    //显示引导页3
    private void showGuidePage03() {
        // Called only from a successful fetchGuidance and inflates the match guide stub bound at
        // guidePageVs03.
        View guideView = guidePageVs03.inflate();
        final ImageView skipImg = guideView.findViewById(R.id.match_guide_page_skip_img);
        skipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guidePageVs03.setVisibility(View.GONE);
            }
        });
        // 根据isSkipMatchGuide控制是否可跳过
        if ("1".equals(AppSettings.getInstance().getString("isSkipMatchGuide", "0"))) {
            // The skip button appears only when "isSkipMatchGuide" is "1"; with the default "0"
            // the user has to go through the video guide image.
            skipImg.setVisibility(View.VISIBLE);
        } else {
            skipImg.setVisibility(View.GONE);
        }

        // Tapping the video guide reports completion, hides the guide and starts the match
        // fragment's video action.
        ImageView videoGuideImg = guideView.findViewById(R.id.video_guide);
        videoGuideImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //引导页完成
                postGuidance();
                guidePageVs03.setVisibility(View.GONE);
                //视频搭讪
                if (matchFragment != null) {
                    matchFragment.onVideoClick();
                }
            }
        });
    }

    /**
     * ButterKnife binds this stub no matter where the field is declared in the class.
     */
    @BindView(R.id.guide_page_03)
    ViewStub guidePageVs03;


    //切换Fragment
    private XRadioGroup.OnCheckedChangeListener checkedChangeListener = new XRadioGroup.OnCheckedChangeListener() {
        // Each branch creates its fragment on first use, switches to it, tells MatchFragment
        // whether it is now selected and, for some tabs, updates AppState.currentTag. The game and
        // video tabs leave the tag unchanged.
        @Override
        public void onCheckedChanged(XRadioGroup group, int checkedId) {

            if (R.id.game_rb == checkedId) {

                // An existing GameFragment is reset every time the game tab is selected; a new
                // instance is not reset.
                if (gameFragment != null) {
                    gameFragment.reset();
                }

                if (gameFragment == null) {
                    gameFragment = new GameFragment();
                }
                switchFragment(gameFragment);
                notifyMatchUnselected();

            } else if (R.id.entertainment_rb == checkedId) {
                // Selecting entertainment also resets an existing GameFragment, then may show the
                // game guide before switching.
                if (gameFragment != null) {
                    gameFragment.reset();
                }
                if (entertainmentFragment == null) {
                    entertainmentFragment = new EntertainmentFragment();
                }
                showGameGuide();
                switchFragment(entertainmentFragment);
                notifyMatchUnselected();
                AppState.currentTag = "entertainment_tag";
            } else if (R.id.tongcheng_rb == checkedId) {
                if (nearbyFragment == null) {
                    nearbyFragment = new NearbyFragment();
                }
                AppState.currentTag = "deault_tag";
                switchFragment(nearbyFragment);
                notifyMatchUnselected();
            } else if (R.id.default_match_rb == checkedId || R.id.match_rb == checkedId) {
                // Both match buttons lead to the same MatchFragment instance. Each selection also
                // posts "send_notification_tag", which the String subscribers of this class
                // receive and ignore.
                if (matchFragment == null) {
                    matchFragment = new MatchFragment();
                }
                AppState.currentTag = "deault_tag";
                switchFragment(matchFragment);
                notifyMatchSelected();
                //发送通知事件
                EventBus.getDefault().post("send_notification_tag");
            } else if (R.id.message_rb == checkedId) {
                // fromMain is set only once, when the fragment is created.
                if (messageListFragment == null) {
                    messageListFragment = new MessageListFragment();
                    messageListFragment.setFromMain(true);
                }
                AppState.currentTag = "deault_tag";
                switchFragment(messageListFragment);
                notifyMatchUnselected();
            } else if (R.id.my_rb == checkedId) {
                //我的
                if (myFragment == null) {
                    myFragment = new MyFragment();
                }
                AppState.currentTag = "deault_tag";
                switchFragment(myFragment);
                notifyMatchUnselected();
            } else if (R.id.video_rb == checkedId) {
                if (cityVideoFragment == null) {
                    cityVideoFragment = new CityVideoFragment();
                }
                switchFragment(cityVideoFragment);
                notifyMatchUnselected();
            } else if (R.id.examine_square_rb == checkedId) {
                // In examine mode this reuses the FindNewFragment instance that initFragments
                // created.
                if (findNewFragment == null) {
                    findNewFragment = new FindNewFragment();
                }

                switchFragment(findNewFragment);
                notifyMatchUnselected();
            } else if (R.id.examine_my_rb == checkedId) {
                //我的
                if (examineMyFragment == null) {
                    examineMyFragment = new ExamineMyFragment();
                }

                switchFragment(examineMyFragment);
                notifyMatchUnselected();
            }

        }
    };


    /**
     * Skipping super leaves the bundle empty, so after recreation no fragments are restored and
     * initFragments adds fresh ones.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
        //不保存状态，阻止activity保存fragment的状态
    }

    /**
     * Unregisters the receiver, cancels the timer so pending delayed launches do not run, and
     * unregisters from EventBus before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        wakeUpCallback = null;
        MainActivityManager.getInstance().detach();
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Two presses within 2000 ms send the user to the home screen without finishing this activity.
     * For example, a press at t=0 shows the toast and records 0; a press at t=1500 gives 1500,
     * which is not above 2000, so home opens; a press at t=2500 gives 2500 > 2000, so the toast
     * shows again and the timestamp resets.
     */
    public void handleBackPress() {
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtils.show(this, "再按一次将回到桌面");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * Uses the default posting thread, so it runs on whichever thread posted the event. The call
     * helper starts in every case. The caller goes to InviteCallActivity, the callee to
     * LiveCallAnswerActivity, and any other uid opens no screen.
     */
    @Subscribe
    public void receivedUserLiveCall(LiveCallBean liveCallBean) {
        String fromuser_uid = liveCallBean.getFromUser().getUid();
        String touser_uid = liveCallBean.getToUser().getUid();

        callHelper.start("call", liveCallBean.getData().getCallId());

        //邀请方
        if (userUid.equals(fromuser_uid)) {
            Intent intent = new Intent(MainActivity.this, InviteCallActivity.class);
            intent.putExtra("liveCallBean", liveCallBean);
            startActivity(intent);
        } else if (userUid.equals(touser_uid)) {
            //被邀方
            Intent intent = new Intent(MainActivity.this, LiveCallAnswerActivity.class);
            intent.putExtra("liveCallBean", liveCallBean);
            startActivity(intent);
        }
    }


    private void checkUpgrade() {
        try {
            // With no stored version the empty default fails Long.parseLong; the catch below
            // swallows it and no dialog appears.
            long serverVersionCode = Long.parseLong(AppSettings.getInstance().getString("serverVersionCode", ""));
            if (serverVersionCode > ScreenUtils.getVersionCode(this)) {
                if (upgradeDialog == null) {
                    upgradeDialog = new UpgradeDialog(this);
                }
                // Keeps a dialog from being shown on an activity that is already finishing.
                if (isFinishing()) return;
                upgradeDialog.show();
                upgradeDialogShown = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();

        }
    }

    //收到通知，切换到游戏页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCheckGame(String str) {
        // Every String posted on EventBus reaches both String subscribers of this class, so each
        // one filters for its own value.
        if (str.equals("show_game_fragment_tag")) {
            RadioButton btn = radioGroup.findViewById(R.id.game_rb);
            btn.setChecked(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * 收到im消息时创建本地通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createLocalNotification(SocketBaseBean<MessageSocketBean> message) {

        // Runs on the main thread. It drops messages while a chat or live screen is running,
        // handles only "message.send" entries that are not video invites or greetings and that
        // come from another user, then posts or updates one notification per sender.
        try {
            //聊天页面运行中
            boolean isMessageChatRunning = AppSettings.getInstance().getBoolean("isMessageChatRunning", false);
            //直播状态，直播中，/拨打方/接听方
            boolean isVideoLiveRunning = AppSettings.getInstance().getBoolean("isVideoLiveRunning", false);
            if (isMessageChatRunning || isVideoLiveRunning) {
                return;
            }

            String im_type = message.getType();
            String data_type = message.getData().getData().getType();
            // Other socket message types produce no notification.
            if ("message.send".equals(im_type)) {
                //视频邀请和打招呼，不显示通知
                if ("call_video".equals(data_type) || "hi".equals(data_type)) {
                    return;
                }

                final String fromUid = message.getData().getFromUser().getUid();
                String fromNickname = message.getData().getFromUser().getNickname();
                String msg = message.getData().getData().getMsg();
                // Without a sender uid or nickname there is no channel id, notification id or
                // title, so the message is skipped.
                if (TextUtils.isEmpty(fromUid) || TextUtils.isEmpty(fromNickname)) {
                    return;
                }

                //过滤自己的消息过滤掉
                if (fromUid.equals(userUid)) {
                    return;
                }


                NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = null;
                Notification notification = null;


                // pendingNotifications is keyed by sender uid. The first message adds a bean with
                // count 1 and shows the raw text. A later one updates the stored bean in place,
                // e.g. a third message raises the count from 2 to 3 and prefixes the
                // notification_num string for 3 plus the nickname and "：".
                boolean isExists = false;
                //判断该人是否已经通知过
                NotificationBean notificationBean = new NotificationBean();
                notificationBean.setUid(fromUid);
                notificationBean.setNotificationNum(1);
                notificationBean.setNickName(fromNickname);
                if (pendingNotifications != null && !pendingNotifications.isEmpty()) {
                    for (NotificationBean bean : pendingNotifications) {
                        if (bean.getUid().equals(fromUid)) {
                            isExists = true;
                            notificationBean = bean;
                            break;
                        }
                    }
                }

                // The notification id is the sender uid parsed as an int, so each new message from
                // a sender replaces that sender's previous notification.
                if (isExists) {
                    notificationBean.setNotificationNum(notificationBean.getNotificationNum() + 1);
                    msg = getString(R.string.notification_num, notificationBean.getNotificationNum()) + notificationBean.getNickName() + "：" + msg;
                } else {
                    pendingNotifications.add(notificationBean);
                }

                // On Android O and later each sender gets its own low-importance channel, with the
                // uid as id and the nickname as name. Creating an existing channel again does not
                // reset settings the user changed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(fromUid, fromNickname, NotificationManager.IMPORTANCE_LOW);
                    manager.createNotificationChannel(mChannel);

                    builder = new Notification.Builder(this)
                            .setChannelId(fromUid)
                            .setContentTitle(fromNickname)
                            .setContentText(msg)
                            .setContentIntent(buildContentIntent(notificationBean))
                            .setSmallIcon(R.mipmap.logo);
                    notification = builder.build();
                } else {
                    /**
                     * status bar icon | title | the big one
                     * When the notification appears in the status bar, these are what the user first sees. The user can also pull down the notification drawer to see more
                     */
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                            .setContentTitle(fromNickname)
                            .setContentText(msg)
                            .setChannelId(fromUid)
                            .setContentIntent(buildContentIntent(notificationBean)) //after pull down
                            .setSmallIcon(R.mipmap.logo)
                            .setOngoing(true);
                    notification = mBuilder.build();
                }
                // hide the notification after its selected
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                //以对方uid作为通知id
                manager.notify(Integer.parseInt(fromUid), notification);
            }
        } catch (Exception e) {
            // Any failure along the way, including a uid that is not numeric, is printed, and that
            // message shows no notification.
            e.printStackTrace();
        }

    }

    /**
     * The request code comes from the current time, so each notification gets its own
     * PendingIntent; FLAG_UPDATE_CURRENT would otherwise overwrite the extras of an older matching
     * one.
     */
    public PendingIntent buildContentIntent(NotificationBean notificationBean) {
        //通过PendingIntent启动调转
        return PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), buildNotificationIntent(notificationBean), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The action matches the receiver's filter, and the package limits delivery to this app. The
     * token lets NotificationReceiver accept only intents built by this activity instance.
     */
    public Intent buildNotificationIntent(NotificationBean notificationBean) {
        Intent intent = new Intent("com.welverex.sns.myreceiver");
        intent.setPackage(getPackageName());
        intent.putExtra("notification", notificationBean);
        intent.putExtra("notification_token", notificationToken);
        return intent;
    }


    /**
     * Adds the four counters parsed from strings. Above 99 the badge shows "99+", 1 to 99 show the
     * number and 0 or less hide it; for example 40+30+20+15 = 105 shows "99+". The system count
     * also goes to MatchFragment. A value that does not parse skips the whole update through the
     * catch.
     */
    private void fetchUnreadCount() {
        final HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<UnReadMsgCount>>() {
                    }.getType();
                    BaseBean<UnReadMsgCount> bean = gson.fromJson((String) response, type);
                    if ("0".equals(bean.getCode())) {
                        UnReadMsgCount data = bean.getData();
                        int chatMsgCount = Integer.parseInt(data.getChatted_msg_count());
                        int customerMsgCount = Integer.parseInt(data.getCustom_service_msg_count());
                        int meetMsgCount = Integer.parseInt(data.getGreet_msg_count());
                        int systemMsgCount = Integer.parseInt(data.getSystem_msg_count());
                        int totalCount = chatMsgCount + customerMsgCount + meetMsgCount + systemMsgCount;
                        if (totalCount > 99) {
                            badgeView.setBadgeText("99+");
                        } else if (totalCount > 0) {
                            badgeView.setBadgeText(String.valueOf(totalCount));
                        } else {
                            badgeView.hide(false);
                        }
                        if (matchFragment != null) {
                            matchFragment.setSystemMsgCount(systemMsgCount);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object o) {

            }

        }, "post", params, "api/System.Msg/msg_count");
    }

    /**
     * 接收到未读消息状态变更
     */
    @Subscribe
    public void updateMsgCount(UnReadMsgUpdateEvent updateEvent) {
        // Ignores the event's contents and fetches fresh counts from the server.
        fetchUnreadCount();
    }

    /**
     * A non-static inner class, so it reads this activity's token and pendingNotifications
     * directly. The token is a new UUID for each activity instance, so taps on notifications built
     * by an earlier instance are ignored.
     */
    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!notificationToken.equals(intent.getStringExtra("notification_token"))) {
                return;
            }
            // The stored entry is found by uid, not by reference, because the bean arrives through
            // the intent extras.
            NotificationBean bean = (NotificationBean) intent.getSerializableExtra("notification");
            NotificationBean target = null;
            if (pendingNotifications != null && !pendingNotifications.isEmpty()) {
                for (NotificationBean b : pendingNotifications) {
                    if (b.getUid().equals(bean.getUid())) {
                        target = b;
                        break;
                    }
                }
                // Removing the entry makes the next message from this sender start again at count
                // 1 with plain text.
                if (target != null) {
                    pendingNotifications.remove(target);
                }
            }
            Intent intent2 = new Intent(MainActivity.this, FriendChatActivity.class);
            intent2.putExtra("toUid", bean.getUid());
            intent2.putExtra("to_nickname", bean.getNickName());
            // The unread count is the number recorded when this notification was built.
            intent2.putExtra("unread_count", Integer.valueOf(bean.getNotificationNum()));
            startActivity(intent2);
        }
    }


    //被系统匹配搭讪，伪邀请页面显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recommendVideoMessage(final RecommendBean bean) {
        // Reads the sender fields and adds an image-resize query to the avatar URL. Outside
        // examine mode it schedules FakeInviteActivity to open after randomDelaySeconds.
        final String nickname = bean.getFromUser().getNickname();
        final String avatarUrl = bean.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
        final String bigAvatarUrl = bean.getData().getImage_url();
        final String uid = bean.getFromUser().getUid();
        final String video_url = bean.getData().getVideo_url();
        if (!ConfigManager.isExamineMode()) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's background thread and starts the activity from there.
                    Intent intent = new Intent(MainActivity.this, FakeInviteActivity.class);
                    intent.putExtra("fromuser_nickname", nickname);
                    intent.putExtra("fromuser_avatar", avatarUrl);
                    intent.putExtra("fromuser_image_url", bigAvatarUrl);
                    intent.putExtra("fromuser_video_url", video_url);
                    intent.putExtra("fromuser_invite_form_touid", uid);
                    MainActivity.this.startActivity(intent);
                }
            };
            // randomDelaySeconds is 10 plus Math.random()*6 truncated, so it ranges from 10 to 15;
            // e.g. 0.99*6 = 5.94 gives 15, which becomes 15000 ms here.
            timer.schedule(timerTask, randomDelaySeconds * 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lotteryMessage(LotteryBean.DataBean bean) {
        LogUtils.debug("lotteryMessage=", bean.getUrl());
        // Opens whatever URL the lottery event carries.
        new UrlOpener(this).openUrl(bean.getUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used by startRequestPackageInstallActivity; the install is
        // tried whatever the result code is.
        if (requestCode == 1000) {
            installApk();
        }
    }

    /**
     * Builds a content Uri through the FileProvider authority packageName + ".fileprovider" and
     * grants read access to the installer. Any failure, including a null apkPath, ends in a toast
     * pointing the user to the download notification.
     */
    private void installApk() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            File file = new File(apkPath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            // The MIME type is taken from the content resolver for the provider Uri.
            intent.setDataAndType(apkUri, getContentResolver().getType(apkUri));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this, "安装失败，可点击通知栏下载任务安装");
        }
    }

    /**
     * Stores the downloaded file path first, because onActivityResult only receives the request
     * code. It then opens the unknown-sources settings screen, and installApk runs when that
     * screen returns.
     */
    @Subscribe
    public void startRequestPackageInstallActivity(EventBusBean<String> bean) {
        if ("requestPakageInstall".equals(bean.getMessage())) {
            apkPath = bean.getData();
            Intent intent2 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent2, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String s) {
        // Checking the square tab makes checkedChangeListener switch to FindNewFragment.
        if (s.equals("event_list_comments")) {
            rbExamineSquare.setChecked(true);
        }
    }

}
