/*
 * Shows the signed-in user's own profile header and moments list, fetched again each time the
 * fragment resumes. ButterKnife binds the views in createView, and initView attaches the adapter.
 * onResume then starts two independent requests, each with a fresh map from buildParams keyed by
 * the uid stored in SpUtils. Each response is applied only when its code is "0". Failures are
 * ignored, so the last shown data stays on screen.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.AccountSettingsActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.square.MomentsNewListAdapter;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The examine-mode my tab: the signed-in user's profile and moments, as PersonUserActivity shows
 * another user's. A tap on the head opens the account settings.
 */
public class ExamineMyFragment extends BaseFragment {

    @BindView(R.id.moments_rv)
    RecyclerView momentsRv;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.cover_bg)
    ImageView coverBg;
    @BindView(R.id.head_img)
    CircleImageView headImg;
    @BindView(R.id.iv_follow)
    ImageView ivFollow;
    @BindView(R.id.nick_name_tv)
    TextView nickNameTv;
    @BindView(R.id.id_tv)
    TextView idTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.iv_sex)
    ImageView ivSex;

    /**
     * Created in initView and filled by loadMoments. Its data is replaced wholesale on every
     * resume, not appended.
     */
    private MomentsNewListAdapter momentsAdapter;

    @Override
    protected View createView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_examine_my, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        momentsAdapter = new MomentsNewListAdapter(true, false);
        // bindToRecyclerView ties the adapter to this RecyclerView. The later setAdapter sets the
        // same adapter again.
        momentsAdapter.bindToRecyclerView(momentsRv);
        momentsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        momentsRv.setAdapter(momentsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because these calls run on every resume, returning from the settings screen reloads the
        // header with any change made there.
        loadUserInfo();
        loadMoments();
    }

    /**
     * Each call gets a new map, so the two requests never share mutable state.
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        // If no uid has been saved, to_uid is sent as an empty string.
        params.put("to_uid", SpUtils.getInstance().getString("user_uid", ""));
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    // 加载自己的资料
    private void loadUserInfo() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = new Gson().fromJson((String) response, type);
                // isAdded guards against a response that arrives after the fragment is detached.
                // getString would throw there, since it needs the fragment's resources.
                if ("0".equals(baseBean.getCode()) && isAdded()) {
                    UserInfoBean bean = baseBean.getData();
                    Glide.with(ExamineMyFragment.this).load(bean.getAvatar()).error(R.mipmap.default_head)
                            .placeholder(R.mipmap.default_head).into(headImg);
                    idTv.setText(getString(R.string.id_number, bean.getUid()));
                    nickNameTv.setText(bean.getNickname());
                    addressTv.setText(bean.getCity());
                    // Sex "1" picks the man icon. Any other value, null included, picks the woman
                    // icon.
                    ivSex.setImageResource("1".equals(bean.getSex()) ? R.mipmap.man_icon : R.mipmap.woman_icon);
                    // The age is formatted into age_prohold_text as received. For example, "25"
                    // fills that string's placeholder.
                    tvAge.setText(getString(R.string.age_prohold_text, bean.getAge()));
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", buildParams(), "api/User.Info/getInfo");
    }

    // 加载自己的动态
    private void loadMoments() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> baseBean = new Gson().fromJson((String) response, type);
                // Only the adapter is touched here, so there is no isAdded check.
                if ("0".equals(baseBean.getCode())) {
                    momentsAdapter.setNewData(baseBean.getData().getList());
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", buildParams(), "api/Third.Moments/listMoments");
    }

    /**
     * Only the head image is wired to a click. The other bound views just display data.
     */
    @OnClick(R.id.head_img)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), AccountSettingsActivity.class));
    }
}
