/*
 * Drives the login screen, where a user signs in through a third-party platform via UMShareAPI or
 * with a phone number plus an SMS code. A platform icon tap asks UMShareAPI for platform info, and
 * authListener passes the result to loginWithThirdParty, which posts it to loginByThird. The
 * inline phone form posts the phone and code to loginByPhone instead. On response code "0", both
 * paths store the token and uid, keep the user in userInfo and call loadSystemConfig. Its success
 * runs SaveConfigTask, which saves config and user, sets auto_login and opens MainActivity. The
 * loading indicator shown at login start stays up through the config load and is hidden on each
 * failure branch.
 */
package com.welverex.sns.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.refoctbean.SystemConfigurationBean;
import com.welverex.sns.utils.AppSettings;
import com.welverex.sns.utils.ConfigManager;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginNewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.weChat)
    ImageView weChat;
    @BindView(R.id.QQ)
    ImageView QQ;
    @BindView(R.id.sina)
    ImageView sina;
    @BindView(R.id.telephone_icon)
    ImageView telephoneIcon;
    @BindView(R.id.rl_bj)
    RelativeLayout rlBj;
    @BindView(R.id.ll_user_agreement)
    LinearLayout llUserAgreement;
    /**
     * Set only from a successful getConfig response, then read by SaveConfigTask on its background
     * thread.
     */
    private SystemConfigurationBean systemConfig;
    /**
     * Assigned by both login paths. SaveConfigTask saves whatever this field holds at that
     * moment.
     */
    private UserInfoBean userInfo;
    /**
     * Login type sent to the server: "0" for WEIXIN, "1" for QQ, "3" for SINA. Set when an icon is
     * tapped and set again in onComplete from the platform that answered.
     */
    private String loginType;
    @BindView(R.id.et_telephone)
    EditText etTelephone;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;
    @BindView(R.id.tv_phone_contain)
    LinearLayout tvPhoneContain;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    private ValueAnimator animator;
    /**
     * Seconds shown on the code button. startCountdown resets it to 60 and each tick subtracts
     * one.
     */
    private int countdown;
    /**
     * Created on first use and reused by every later countdown; cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * Wires the click listeners and the text watcher, then shows each login icon only when its
     * AppSettings switch is "1". A missing key falls back to "0", which hides the icon.
     */
    @Override
    public void initView() {
        super.initView();
        // Lets the layout extend under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        weChat.setOnClickListener(this);
        QQ.setOnClickListener(this);
        sina.setOnClickListener(this);
        telephoneIcon.setOnClickListener(this);
        llUserAgreement.setOnClickListener(this);
        etTelephone.addTextChangedListener(textWatcher);
        etVerificationCode.addTextChangedListener(textWatcher);
        // The sina icon has no switch here, so it keeps whatever visibility the layout gives it.
        String weChatSwitch = AppSettings.getInstance().getString("weixin_login", "0");
        if (weChatSwitch.equals("1")) {
            weChat.setVisibility(View.VISIBLE);
        } else {
            weChat.setVisibility(View.GONE);
        }
        String qqSwitch = AppSettings.getInstance().getString("qq_login", "0");
        if (qqSwitch.equals("1")) {
            QQ.setVisibility(View.VISIBLE);
        } else {
            QQ.setVisibility(View.GONE);
        }
        String phoneLoginSwitch = AppSettings.getInstance().getString("phone_login", "0");
        if (phoneLoginSwitch.equals("1")) {
            telephoneIcon.setVisibility(View.VISIBLE);
        } else {
            telephoneIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Asks UMShareAPI to run authorization each time getPlatformInfo fetches user info.
     */
    @Override
    public void initShareConfig() {
        super.initShareConfig();
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_login;
    }

    /**
     * A third-party icon records loginType and starts the platform info request, whose outcome
     * arrives in authListener. The phone icon opens a separate TelephoneLoginActivity rather than
     * using the inline form on this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weChat:
                loginType = "0";
                UMShareAPI.get(this).getPlatformInfo(LoginNewActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                break;

            case R.id.QQ:
                loginType = "1";
                UMShareAPI.get(this).getPlatformInfo(LoginNewActivity.this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.sina:
                loginType = "3";
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                break;
            case R.id.telephone_icon:
                startActivity(new Intent(this, TelephoneLoginActivity.class));
                break;
            case R.id.ll_user_agreement:
                openRegisterProtocal(view);
                break;
        }
    }

    @Override
    public void onBaseStart() {
        super.onBaseStart();
    }

    @Override
    public void onBaseStop() {
        super.onBaseStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBaseResume() {
        super.onBaseResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Second step of both login paths: posts an empty parameter map to getConfig. On code "0" it
     * keeps the config and saves it together with the user through SaveConfigTask. Any other code
     * or a failure hides loading, and the user stays on this screen.
     */
    private void loadSystemConfig() {
        HashMap<String, Object> params = new HashMap<>();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                // The cast expects the HTTP layer to hand the body over as a String.
                BaseBean<SystemConfigurationBean> baseBean = gson.fromJson((String)obj,type);
                if ("0".equals(baseBean.getCode())) {
                    // 请求成功
                    systemConfig = baseBean.getData();
                    // A new task for each successful response: an AsyncTask instance runs only once.
                    configTask = new SaveConfigTask();
                    configTask.execute();
                } else {
                    // 请求失败
                    hideLoading();
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object obj) {
                hideLoading();
            }
        }, "post", params, "api/User.Info/getConfig");
    }

    /**
     * Shared by the callbacks of loadSystemConfig, loginWithThirdParty and
     * requestVerificationCode; loginByPhone builds its own instance.
     */
    Gson gson = new Gson();

    /**
     * 保存配置的异步任务
     */
    private class SaveConfigTask extends AsyncTask<Void, Void, Void> {

        /**
         * All the work happens in saveConfigInBackground, which runs off the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return saveConfigInBackground(params);
        }

        /**
         * Only AsyncTask's default post-execute runs after the save, and that default does
         * nothing.
         */
        @Override
        protected void onPostExecute(Void result) {
            onPostExecuteDone(result);
        }

        protected void onPostExecuteDone(Void result) {
            super.onPostExecute(result);
        }

        /**
         * Expects systemConfig to be non-null, since getUpgrade is called on it. Saves upgrade
         * info only when present, then the config and the userInfo set by whichever login callback
         * ran. Finally it sets the auto_login flag, opens MainActivity and finishes this activity.
         */
        protected Void saveConfigInBackground(Void... params) {
            // 保存系统配置信息
            SystemConfigurationBean.UpgradeBean upgrade = systemConfig.getUpgrade();
            if (upgrade != null) {
                ConfigManager.getInstance().saveUpgrade(upgrade);
            }
            ConfigManager.getInstance().saveConfig(systemConfig);
            UserManager.getInstance().saveUserInfo(userInfo);
            SpUtils.getInstance().putBoolean("auto_login", true);
            Intent intent = new Intent(LoginNewActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            return null;
        }
    }

    /**
     * Holds the most recent task; each config success replaces it.
     */
    private SaveConfigTask configTask;
    //第三方登录回调
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Shows loading as soon as the platform request begins, before any server call.
            showLoading();
        }

        // Derives loginType again from the platform that answered, so the type matches the data
        // even if another icon was tapped in between.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (SHARE_MEDIA.QQ.equals(platform)) {
                loginType = "1";
            } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                loginType = "0";
            } else if (SHARE_MEDIA.SINA.equals(platform)){
                loginType = "3";
            }
            loginWithThirdParty(data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Logs the platform, action and throwable, then appends the throwable's message to the
            // localized error text in the toast.
            hideLoading();
            LogUtils.debug("LoginAuth", "platform " + platform + " action " + action + " t " + t);
            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.login_error_text) + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideLoading();
            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.login_cancel_text));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the platform authorization can complete and report
        // back through authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载第三方登录
     */
    private void loginWithThirdParty(Map<String, String> data) {
        showLoading();
        String openid = data.get("openid");
        String accessToken = data.get("accessToken");
        String uid = data.get("uid");

        // The QQ app key is read on every call but is added as app_id only on the type "1" branch.
        String appKey = getString(R.string.qq_app_key);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", loginType);
        // When openid is empty or missing, uid is sent as openid instead. For example, openid null
        // and uid "abc" sends openid=abc.
        if (TextUtils.isEmpty(openid))
            params.put("openid", uid);
        else
            params.put("openid", openid);
        params.put("access_token", accessToken);

        if(loginType == "1")
            params.put("app_id", appKey);

        LogUtils.debug("thirdPartLogin()", openid + "openid");
        LogUtils.debug("thirdPartLogin()", uid + "uid");

        // On code "0", the token and uid are written to SpUtils before the config step, so they
        // stay stored even if getConfig then fails.
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {

                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson(obj.toString(), type);
                if ("0".equals(baseBean.getCode())) {
                    // 请求成功
                    userInfo = baseBean.getData();
                    SpUtils.getInstance().putString("user_token", userInfo.getToken());
                    SpUtils.getInstance().putString("user_uid", userInfo.getUid());
                    loadSystemConfig();
                } else {
                    // 请求失败
                    hideLoading();
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object obj) {
                hideLoading();
            }
        }, "post", params, "api/User.Account/loginByThird");
    }

    /**
     * 注册协议
     */
    public void openRegisterProtocal(View v) {
        // Builds the agreement URL from the configured domain, or the default when the key is
        // unset, plus the app name as the appName query parameter. A domain D gives
        // D/protocol/android_register.php?appName= followed by the app name.
        String webImBackUpDomain = AppSettings.getInstance().getString("webImBackUpDomain", "https://web.app.example");
        String appName = getString(R.string.app_name);
        String url = webImBackUpDomain + "/protocol/android_register.php" + "?appName=" + appName;
        Intent intent = new Intent(LoginNewActivity.this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getResources().getString(R.string.login_registration_protocol_text));
        startActivity(intent);
    }

    /**
     * Stops the animator and the countdown so that no tick touches the button after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    //  验证码登录
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are read again on every edit, so phone and verificationCode always hold
            // the trimmed current text that loginByPhone sends. Login stays enabled only while
            // both are non-empty.
            phone = etTelephone.getText().toString().trim();
            verificationCode = etVerificationCode.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verificationCode)) {
                tvLogin.setEnabled(false);
            } else {
                tvLogin.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Written only by the text watcher and read only by loginByPhone.
     */
    private String phone;
    private String verificationCode;

    /**
     * Bound through LoginNewActivity_ViewBinding. Login relies on tvLogin being enabled only while
     * both fields are filled, so no check is repeated here.
     */
    @OnClick({R.id.tv_get_verification_code, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verification_code:
                String phoneNumber = etTelephone.getText().toString().trim();
                // Only emptiness and a length of exactly 11 after trimming are checked. Inner
                // spaces count toward the length, so "138 0000 0000" has length 13 and is
                // rejected.
                if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                    ToastUtils.show(this, "手机号错误");
                    return;
                }
                requestVerificationCode(phoneNumber);
                break;
            case R.id.tv_login:
                loginByPhone();
                break;
        }
    }

    /**
     * Sends the phone and code cached by the text watcher. A null response only hides loading;
     * code "0" continues into loadSystemConfig like the third-party path; a network failure shows
     * a retry toast.
     */
    private void loginByPhone() {
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", verificationCode);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<UserInfoBean>>() {

                    }.getType();
                    BaseBean<UserInfoBean> baseBean = gson.fromJson((String) obj, type);
                    if ("0".equals(baseBean.getCode())) {
                        // 请求成功
                        userInfo = baseBean.getData();
                        // 缓存token值
                        SpUtils.getInstance().putString("user_token", userInfo.getToken());
                        SpUtils.getInstance().putString("user_uid", userInfo.getUid());
                        loadSystemConfig();
                    } else {
                        // 请求失败
                        hideLoading();
                        ToastUtils.show(LoginNewActivity.this, baseBean.getMsg());
                    }
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onFail(Object obj) {
                hideLoading();
                ToastUtils.show(LoginNewActivity.this, "登录失败，请重试！");
            }
        }, "post", params, "api/User.Account/loginByPhone");
    }

    // 调用短信验证码接口
    private void requestVerificationCode(String phoneNumber) {
        // Loading is hidden on any response. On code "0" the button is disabled, focus moves to
        // the code field, the keyboard opens after a short delay and the countdown starts.
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phoneNumber);
        showLoading();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                BaseBean bean = gson.fromJson((String) obj, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    // 请求成功
                    tvGetVerificationCode.setEnabled(false);
                    focusVerificationCode();
                    showKeyboardDelayed();
                    startCountdown();
                } else {
                    // 请求失败
                    ToastUtils.show(LoginNewActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object obj) {
                hideLoading();
                ToastUtils.show(LoginNewActivity.this, "获取验证码失败，请重试！");
            }
        }, "post", params, "api/User.Account/getphonecode");
    }

    /**
     * Makes the code field focusable in both touch and non-touch modes before requesting focus, so
     * the keyboard opened next targets it.
     */
    private void focusVerificationCode() {
        etVerificationCode.setFocusable(true);
        etVerificationCode.setFocusableInTouchMode(true);
        etVerificationCode.requestFocus();
        etVerificationCode.findFocus();
    }

    /**
     * Waits 300 ms so focus has settled before asking for the keyboard. The Timer runs once and
     * cancels itself after the task, which ends its thread.
     */
    private void showKeyboardDelayed() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.
                        INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(etVerificationCode, 0);
                }
                timer.cancel();
            }
        }, 300);
    }

    /**
     * Reuses one CountDownTimer, whose start() begins again from the full 60 s. countdown is a
     * separate counter: the first tick shows 59, the next 58, and so on. onFinish restores the
     * button label and enables the button again.
     */
    private void startCountdown() {
        //开始60s倒计时，每1s回调一次
        countdown = 60;
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countdown--;
                    tvGetVerificationCode.setText(countdown + "秒");
                }

                @Override
                public void onFinish() {
                    tvGetVerificationCode.setEnabled(true);
                    tvGetVerificationCode.setText("获取验证码");
                }
            };
        }
        countDownTimer.start();
    }
}
