/*
 * Shows a four-column grid of avatar image URLs from the server and, when one is tapped, posts it
 * as the user's new avatar. initData builds the grid and sends the first load, then attaches the
 * pull-to-refresh and item click listeners; both the first load and a refresh call loadAvatars,
 * which always asks for the same first 20 entries. A successful update response is saved through
 * UserManager and closes the screen.
 */
package com.welverex.sns.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.adapter.AvatarAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.UserAvatarBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserManager;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SelectAvatarActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.divider)
    ImageView divider;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private boolean isRefresh;
    private AvatarAdapter avatarAdapter;
    /**
     * 第几页
     */
    private int page;
    /**
     * Inflated in initView with no parent and attached to the adapter by updateEmptyView when no
     * avatars are loaded.
     */
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_avatar;
    }

    @Override
    public void initView() {
        super.initView();
        titleTv.setText("设置头像");
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_default_layout, null);
    }

    @Override
    public void initData() {
        super.initData();
        avatarAdapter = new AvatarAdapter();
        avatarAdapter.bindToRecyclerView(rvPhoto);
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        // The span count of 4 matches the GridLayoutManager above, so spacing lines up with the
        // columns.
        rvPhoto.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.getInstance().dp2px(this, 6), true, 0));
        rvPhoto.setAdapter(avatarAdapter);
        // loadAvatars shows the loading indicator until one of its callbacks hides it.
        loadAvatars();
        setListeners();

    }

    public void setListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshAvatars();
            }
        });
        avatarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is checked against the current data size before the URL is read, so
                // a tap on a position the data no longer has does nothing.
                if (adapter != null && adapter.getData().size() > 0) {
                    if (adapter.getData().size() > position) {
                        String url = (String) adapter.getData().get(position);
                        uploadAvatar(url);
                    }
                }
            }
        });
    }

    /**
     * Posts the chosen URL as avatar to the user update endpoint. On code "0" the returned user
     * info is saved and the screen closes; any other code shows the server message and the screen
     * stays open. A failed request does nothing.
     */
    private void uploadAvatar(String url) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("avatar", url);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = gson.fromJson((String) obj, type);
                if ("0".equals(bean.getCode())) {
                    UserManager.getInstance().saveUserInfo(bean.getData());
                    finish();
                } else {
                    ToastUtils.show(SelectAvatarActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object message) {

            }
        }, "post", paramMap, "api/User.Info/update");
    }


    /**
     * Resets the flag and page, then reloads through loadAvatars, which sends the same fixed
     * parameters as the first load.
     */
    private void refreshAvatars() {
        isRefresh = true;
        page = 1;
        loadAvatars();
    }

    /**
     * With no avatars in the adapter, attaches emptyView and shows the load-error text in it;
     * otherwise hides emptyView.
     */
    private void updateEmptyView() {
        if (avatarAdapter != null && avatarAdapter.getData().size() == 0) {
            if (avatarAdapter != null) {
                avatarAdapter.setEmptyView(emptyView);
                TextView tipsTv = emptyView.findViewById(R.id.tv_tips);
                tipsTv.setText(getString(R.string.load_error_text));
                tipsTv.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (avatarAdapter != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows loading and requests the avatar list. Both callbacks hide loading, update the empty
     * view and end the refresh animation; on code "0" a non-empty list replaces the grid's data,
     * while an empty or missing list keeps what was shown.
     */
    private void loadAvatars() {
        showLoading();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object message) {
                hideLoading();
                updateEmptyView();
                finishRefresh();
            }

            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                updateEmptyView();
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserAvatarBean>>() {
                }.getType();
                BaseBean<UserAvatarBean> userAvatarBeanBaseBean = gson.fromJson((String) obj, type);
                if (userAvatarBeanBaseBean.getCode().equals("0")) {
                    List<String> userHeadPortraitList = userAvatarBeanBaseBean.getData().getList();
                    if(userHeadPortraitList != null && userHeadPortraitList.size() > 0){
                        avatarAdapter.setNewData(userHeadPortraitList);
                    }
                }
            }
        }, "post", buildAvatarParams(), "api/Third.Moments/getAvatars");
    }

    /**
     * Ends the pull-to-refresh animation after a 1000 ms delay.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh(1000);
    }

    /**
     * Cursor fixed at "0" with 20 rows, so every load fetches the first page.
     */
    private HashMap<String, String> buildAvatarParams() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("_request_id", "0");
        paramMap.put("_rows", "20");
        return paramMap;
    }

    @OnClick(R.id.back_img)
    public void onViewClicked() {
        finish();
    }
}
