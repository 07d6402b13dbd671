/*
 * Shows a centred dialog with two radio buttons for a sex value: "1" checks rbMan and any other
 * value checks rbWoman. onCreate presets the buttons from the saved "gender" preference. A click
 * posts "1" or "2" as "sex" to the user-info update endpoint. On a response code of "0" the popup
 * shows the server's value, saves the returned user info, tells the optional listener and closes
 * itself. Otherwise it shows the server message, or on network failure resets the buttons.
 */
package com.welverex.sns.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.CenterPopupView;
import com.welverex.sns.R;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserManager;
import com.welverex.sns.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SexPopup extends CenterPopupView {
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    private Context context;
    /**
     * Value read from preferences in onCreate; it is not rewritten after a successful update, and
     * onFail restores the buttons from it.
     */
    private String gender;
    private OnUpdateListener updateListener;

    public SexPopup(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // Binding must happen before initBtnState, because setBtnChange touches rbMan and rbWoman,
        // which are null until bound.
        ButterKnife.bind(this);

        gender = SpUtils.getInstance().getString("gender", "");
        initBtnState();
    }

    private void initBtnState() {
        setBtnChange(gender);
    }

    /**
     * Example: "1" checks rbMan; "2", the "" default used when no preference is stored, or any
     * other text checks rbWoman.
     */
    private void setBtnChange(String value) {
        if (value.equals("1")) {
            rbMan.setChecked(true);
        } else {
            rbWoman.setChecked(true);
        }
    }

    @OnClick({R.id.rb_man, R.id.rb_woman})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.rb_man:
                updateSex("1");
                break;
            case R.id.rb_woman:
                updateSex("2");
                break;
        }
    }

    private void updateSex(String value) {
        LogUtils.debug("updateUserInfo()", "value=" + value);
        HashMap<String, String> map = new HashMap<>();
        map.put("sex", value);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type token = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = new Gson().fromJson((String) response, token);
                // The buttons follow data.getSex() from the server, not the clicked value, so if
                // the two differ the server's choice is what is shown and saved.
                if ("0".equals(bean.getCode())) {
                    UserInfoBean data = bean.getData();
                    setBtnChange(data.getSex());
                    UserManager.getInstance().saveUserInfo(data);
                    if (updateListener != null) {
                        updateListener.onSexChanged(data.getSex());
                    }
                    dismiss();
                } else {
                    ToastUtils.show(context, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object msg) {
                // The clicked radio button is already checked by the time the request fails, so
                // the buttons are put back to the stored value.
                setBtnChange(gender);
                ToastUtils.show(context, R.string.network_error);
            }
        }, "post", map, "api/User.Info/update");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_window_sex;
    }

    public void setOnUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public interface OnUpdateListener {
        void onSexChanged(String sex);
    }
}
