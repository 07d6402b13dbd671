/*
 * Shows and edits the signed-in user's profile: avatar, nickname, age, sex, address, ID and
 * signature. Each time the screen resumes, loadUserInfo posts the stored uid to the profile
 * endpoint, caches the result in UserManager and fills the rows. Tapping a row either opens
 * another screen (avatar, nickname) or opens a picker (address, birthday, sex). A pick updates the
 * label at once; address and birthday picks are also posted to the update endpoint. The nickName,
 * province, city and birth fields carry values between a picker callback and the request it sends,
 * so each must be set before its request is built.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.popup.SexPopup;
import com.welverex.sns.utils.AddressSelectTask;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserManager;
import com.welverex.sns.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;

public class AccountSettingsActivity extends BaseActivity {


    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.head_img)
    CircleImageView headImg;
    @BindView(R.id.rl_avatar_contain)
    RelativeLayout rlAvatarContain;
    @BindView(R.id.rl_nickname_contain)
    RelativeLayout rlNicknameContain;
    @BindView(R.id.rl_age_contain)
    RelativeLayout rlAgeContain;
    @BindView(R.id.rl_sex_contain)
    RelativeLayout rlSexContain;
    @BindView(R.id.rl_address_contain)
    RelativeLayout rlAddressContain;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.rl_signature_contain)
    RelativeLayout rlSignatureContain;
    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;

    /**
     * Last nickname received from the server, handed to the nickname editor so it opens
     * pre-filled; null until the first load succeeds.
     */
    private String nickName;
    /**
     * Set together with province in the address callback and read only by updateAddress.
     */
    private String city;
    private String province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_settings;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        titleTv.setText("个人资料");

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means changes saved by the avatar or nickname screens appear
        // as soon as the user returns here.
        loadUserInfo();
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Posts to_uid to the profile endpoint, parses the JSON string into BaseBean<UserInfoBean> and
     * fills every row; an onFail call or any code other than "0" leaves the views as they were.
     */
    private void loadUserInfo() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
                // UserInfoBean for data and not a map.
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = gson.fromJson((String) data, type);
                if ("0".equals(bean.getCode())) {
                    UserInfoBean userInfo = bean.getData();
                    UserManager.getInstance().saveUserInfo(userInfo);
                    // The ID row shows the uid stored on the device rather than a value from the
                    // response; it is "" when no uid is stored.
                    String uid = SpUtils.getInstance().getString("user_uid", "");
                    Glide.with(AccountSettingsActivity.this).load(userInfo.getAvatar())
                            .error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(headImg);
                    nickName = userInfo.getNickname();
                    tvNickName.setText(nickName);
                    tvSex.setText(userInfo.getSex());
                    // A null or empty city shows the "not filled" text instead of a blank row.
                    if (!TextUtils.isEmpty(userInfo.getCity())) {
                        tvAddress.setText(userInfo.getCity());
                    } else {
                        tvAddress.setText("未填写");
                    }
                    tvId.setText(uid);
                    tvAge.setText(getString(R.string.age_prohold_text, userInfo.getAge()));
                    // Replaces the raw value set above with a label: "1" gives the man text, and
                    // any other value, null included, gives the woman text.
                    tvSex.setText("1".equals(userInfo.getSex()) ? R.string.man_text : R.string.woman_text);
                    if (!TextUtils.isEmpty(userInfo.getText_signature())) {
                        tvSignature.setText(getString(R.string.signature_prohold_text, userInfo.getText_signature()));
                    } else {
                        tvSignature.setText(getString(R.string.signature_prohold_text, "未填写"));
                    }
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", buildUidParams(), "api/User.Info/getInfo");
    }

    /**
     * Builds the single to_uid parameter from the stored user_uid, so the profile request asks for
     * the user's own profile.
     */
    private HashMap<String, String> buildUidParams() {
        String uid = SpUtils.getInstance().getString("user_uid", "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("to_uid", uid);
        return map;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Single click handler for the seven bound rows; the signature row is bound but not listed
     * here, so tapping it does nothing.
     */
    @OnClick({R.id.back_img, R.id.rl_nickname_contain, R.id.rl_address_contain, R.id.rl_age_contain, R.id.rl_sex_contain, R.id.rl_avatar_contain, R.id.tv_login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login_out: {//退出登录成功，清空sp数据，返回登录页面
                logout();
            }

        break;
            case R.id.rl_avatar_contain: {//编辑头像
                startActivity(new Intent(this, SelectAvatarActivity.class));
            }
        break;
            case R.id.back_img:
                finish();
                break;

            case R.id.rl_nickname_contain: {//编辑昵称
                Intent intent = new Intent(this, SetNickNameActivity.class);
                intent.putExtra("nick_name_extra", nickName);
                // Request code 1000 has no handler in onActivityResult; the new nickname appears
                // through the reload in onResume instead.
                startActivityForResult(intent, 1000);
            }
        break;
            case R.id.rl_address_contain://编辑常驻地址
                showAddressPicker();
                break;

            case R.id.rl_age_contain: {//编辑年龄
                showBirthdayPicker();
            }
        break;

            case R.id.rl_sex_contain: {//编辑性别
                SexPopup sexPopup = new SexPopup(this);
                // The popup's callback only relabels the row, using the same "1" rule as
                // loadUserInfo; no update request is sent from here.
                sexPopup.setOnUpdateListener(new SexPopup.OnUpdateListener() {
                    @Override
                    public void onSexChanged(String sexStr) {
                        LogUtils.debug("setUpdata()", "value=" + sexStr);
                        tvSex.setText("1".equals(sexStr) ? R.string.man_text : R.string.woman_text);
                    }
                });
                new com.lxj.xpopup.XPopup.Builder(this)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(sexPopup)
                        .show();

            }
        break;


        }
    }

    /**
     * Opens a province/city/county picker; a successful pick shows the city name and starts the
     * update request.
     */
    private void showAddressPicker() {
        AddressSelectTask picker = new AddressSelectTask(this);
        picker.setShowCounty(true);
        picker.setCallback(new AddressSelectTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                LogUtils.debug("devlog", "数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                tvAddress.setText(city.getAreaName());
                // Both fields must be assigned before updateAddress, which reads them when it
                // builds its map.
                AccountSettingsActivity.this.province = province.getAreaName();
                AccountSettingsActivity.this.city = city.getAreaName();
                updateAddress();
            }
        });
        picker.execute("四川", "阿坝");
    }

    private void updateAddress() {
        // Sends province and city to the update endpoint; a server code other than "0" shows the
        // server's message, and a network failure shows the generic error.
        HashMap map = new HashMap<String, String>();
        map.put("province", province);
        map.put("city", city);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(data.toString(), BaseBean.class);
                // The label was already changed before the request, so a failed update does not
                // restore the old address.
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.show(AccountSettingsActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                ToastUtils.show(AccountSettingsActivity.this, R.string.network_error);
            }
        }, "post", map, "api/User.Info/update");
    }

    String birthday = "";
    /**
     * Preselected date for the first picker; after each pick these hold the chosen date, so
     * reopening the picker starts there.
     */
    int birthYear = 2000, birthMonth = 5, birthDay = 18;

    /**
     * Builds a date picker limited to dates from 1900 through today; a pick updates the age label
     * and posts the birthday.
     */
    private void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1–12 month the picker range expects.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopLineColor(getResources().getColor(R.color.cFF4636));
        picker.setLabelTextColor(getResources().getColor(R.color.cFF4636));
        picker.setTextColor(getResources().getColor(R.color.cFF4636), getResources().getColor(R.color.color_0XFFBBBBBB));
        picker.setTopPadding(cn.qqtheme.framework.util.ConvertUtils.toPx(this, 10.0F));
        picker.setRangeEnd(year, month, day);
        picker.setRangeStart(1900, 1, 31);
        picker.setSelectedItem(birthYear, birthMonth, birthDay);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String yearText, String monthText, String dayText) {
                // The picker supplies numeric texts; they are parsed so the next picker opens on
                // this date.
                birthYear = Integer.parseInt(yearText);
                birthMonth = Integer.parseInt(monthText);
                birthDay = Integer.parseInt(dayText);
                birthday = yearText + "-" + monthText + "-" + dayText;
                // Age is the difference in years only: with a current year Y, any date picked in
                // year Y − 30 shows 30, even if that birthday has not yet come this year.
                int age = year - Integer.parseInt(yearText);
                tvAge.setText(getString(R.string.age_prohold_text, String.valueOf(age)));
                updateBirthday();
            }
        });

        picker.show();

    }

    private void updateBirthday() {
        // Posts the yyyy-mm-dd style string built in the picker callback, with the same error
        // handling as updateAddress.
        HashMap map = new HashMap<String, String>();
        map.put("birthday", birthday);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(data.toString(), BaseBean.class);
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.show(AccountSettingsActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                ToastUtils.show(AccountSettingsActivity.this, R.string.network_error);
            }
        }, "post", map, "api/User.Info/update");
    }

    /**
     * Shows the loading view, then posts an empty parameter map to the logout endpoint; local data
     * is cleared only if the server call succeeds.
     */
    private void logout() {
        showLoading();
        HashMap map = new HashMap<String, String>();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                // Stored preferences, including user_uid, are wiped before the login screen opens,
                // so the next screen starts without the old session.
                SpUtils.getInstance().clear(AccountSettingsActivity.this);
                /**友盟统计上报登出**/
                MobclickAgent.onProfileSignOff();
                //跳转至登录页面
                Intent intent = new Intent(AccountSettingsActivity.this, LoginNewActivity.class);
                // CLEAR_TASK with NEW_TASK removes every activity in the task, this one included,
                // so Back cannot return to the profile.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onFail(Object data) {
                // On failure the loading view is hidden and the user stays signed in and on this
                // screen.
                hideLoading();
            }
        }, "post", map, "api/User.Account/logout");
    }
}
