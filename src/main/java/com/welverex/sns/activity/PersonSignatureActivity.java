/*
 * Edits the user's signature and saves it to the profile. initData reads the "signature" and
 * "upload_pft_signature" extras, and initView then fills the field from them, so the fill works
 * only if initData ran first. A TextWatcher copies every edit into signatureText. Tapping the
 * right-hand title text posts that value to the profile update endpoint. On code "0" the screen
 * finishes with RESULT_OK and returns the text; on any other code it shows the server message and
 * stays open.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.ToastUtils;

import java.util.HashMap;

public class PersonSignatureActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back_img)
    ImageView ivBack;
    @BindView(R.id.title_tv)
    TextView tvTitleName;
    @BindView(R.id.right_tv)
    TextView tvTitleRight;
    @BindView(R.id.et_person_signature)
    EditText etPersonText;
    /**
     * Shown in the field when non-empty; it is not sent back by itself.
     */
    private String signature; //个性签名
    /**
     * The value that is actually sent; only the upload_pft_signature fill and the TextWatcher
     * assign it, so it stays null until one of them does.
     */
    private String signatureText; //实际编辑个性签名

    private String uploadPftSignature;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_signature;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitleName.setText("编辑签名");
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("完成");
        tvTitleRight.setTextColor(getResources().getColor(R.color.cFF4636));
        etPersonText.clearFocus();//失去焦点
        // If both extras are present, the second setText below wins; each call puts the cursor at
        // the end of the text.
        if (!TextUtils.isEmpty(signature)) {
            etPersonText.setText(signature); //个性签名
            etPersonText.setSelection(signature.length());
        }
        if (!TextUtils.isEmpty(uploadPftSignature)) {
            etPersonText.setText(uploadPftSignature);
            etPersonText.setSelection(uploadPftSignature.length());
            signatureText = uploadPftSignature;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        signature = getIntent().getStringExtra("signature");
        uploadPftSignature = getIntent().getStringExtra("upload_pft_signature");

    }

    @Override
    public void initListener() {
        super.initListener();
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        etPersonText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Logger.d("onTextChanged() charSequence=" + charSequence);
                // Keeps the whole current text after each change, so the latest edit is what
                // updateSignature sends.
                signatureText = String.valueOf(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                PersonSignatureActivity.this.finish();
                break;
            case R.id.right_tv://完成
                // Sends the tracked signatureText rather than reading the EditText at tap time.
                updateSignature(signatureText);
                break;
        }
    }


    /**
     * 更新用户个人个性签名
     */
    private void updateSignature(final String text) {
        HashMap<String, String> params = new HashMap<>();
        params.put("text_signature", text);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(data.toString(), BaseBean.class);
                LogUtils.debug("updateUserInformation  onSuccess= 1111", "");
                // On code "0", the same text goes back under two keys, "signature" and
                // "text_signature".
                if ("0".equals(bean.getCode())) {
                    Intent intent = new Intent();
                    intent.putExtra("signature", text);
                    intent.putExtra("text_signature", text);
                    setResult(RESULT_OK, intent);
                    PersonSignatureActivity.this.finish();
                } else {
                    // On a failure code the screen stays open with the server's message, so the
                    // user can retry.
                    ToastUtils.show(PersonSignatureActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object reasonMsg) {
                ToastUtils.show(PersonSignatureActivity.this, R.string.network_error);
            }
        }, "post", params, "api/User.Info/update");
    }
}
