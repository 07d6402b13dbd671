/*
 * Shows a vertical list of items paged from the api/Third.Sketch/joke endpoint, with
 * pull-to-refresh and load-more on a SmartRefreshLayout. createContentView binds the views, and
 * loadData builds the adapter, sends the first request and installs the gesture listeners.
 * refreshData and loadMore only set firstPage, loadMode and requestId before calling requestData.
 * requestData reads those fields through buildParams and, on success, replaces or appends items
 * and keeps the last item's request id as the next cursor. Both callbacks hide the progress bar
 * and end the active indicator.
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

public class JokeFragment extends BaseLazyFragment {
    ProgressBar progressBar;
    TextView sectionLabel;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * True for the initial load and for refreshes, false after loadMore; buildParams uses it to
     * pick the cursor, and onSuccess uses it to replace rather than append.
     */
    private boolean firstPage;
    private LifesAdapter adapter;
    /**
     * Paging cursor: the request id of the last item received, sent as _request_id only on
     * load-more.
     */
    private String requestId = "0";
    private String pageSize = "20";
    // 1 = pull to refresh, 2 = load more
    int loadMode = 0;
    private Gson gson = new Gson();
    InfoEntity info;

    /**
     * Stores info under "joke_fragment", the key parseArguments reads back; the title is set only
     * when info is non-null.
     */
    public static JokeFragment newInstance(InfoEntity info) {
        JokeFragment fragment = new JokeFragment();
        Bundle args = new Bundle();
        args.putParcelable("joke_fragment", info);
        fragment.setArguments(args);
        if (info != null) {
            fragment.setTitle(info.getTitle());
        }
        return fragment;
    }

    @Override
    public void parseArguments(Bundle bundle) {
        info = bundle.getParcelable("joke_fragment");
    }

    @Override
    protected void initTitle(String title) {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_joke_place, container, false);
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
        // On the first call loadMode is still 0 and firstPage is true, so this request sends
        // cursor "0" and its reply replaces the list.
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
        // Appending path: buildParams sends the saved requestId, and onSuccess adds the reply to
        // the items already shown.
        firstPage = false;
        loadMode = 2;
        requestData();
    }

    private void requestData() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object obj) {
                progressBar.setVisibility(View.GONE);
                // Items already shown stay on failure; the empty-data label appears only while the
                // list has no items.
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
                // Indicators stop before parsing, so a reply carrying an error code still ends the
                // spinner and the refresh or load-more animation.
                finishLoading();
                Type jt = new com.google.gson.reflect.TypeToken<BaseBean<ThirdLifeBean>>() {
                }.getType();
                BaseBean<ThirdLifeBean> response = gson.fromJson((String) obj, jt);
                // "0" marks success; any other code toasts the server message and leaves the list
                // and label untouched.
                if ("0".equals(response.getCode())) {
                    List<ThirdLifeBean.ListBean> listBeans = response.getData().getList();
                    // An empty or null page changes nothing, so requestId keeps its value and the
                    // next load-more resends the same cursor.
                    if (listBeans != null && listBeans.size() > 0) {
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
        }, "post", buildParams(), "api/Third.Sketch/joke");
    }

    private void refreshData() {
        loadMode = 1;
        requestId = "0";
        firstPage = true;
        requestData();
    }

    private void finishLoading() {
        // finishRefresh(1000) closes the header after a 1000 ms delay.
        if (1 == loadMode) refreshLayout.finishRefresh(1000);
        else if (2 == loadMode) refreshLayout.finishLoadMore();
    }

    /**
     * Example: after loadMore with requestId "57" the map is {_request_id=57, _rows=20}; a first
     * page or a refresh sends _request_id=0 instead.
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        if (firstPage) params.put("_request_id", "0");
        else params.put("_request_id", requestId);
        params.put("_rows", pageSize);
        return params;
    }

}
