/*
 * Shows the signed-in user's name and avatar, and routes taps to profile screens and search.
 * onResume first fills the name and id from values saved in SpUtils, so something shows at once.
 * It then requests getInfo for that uid and overwrites the name and avatar when the answer code is
 * "0". That response also stores avatar and signature in fields, which onClick passes on as
 * extras. Until the first successful response, both are null.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.AccountSettingsActivity;
import com.welverex.sns.activity.PersonImageActivity;
import com.welverex.sns.activity.PersonSignatureActivity;
import com.welverex.sns.activity.SearchActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The my tab: the signed-in user's avatar and name, and the way to the own-profile screens and
 * to search.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    private CircleImageView headImg;
    private TextView nickNameTv;
    private TextView idTv;
    /**
     * Set only by loadUserInfo. It is null until the first successful response.
     */
    private String avatar;
    private String signature;

    @Override
    protected View createView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_my, null);
        headImg = rootView.findViewById(R.id.head_img);
        nickNameTv = rootView.findViewById(R.id.nick_name_tv);
        idTv = rootView.findViewById(R.id.id_tv);
        // One listener, this fragment, serves all four views, and onClick tells them apart by id.
        headImg.setOnClickListener(this);
        rootView.findViewById(R.id.my_profile_tv).setOnClickListener(this);
        rootView.findViewById(R.id.my_signature_tv).setOnClickListener(this);
        rootView.findViewById(R.id.my_search_tv).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        String uid = SpUtils.getInstance().getString("user_uid", "");
        // The saved nickname shows at once and is empty if none was stored. The server's name
        // replaces it on success.
        nickNameTv.setText(SpUtils.getInstance().getString("nickName", ""));
        // If no uid is saved, the id line shows the id_number format with an empty string.
        idTv.setText(getString(R.string.id_number, uid));
        loadUserInfo(uid);
    }

    // 加载自己的资料：头像、昵称、签名
    private void loadUserInfo(String uid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = new Gson().fromJson((String) response, type);
                // isAdded guards against a response that arrives after detaching, when the
                // fragment's views and resources are no longer usable.
                if ("0".equals(bean.getCode()) && isAdded()) {
                    UserInfoBean user = bean.getData();
                    avatar = user.getAvatar();
                    signature = user.getText_signature();
                    nickNameTv.setText(user.getNickname());
                    Glide.with(MyFragment.this).load(avatar).error(R.mipmap.default_head)
                            .placeholder(R.mipmap.default_head).into(headImg);
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", params, "api/User.Info/getInfo");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img:
                // Passes the last fetched avatar URL, which is null if the profile has not loaded
                // yet.
                startActivity(new Intent(getActivity(), PersonImageActivity.class).putExtra("user_avator", avatar));
                break;
            case R.id.my_profile_tv:
                startActivity(new Intent(getActivity(), AccountSettingsActivity.class));
                break;
            case R.id.my_signature_tv:
                // Passes the fetched signature the same way, so it is null before the first
                // successful load.
                startActivity(new Intent(getActivity(), PersonSignatureActivity.class).putExtra("signature", signature));
                break;
            case R.id.my_search_tv:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }
}
