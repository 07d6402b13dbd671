/*
 * Lists the accounts the user follows, fetched page by page from the attention endpoint into a
 * pull-to-refresh RecyclerView. Pulling down or up sets isRefresh and calls loadData().
 * buildParams() reads that flag to choose the cursor, and parseResponse() reads it again to decide
 * whether to replace or append the page. requestId is the cursor: it holds the last item's request
 * id, is sent as _request_id on load-more, and is reset to "0" by a refresh. When the list ends up
 * empty, updateEmptyView() shows either a network-error view with a reload button or a no-follows
 * hint.
 */
package com.welverex.sns.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.PersonUserActivity;
import com.welverex.sns.adapter.FollowFansAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.FansBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.SpaceItemDecoration;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

/**
 * 关注列表
 */
@SuppressLint("ValidFragment")
public class FollowFragment extends BaseFragment {


    private View rootView;
    /**
     * Captured in onCreate() and used for showLoading() and hideLoading() around requests.
     */
    private BaseActivity activity;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    private FollowFansAdapter adapter;
    /**
     * "0" asks for the first page; otherwise this holds the last received row's request id.
     */
    private String requestId = "0";
    private int pageSize = 20;// 每页返回条数
    private boolean isRefresh = true;// true为刷新

    private View emptyView;
    private TextView emptyTipsTv;
    private Button reloadBtn;

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.follow_frament, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
    }

    @Override
    protected void initData() {
        initEmptyView();
        initRefresh();
        initRecyclerView();
    }

    private void initEmptyView() {
        // Inflated once with no parent and handed to the adapter only when the list is empty.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTipsTv = emptyView.findViewById(R.id.empty_tips_tv);
        reloadBtn = emptyView.findViewById(R.id.reload_tv);
        // Reload calls loadData() directly, so it keeps whatever mode isRefresh last had. That
        // mode is refresh until a load-more has happened.
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showLoading();
                loadData();
            }
        });
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                FollowFragment.this.onRefresh();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                FollowFragment.this.onLoadMore();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new FollowFansAdapter();
        // Starts with an empty list, so updateEmptyView() sees size 0 until data arrives.
        adapter.setNewData(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens that user's page, passing the row's id under the key
                // square_to_uid.
                FansBean fansBean = (FansBean) adapter.getItem(position);
                LogUtils.debug("onItemClick()", " fansBean.getId()=" + fansBean.getId());
                Intent intent = new Intent(getActivity(), PersonUserActivity.class);
                intent.putExtra("square_to_uid", fansBean.getId());//传递id
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Ten dp are converted to pixels for the gap between rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.getInstance().dp2px(getContext(), 10.0F)));
        recyclerView.setAdapter(adapter);
    }

    private void onRefresh() {
        isRefresh = true;
        loadData();
    }

    private void onLoadMore() {
        isRefresh = false;
        loadData();
    }

    protected void loadData() {
        // Both callbacks end the loading dialog and both pull animations, because a request may
        // come from either gesture or from the reload button. The refresh animation closes after a
        // 1000 ms delay.
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object msg) {
                activity.hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                updateEmptyView();
            }

            @Override
            public void onSuccess(Object msg) {
                activity.hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                if (msg != null) {
                    parseResponse((String) msg);
                }
                updateEmptyView();
            }
        }, "post", buildParams(), "/api/User.Attention/lists");
    }

    private void parseResponse(String msg) {
        Gson gson = new Gson();
        // The TypeToken keeps the generic FansBean type, so Gson builds FansBean items rather than
        // maps.
        BaseListBean<FansBean> baseListBean = gson.fromJson(msg, new TypeToken<BaseListBean<FansBean>>() {
        }.getType());
        // Any code other than "0" is shown as a toast, and the list is left unchanged.
        if ("0".equals(baseListBean.getCode())) {
            ListBean<FansBean> listBean = baseListBean.getData();
            if (listBean != null) {
                List<FansBean> dataList = listBean.getList();
                if (dataList == null || dataList.isEmpty()) {
                    // An empty first page clears the list and resets the cursor. An empty later
                    // page means there is nothing more to load.
                    if (isRefresh) {
                        adapter.setNewData(null);
                        requestId = "0";
                    } else {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    if (isRefresh) {
                        adapter.setNewData(dataList);
                        // A short page earlier turned load-more off; a refresh starts paging again.
                        swipeRefreshLayout.setEnableLoadMore(true);
                    } else {
                        adapter.addData(dataList);
                    }
                    // The next load-more continues after the last row received.
                    requestId = dataList.get(dataList.size() - 1).getRequestId();
                    // Example: with pageSize 20, a page of 12 rows is the last one, so pulling up
                    // is disabled. A page of exactly 20 leaves it enabled, and the next, empty
                    // page turns it off.
                    if (dataList.size() < pageSize) {// 如果返回条数小于请求条数可以直接禁用加载更多
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        } else {
            ToastUtils.show(getContext(), baseListBean.getMsg());
        }
    }

    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        // A refresh always starts from "0", whatever requestId holds.
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", requestId);
        }
        params.put("_rows", String.valueOf(pageSize));
        return params;
    }

    private void updateEmptyView() {
        // Runs after every response, success or failure, and changes nothing while the list has
        // rows.
        if (adapter != null && adapter.getData().size() == 0) {
            // Offline, the reload button is shown with a network-error text. Online, the empty
            // list means no follows, so the button is hidden.
            if (!ScreenUtils.isNetworkAvailable(getContext())) {
                reloadBtn.setVisibility(View.VISIBLE);
                emptyTipsTv.setText(R.string.network_error);
            } else {
                reloadBtn.setVisibility(View.GONE);
                emptyTipsTv.setText(R.string.no_attention_tips);
            }
            adapter.setEmptyView(emptyView);
        }
    }
}
