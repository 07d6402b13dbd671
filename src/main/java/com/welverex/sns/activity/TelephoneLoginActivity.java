/*
 * Lets a user sign in with a phone number and an SMS code, then loads the system configuration and
 * opens MainActivity. A text watcher mirrors the two inputs into phone and verificationCode and
 * enables the login button only when both are non-empty. The login click posts those fields. On
 * success it stores the token, uid and userInfo and chains into fetchSystemConfig, whose success
 * fills systemConfig and runs ConfigLoadTask to persist both and switch screens. Requesting a code
 * starts a 60-second countdown that keeps the request button disabled until it ends.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.refoctbean.SystemConfigurationBean;
import com.welverex.sns.utils.ConfigManager;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TelephoneLoginActivity extends BaseActivity {

    @BindView(R.id.et_telephone)
    EditText etTelephone;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    /**
     * Together with verificationCode, holds the trimmed input text as last seen by inputWatcher;
     * the login click sends these two fields rather than reading the inputs again.
     */
    private String phone;
    private String verificationCode;
    private Gson gson = new Gson();
    /**
     * Set from a successful login response before fetchSystemConfig runs, and read later by
     * ConfigLoadTask to save the user.
     */
    private UserInfoBean userInfo;
    private CountDownTimer countDownTimer;
    /**
     * Seconds left in the resend countdown; startCountDown resets it to 60 and each tick lowers it
     * by one.
     */
    private int countdownSeconds;
    /**
     * Filled by a successful getConfig response just before ConfigLoadTask starts, which reads it
     * on its worker thread.
     */
    private SystemConfigurationBean systemConfig;

    private ConfigLoadTask configTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lays the content out as if the status bar were hidden, so it can extend underneath it.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_telephone_login;
    }

    @Override
    public void initView() {
        super.initView();
        // Both inputs share one watcher, so a change to either one re-evaluates the clear icon and
        // the login button together.
        etTelephone.addTextChangedListener(inputWatcher);
        etVerificationCode.addTextChangedListener(inputWatcher);
    }

    /**
     * 输入框内容变化监听
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int
                after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are re-read on every change, whichever input fired, so the CharSequence
            // argument is not used.
            phone = etTelephone.getText().toString().trim();
            verificationCode = etVerificationCode.getText().toString().trim();

            if (!TextUtils.isEmpty(phone)) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }

            // Login is enabled only with both values non-empty; no length or format check is made
            // here, unlike the code request.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verificationCode)) {
                tvLogin.setEnabled(true);
            } else {
                tvLogin.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @OnClick({R.id.iv_clear, R.id.iv_close, R.id.tv_login, R.id.tv_get_verification_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Clearing the text fires inputWatcher, which then hides this icon and disables
                // login.
                etTelephone.setText("");
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_get_verification_code:
                String telephone = etTelephone.getText().toString().trim();
                // Exactly 11 characters are required after trimming the ends; inner spaces and
                // non-digits still count, e.g. "138 0000000" has 11 characters and passes.
                if (TextUtils.isEmpty(telephone) || telephone.length() != 11) {
                    ToastUtils.show(this, "手机号错误");
                    return;
                }
                sendVerificationCode(telephone);
                break;
            case R.id.tv_login:
                // On a successful login the indicator stays up through fetchSystemConfig and
                // ConfigLoadTask; only the failure branches hide it.
                showLoading();
                Map<String, String> loginMapParas = new HashMap<>();
                loginMapParas.put("phone", phone);
                loginMapParas.put("code", verificationCode);
                HttpClient.getInstance().request(new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // A null response hides the loading indicator without showing any message.
                        if (response != null) {
                            // The TypeToken keeps the generic UserInfoBean argument so Gson builds
                            // the typed data object inside BaseBean.
                            Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                            }.getType();
                            BaseBean<UserInfoBean> infoBean = gson.fromJson((String) response, type);
                            // The server signals success with the string "0"; any other code shows
                            // the server's own message.
                            if ("0".equals(infoBean.getCode())) {
                                userInfo = infoBean.getData();
                                //加载配置信息
                                SpUtils.getInstance().putString("user_token", userInfo.getToken());
                                SpUtils.getInstance().putString("user_uid", userInfo.getUid());
                                // Only the token and uid are persisted at this point; the full
                                // userInfo is saved later by ConfigLoadTask, after the config
                                // arrives.
                                fetchSystemConfig();
                            } else {
                                hideLoading();
                                ToastUtils.show(TelephoneLoginActivity.this, infoBean.getMsg());
                            }
                        } else {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFail(Object res) {
                        hideLoading();
                        ToastUtils.show(TelephoneLoginActivity.this, "登录失败，请重试！");
                    }
                }, "post", loginMapParas, "api/User.Account/loginByPhone");
                break;
        }
    }

    /**
     * Posts an empty parameter map to getConfig and, on a "0" code, hands off to ConfigLoadTask;
     * loading is hidden on request failure and on any other code.
     */
    private void fetchSystemConfig() {
        Map<String, String> loadConfigMapParas = new HashMap<>();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object res) {
                // Hides the indicator without a message; the token and uid saved at login remain
                // stored.
                hideLoading();
            }

            @Override
            public void onSuccess(Object res) {
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                BaseBean<SystemConfigurationBean> configurationBean = gson.fromJson((String) res, type);
                if ("0".equals(configurationBean.getCode())) {
                    systemConfig = configurationBean.getData();
                    // A new task is created for each success, since an AsyncTask instance can be
                    // executed only once.
                    configTask = new ConfigLoadTask();
                    configTask.execute();
                } else {
                    hideLoading();
                    ToastUtils.show(getApplicationContext(), configurationBean.getMsg());
                }
            }
        }, "post", loadConfigMapParas, "api/User.Info/getConfig");
    }

    /**
     * 请求验证码
     */
    private void sendVerificationCode(String telephone) {
        /**
         * phone(String) 手机号
         */
        Map<String, String> verificationCodeMapParas = new HashMap<>();
        verificationCodeMapParas.put("phone", telephone);
        // Shown here and hidden first thing in either callback, before any other handling.
        showLoading();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();
                // Parsed as a raw BaseBean because only the code and message are read.
                BaseBean smsBaseBean = gson.fromJson((String) response, BaseBean.class);

                if (!"0".equals(smsBaseBean.getCode())) {
                    ToastUtils.show(TelephoneLoginActivity.this, smsBaseBean.getMsg());
                    return;
                }
                // The button stays disabled until the countdown's onFinish re-enables it.
                tvGetVerificationCode.setEnabled(false);
                focusCodeInput();
                showSoftKeyboard();
                //开启倒数
                startCountDown();
            }

            @Override
            public void onFail(Object res) {
                hideLoading();
                ToastUtils.show(TelephoneLoginActivity.this, "获取验证码失败，请重试！");
            }
        }, "post", verificationCodeMapParas, "api/User.Account/getphonecode");
    }

    private void focusCodeInput() {
        // The input is made focusable, including by touch, before focus is requested, so the
        // keyboard shown next targets it.
        etVerificationCode.setFocusable(true);
        etVerificationCode.setFocusableInTouchMode(true);
        etVerificationCode.requestFocus();
        etVerificationCode.findFocus();
    }

    /**
     * 显示输入法
     */
    private void showSoftKeyboard() {
        // Asks for the keyboard 300 ms later on a Timer thread, then cancels the timer so its
        // thread ends after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(etVerificationCode, 0);
                }
                timer.cancel();
            }
        }, 300);
    }

    /**
     * 开启倒计时
     */
    private void startCountDown() {
        // Reset on every start, while the timer object below is built once and reused by later
        // starts.
        countdownSeconds = 60;
        if (countDownTimer == null) {
            // Runs 60 000 ms with 1000 ms ticks; the length is fixed from countdownSeconds when
            // the timer is first created.
            countDownTimer = new CountDownTimer(1000 * countdownSeconds, 1000) {
                @Override
                public void onTick(long l) {
                    // Decrements before display, so the first label reads 59秒; the label follows
                    // the tick count, not the remaining-millis argument.
                    countdownSeconds--;
                    tvGetVerificationCode.setText(((countdownSeconds)) + "秒");
                }

                @Override
                public void onFinish() {
                    // Restores the enabled state and the original label so another code can be
                    // requested.
                    tvGetVerificationCode.setEnabled(true);
                    tvGetVerificationCode.setText("获取验证码");
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks and onFinish so they do not update views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Runs the final save-and-navigate step off the main thread, reading the systemConfig and
     * userInfo fields set by the earlier callbacks.
     */
    private class ConfigLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return saveConfigAndEnter(voids);
        }

        protected Void saveConfigAndEnter(Void... voids) {
            SystemConfigurationBean.UpgradeBean upgradeBean = systemConfig.getUpgrade();
            // Upgrade details may be absent from the config; only a present one is saved.
            if (upgradeBean != null) ConfigManager.getInstance().saveUpgrade(upgradeBean);
            ConfigManager.getInstance().saveConfig(systemConfig);
            UserManager.getInstance().saveUserInfo(userInfo);
            // Sets the auto_login flag after the config and user are saved and before leaving this
            // screen.
            SpUtils.getInstance().putBoolean("auto_login", true);
            startActivity(new Intent(TelephoneLoginActivity.this, MainActivity.class));
            finish();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
