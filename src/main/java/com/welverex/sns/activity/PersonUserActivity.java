/*
 * Profile page for the user named by the "square_to_uid" extra, with their moments list below.
 * initData reads that uid and the stored current uid, initView builds the list adapter with flags
 * that depend on whether the page is the viewer's own, and initListener starts both loadUserInfo
 * and loadMoments. Like and unlike taps update one row with the count the server returns. The
 * follow icon opens chat when isFollowing is set, or follows otherwise. Follow and unfollow reload
 * the profile to refresh isFollowing and the icon, then post an AddAttentionEvent on the default
 * EventBus. isFirstPage and lastRequestId decide the paging cursor in the request parameters.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.square.MomentsNewListAdapter;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonUserActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView backImg;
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
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.moments_rv)
    RecyclerView momentsRv;
    @BindView(R.id.cover_bg)
    ImageView coverBg;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private LinearLayoutManager layoutManager;

    private MomentsNewListAdapter momentsAdapter;

    /**
     * Set after each successful load to the _request_id of the last item returned; sent as the
     * cursor when isFirstPage is false.
     */
    private String lastRequestId;// 上一页请求id

    /**
     * Sent as "_rows" with every moments and profile request.
     */
    private String pageSize = "20";//每页条数

    /**
     * Set to true in initView and never set false in this class, so every loadMoments replaces the
     * list and sends cursor "0".
     */
    private boolean isFirstPage;// 是否是第一页

    private String toUid;
    /**
     * Defaults to "" when nothing is stored, so equals calls on it do not throw.
     */
    private String currentUid;
    /**
     * Set by loadUserInfo from relation_attention == "1"; decides between chat and follow when the
     * icon is tapped.
     */
    private boolean isFollowing;
    /**
     * Nickname from the last profile load, passed to the chat screen.
     */
    private String toNickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_user;
    }

    @Override
    protected void initData() {
        super.initData();
        toUid = getIntent().getStringExtra("square_to_uid");
        currentUid = SpUtils.getInstance().getString("user_uid", "");
    }

    @Override
    public void initView() {
        super.initView();
        LogUtils.debug("initView()", "toUid=" + toUid);
        LogUtils.debug("initView()", "uid=" + currentUid);
        // The second adapter flag is false only when toUid is non-empty and equals the stored uid.
        if (!TextUtils.isEmpty(toUid) && toUid.equals(currentUid)) {
            momentsAdapter = new MomentsNewListAdapter(true, false);
        } else {
            momentsAdapter = new MomentsNewListAdapter(true, true);
        }
        backImg.setVisibility(View.VISIBLE);
        // The list starts empty and is filled by loadMoments.
        momentsAdapter.setNewData(null);
        momentsAdapter.bindToRecyclerView(momentsRv);
        layoutManager = new LinearLayoutManager(this);
        momentsRv.setLayoutManager(layoutManager);
        momentsRv.setAdapter(momentsAdapter);

        isFirstPage = true;
        ((SimpleItemAnimator) momentsRv.getItemAnimator()).setSupportsChangeAnimations(false); // 取消动画
        momentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //一个item中所有view的点击事件处理(点赞，关注)
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // position indexes the adapter's data list directly and is captured here for the
                // update after the request.
                MomentsListBean.ListBean bean = (MomentsListBean.ListBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.btn_dianzan:  //点赞
                        // "0" means not yet liked, so like; any other value unlikes.
                        if (bean.getIs_love().equals("0")) {
                            praiseMoments(bean.getId(), position);
                        } else {
                            cancelPraiseMoments(bean.getId(), position);
                        }
                        break;
                    case R.id.iv_follow: //关注
                        // Both branches act on this page's user (toUid through buildUidParams),
                        // not on the moment's own fields.
                        if (bean.getIs_attention().equals("0")) {//未关注
                            followUser();
                        } else { //关注
                            unfollowUser();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 取消点赞
     */
    private void cancelPraiseMoments(String momentsId, final int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("moments_id", momentsId);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                // The response is cast to String and parsed with a TypeToken so the generic
                // CountBean payload is kept.
                BaseBean<CountBean> baseBean = gson.fromJson((String) object, type);
                if (baseBean.getCode().equals("0")) {
                    // Marks the row as not liked and sets its count to the server's value instead
                    // of adjusting the count on the client.
                    momentsAdapter.updateLoveState(momentsAdapter, position, "0", baseBean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object object) {
                hideLoading();
            }
        }, "post", params, "api/Third.Moments/cancellove");
    }

    /**
     * 动态点赞
     */
    private void praiseMoments(String momentsId, final int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("moments_id", momentsId);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) object, type);
                if (baseBean.getCode().equals("0")) {
                    // Marks the row as liked with the count returned by the server.
                    momentsAdapter.updateLoveState(momentsAdapter, position, "1", baseBean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object object) {
                hideLoading();
            }
        }, "post", params, "api/Third.Moments/love");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    // 加载用户信息
    private void loadUserInfo() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) object, type);
                // Any code other than "0" leaves the header unchanged; onFail does nothing either.
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean bean = baseBean.getData();
                    //查看自己的详情不能关注
                    if (!currentUid.equals(toUid)) {
                        ivFollow.setVisibility(View.VISIBLE);
                        // "1" shows the message icon and makes a tap open chat; any other value
                        // shows the follow icon.
                        if ("1".equals(bean.getRelation_attention())) {
                            ivFollow.setImageResource(R.mipmap.eamine_send_message_icon);
                            isFollowing = true;
                        } else {
                            ivFollow.setImageResource(R.mipmap.examine_unfollow);
                            isFollowing = false;
                        }
                    }
                    toNickname = bean.getNickname();
                    Glide.with(PersonUserActivity.this)
                            .load(bean.getAvatar())
                            .error(R.mipmap.default_head)
                            .placeholder(R.mipmap.default_head)
                            .into(headImg);
                    idTv.setText(getString(R.string.id_number, bean.getUid()));//用户id
                    nickNameTv.setText(bean.getNickname());//用户昵称
                    addressTv.setText(bean.getCity());//用户地址
                    // "1" selects the male icon; any other value, including empty, selects the
                    // female icon.
                    ivSex.setImageResource(bean.getSex().equals("1") ? R.mipmap.man_icon : R.mipmap.woman_icon); // 男:女
                    // 年龄
                    tvAge.setText(getString(R.string.age_prohold_text, bean.getAge()));
                    if (!TextUtils.isEmpty(bean.getText_signature())) {
                        tvSignature.setText(getString(R.string.signature_prohold_text, bean.getText_signature()));
                    } else {
                        // An empty signature shows the filler text "未填写" inside the same format
                        // string.
                        tvSignature.setText(getString(R.string.signature_prohold_text, "未填写"));
                    }
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", buildMomentsParams(), "api/User.Info/getInfo");
    }


    @Override
    public void initListener() {
        super.initListener();
        // Both requests go out together, and their responses may arrive in either order; each one
        // updates only its own views.
        loadUserInfo();
        loadMoments();
    }

    // 加载动态列表
    private void loadMoments() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> baseBean = gson.fromJson((String) object, type);
                if (baseBean.getCode().equals("0")) {
                    List<MomentsListBean.ListBean> list = baseBean.getData().getList();
                    // The first page replaces the adapter data; later pages append to it.
                    if (isFirstPage) {
                        momentsAdapter.setNewData(list);
                    } else {
                        momentsAdapter.addData(list);
                    }

                    // Only the last element's id is kept: with 20 items, lastRequestId becomes
                    // list.get(19)'s _request_id. A null or empty list keeps the previous cursor.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i == list.size() - 1) {
                                lastRequestId = list.get(i).get_request_id();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(Object object) {
                hideLoading();

            }
        }, "post", buildMomentsParams(), "api/Third.Moments/listMoments");
    }

    /**
     * 构建请求动态广场参数
     */
    private HashMap<String, String> buildMomentsParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        // The first page sends "0"; a later page sends the id of the last item already loaded.
        if (isFirstPage) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", lastRequestId);
        }
        params.put("_rows", pageSize);
        return params;
    }


    @OnClick({R.id.back_img, R.id.iv_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            // The follow tap is handled by the no-argument onViewClicked; the binding calls both
            // overloads for this view.
            case R.id.iv_follow:
                break;
        }
    }

    @OnClick(R.id.iv_follow)
    public void onViewClicked() {
        LogUtils.debug("onViewClicked()", "isFollow=" + isFollowing);
        // When already following, the tap opens FriendChatActivity with the uid and nickname;
        // otherwise it sends a follow request.
        if (isFollowing) {
            Intent intent = new Intent(this, FriendChatActivity.class);
            intent.putExtra("toUid", toUid);
            intent.putExtra("to_nickname", toNickname);
            startActivity(intent);
        } else {
            followUser();
        }

    }


    /**
     * 关注好友
     */
    private void followUser() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson((String) data, BaseBean.class);
                // On success the profile is reloaded so the icon and isFollowing update, and an
                // event with hasAttention true is posted for subscribers.
                if ("0".equals(bean.getCode())) {
                    ToastUtils.show(getApplicationContext(), R.string.add_attention_success);
                    loadUserInfo();
                    AddAttentionEvent event = new AddAttentionEvent();
                    event.setHasAttention(true);
                    EventBus.getDefault().post(event);
                } else {
                    // A follow failure shows the server message, while a network failure shows a
                    // fixed string.
                    ToastUtils.show(getApplicationContext(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object reasonMsg) {
                ToastUtils.show(getApplicationContext(), R.string.add_attention_fail);
            }
        }, "post", buildUidParams(), "api/User.Attention/add");
    }

    /**
     * 取关好友
     */
    private void unfollowUser() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    ToastUtils.show(getApplicationContext(), R.string.cancel_attention_success);
                    // Reloading after unfollow resets isFollowing and the icon from the server's
                    // relation value.
                    loadUserInfo();
                    AddAttentionEvent event = new AddAttentionEvent();
                    event.setHasAttention(false);
                    EventBus.getDefault().post(event);
                } else {
                    // An unfollow failure code shows a fixed string rather than the server
                    // message.
                    ToastUtils.show(getApplicationContext(), R.string.cancel_attention_fail);
                }
            }

            @Override
            public void onFail(Object reasonMsg) {

            }
        }, "post", buildUidParams(), "api/User.Attention/del");
    }


    /**
     * 关注或取关好友
     */
    private HashMap<String, String> buildUidParams() {
        // Follow and unfollow send only the profile owner's uid.
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }
}
