/*
 * Edits the user's nickname: the current name arrives as the nick_name_extra intent extra and is
 * put in the field with the cursor at its end, a text watcher keeps a character count label
 * current, and the save button posts the text to the user update endpoint. Back closes the screen
 * and the clear icon empties the field.
 */
package com.welverex.sns.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SetNickNameActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_word_limit_name)
    TextView tvWordLimitName;
    /**
     * Read in initParams and used only to prefill the field; saving reads the field text itself.
     */
    private String nickName;
    /**
     * Shared by every parse of a save response.
     */
    private Gson gson = new Gson();

    @Override
    protected void initParams() {
        super.initParams();
        nickName = getIntent().getStringExtra("nick_name_extra");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_name;
    }

    @Override
    public void initView() {
        super.initView();
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("保存");
        etNickName.addTextChangedListener(textWatcher);
        //可点击
        etNickName.setFocusable(true);
        //可编辑
        etNickName.setFocusableInTouchMode(true);

        // A null or empty extra leaves the field empty.
        if (!TextUtils.isEmpty(nickName)) {
            etNickName.setText(nickName);
            //输入框光标在末尾
            Selection.setSelection(etNickName.getText(), etNickName.length());
        }
    }

    @OnClick({R.id.back_img, R.id.iv_clear, R.id.right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.iv_clear:
                etNickName.setText("");
                break;
            case R.id.right_tv:
                // The text is sent untrimmed; only an empty field is refused, with a toast.
                String nickName = String.valueOf(etNickName.getText());
                if (!TextUtils.isEmpty(nickName)) {
                    saveNickName(nickName);
                } else {
                    ToastUtils.show(getApplicationContext(), "不能为空");
                }
                break;
        }
    }

    /**
     * Posts the name as nickname to the user update endpoint. On code "0" nothing further happens
     * here and the screen stays open; any other code shows the server message, and a failed
     * request does nothing.
     */
    private void saveNickName(String nickName) {
        HashMap map = new HashMap();
        map.put("nickname", nickName);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = gson.fromJson((String) obj, type);
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.show(SetNickNameActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object obj) {

            }
        }, "post", map, "api/User.Info/update");

    }

    /**
     * Assigned when the activity object is built, so it already exists when initView attaches it
     * to the field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Passes the new length as text into the word_limit_name_text format; for example,
            // typing a fourth character passes "4".
            tvWordLimitName.setText(getString(R.string.word_limit_name_text, s.length() + ""));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
