/*
 * Displays a vertical list of items paged from the api/Third.Sketch/life endpoint, refreshed by
 * pulling down and extended by pulling up on a SmartRefreshLayout. createContentView binds the
 * views, and loadData builds the adapter, fires the first request and attaches the gesture
 * listeners. Each gesture handler sets the shared fields firstPage, loadMode and requestId, then
 * calls requestData. requestData takes its parameters from buildParams, and its success callback
 * replaces or appends the items and saves the last item's request id as the cursor. Both callbacks
 * hide the progress bar and stop the indicator that loadMode names.
 */
package com.welverex.sns.square.ui.feed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.InfoEntity;
import com.welverex.sns.bean.ThirdLifeBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.square.LifesAdapter;
import com.welverex.sns.square.ui.BaseLazyFragment;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class LifeFragment extends BaseLazyFragment {
    ProgressBar progressBar;
    TextView sectionLabel;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Shared by buildParams and onSuccess: true sends cursor "0" and replaces the items, false
     * sends requestId and appends.
     */
    private boolean firstPage;
    private LifesAdapter adapter;
    /**
     * Holds the last received item's request id; refreshData resets it to "0".
     */
    private String requestId = "0";
    private String pageSize = "20";
    // 1 = pull to refresh, 2 = load more
    int loadMode = 0;
    private Gson gson = new Gson();
    InfoEntity info;

    /**
     * The "life_fragment" key must match the one parseArguments reads; a null info leaves the
     * title unset.
     */
    public static LifeFragment newInstance(InfoEntity info) {

        LifeFragment fragment = new LifeFragment();
        Bundle args = new Bundle();
        args.putParcelable("life_fragment", info);
        fragment.setArguments(args);
        if (info != null) {
            fragment.setTitle(info.getTitle());
        }
        return fragment;
    }

    @Override
    public void parseArguments(Bundle bundle) {
        info = bundle.getParcelable("life_fragment");
    }


    @Override
    protected void initTitle(String title) {
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_life_place, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        sectionLabel = view.findViewById(R.id.section_label);
        recyclerView = view.findViewById(R.id.moments_rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        return view;
    }

    @Override
    protected void loadData() {
        adapter = new LifesAdapter();
        adapter.setNewData(null);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        firstPage = true;
        // First request: firstPage is true, so it asks for 20 rows with cursor "0".
        requestData();
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }


    private void loadMore() {
        // Load-more keeps requestId, so the request continues from the last item already received.
        firstPage = false;
        loadMode = 2;
        requestData();
    }

    private void requestData() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object obj) {
                progressBar.setVisibility(View.GONE);
                // A failed load-more keeps what is on screen; the empty label shows only while the
                // adapter holds no items.
                if (adapter != null && adapter.getData().size() == 0) {
                    sectionLabel.setVisibility(View.VISIBLE);
                    sectionLabel.setText(R.string.data_null_text);
                } else {
                    sectionLabel.setVisibility(View.GONE);
                }
                finishLoading();
            }

            @Override
            public void onSuccess(Object obj) {
                progressBar.setVisibility(View.GONE);
                // Called before parsing, so the indicators stop even when the reply reports an
                // error code.
                finishLoading();
                Type jt = new com.google.gson.reflect.TypeToken<BaseBean<ThirdLifeBean>>() {
                }.getType();
                BaseBean<ThirdLifeBean> response = gson.fromJson((String) obj, jt);
                // Any code other than "0" shows the server's message as a toast and skips every
                // list and label update.
                if ("0".equals(response.getCode())) {
                    List<ThirdLifeBean.ListBean> listBeans = response.getData().getList();
                    // A null or empty page leaves the items and requestId unchanged, so a further
                    // load-more repeats the same cursor.
                    if (listBeans != null && listBeans.size() > 0) {
                        // Example: a page of 20 items sets requestId to the 20th item's id, which
                        // the next load-more sends.
                        requestId = listBeans.get(listBeans.size() - 1).get_request_id();
                        if (firstPage) adapter.setNewData(listBeans);
                        else adapter.addData(listBeans);
                    }
                    if (adapter != null && adapter.getData().size() == 0) {
                        sectionLabel.setVisibility(View.VISIBLE);
                        sectionLabel.setText(R.string.data_null_text);
                    } else {
                        sectionLabel.setVisibility(View.GONE);
                    }
                } else ToastUtils.show(MyApplication.getInstance(), response.getMsg());
            }
        }, "post", buildParams(), "api/Third.Sketch/life");
    }

    private void refreshData() {
        loadMode = 1;
        requestId = "0";
        firstPage = true;
        requestData();
    }

    private void finishLoading() {
        // A refresh closes the header after a 1000 ms delay.
        if (1 == loadMode) refreshLayout.finishRefresh(1000);
        else if (2 == loadMode) refreshLayout.finishLoadMore();
    }

    /**
     * Page request body: _request_id is "0" for a first page or refresh and the saved cursor on
     * load-more, and _rows is "20".
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        if (firstPage) params.put("_request_id", "0");
        else params.put("_request_id", requestId);
        params.put("_rows", pageSize);
        return params;
    }

}
