/*
 * Shows a two-column grid of images paged from the api/Third.Sketch/Image endpoint, with
 * pull-to-refresh and load-more, and opens a tapped image in PhotoSquareActivity.
 * createContentView binds the views, and loadData sets up the adapter, the grid and the click
 * listener, then sends the first request. The refresh and load-more handlers set firstPage,
 * loadMode and requestId and call requestData. requestData builds its parameters from those fields
 * and, on success, replaces or extends the grid items and photoUrls together. The click handler
 * hands photoUrls and the tapped position to the viewer, so the two lists must stay in the same
 * order.
 */
package com.welverex.sns.square.ui.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.welverex.sns.bean.ThirdPhotoBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.square.PhotoSquareActivity;
import com.welverex.sns.square.ui.BaseLazyFragment;
import com.welverex.sns.square.ui.ThirdPhotoAdapter;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingItemDecoration;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoFragment extends BaseLazyFragment {
    ProgressBar progressBar;
    TextView sectionLabel;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Decides cursor "0" in buildParams, replace-versus-append in onSuccess, and whether photoUrls
     * is cleared.
     */
    private boolean firstPage;
    private ThirdPhotoAdapter adapter;
    /**
     * Cursor for load-more: the request id of the last image received.
     */
    private String requestId = "0";
    private String pageSize = "20";
    // 1 = pull to refresh, 2 = load more
    int loadMode = 0;
    private Gson gson = new Gson();
    InfoEntity info;
    /**
     * Image URLs in grid order, passed whole to the viewer on each tap.
     */
    private List<String> photoUrls = new ArrayList<>();

    /**
     * Writes info under "photo_fragment", matching parseArguments; the title is set only for a
     * non-null info.
     */
    public static PhotoFragment newInstance(InfoEntity info) {

        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable("photo_fragment", info);
        fragment.setArguments(args);
        if (info != null) {
            fragment.setTitle(info.getTitle());
        }
        return fragment;
    }

    @Override
    public void parseArguments(Bundle bundle) {
        info = bundle.getParcelable("photo_fragment");
    }


    @Override
    protected void initTitle(String title) {
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_place, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        sectionLabel = view.findViewById(R.id.section_label);
        recyclerView = view.findViewById(R.id.moments_rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        return view;
    }

    @Override
    protected void loadData() {
        adapter = new ThirdPhotoAdapter();
        adapter.setNewData(null);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The decoration takes the same span count of 2 and a 7 dp spacing converted to pixels for
        // the screen's density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.getInstance().dp2px(getContext(), 7.0F), true, 0));
        recyclerView.setAdapter(adapter);
        firstPage = true;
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
        // The position indexes the adapter's items and equally photoUrls, so the viewer opens at
        // the tapped image.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), PhotoSquareActivity.class);
                intent.putParcelableArrayListExtra("photo_urls", (ArrayList) photoUrls);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }


    private void loadMore() {
        // Load-more: the cursor comes from requestId, and both the grid items and photoUrls are
        // appended to.
        firstPage = false;
        loadMode = 2;
        requestData();
    }

    private void requestData() {

        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object obj) {
                progressBar.setVisibility(View.GONE);
                // A failure keeps the grid; the empty label shows only while it has no items.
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
                // Stopped before parsing, so an error reply still ends the spinner and the active
                // indicator.
                finishLoading();
                Type jt = new com.google.gson.reflect.TypeToken<BaseBean<ThirdPhotoBean>>() {
                }.getType();
                BaseBean<ThirdPhotoBean> response = gson.fromJson((String) obj, jt);
                // Other codes toast the server message and leave the grid, photoUrls and label as
                // they were.
                if ("0".equals(response.getCode())) {
                    List<ThirdPhotoBean.ListBean> listBeans = response.getData().getList();
                    // An empty or null page leaves the grid, photoUrls and requestId unchanged,
                    // even on a refresh.
                    if (listBeans != null && listBeans.size() > 0) {
                        requestId = listBeans.get(listBeans.size() - 1).get_request_id();
                        if (firstPage) adapter.setNewData(listBeans);
                        else adapter.addData(listBeans);
                        // The URLs follow the grid one for one, so a tapped position opens its
                        // own image; a first page starts them over.
                        if (firstPage) photoUrls.clear();
                        for (int i = 0; i < listBeans.size(); i++) {
                            // Example: a first page of 20 images clears the URLs and adds 20; a
                            // load-more of 20 more makes 40, matching the grid's 40 items.
                            photoUrls.add(listBeans.get(i).getUrl());
                        }
                    }
                    if (adapter != null && adapter.getData().size() == 0) {
                        sectionLabel.setVisibility(View.VISIBLE);
                        sectionLabel.setText(R.string.data_null_text);
                    } else {
                        sectionLabel.setVisibility(View.GONE);
                    }
                } else ToastUtils.show(MyApplication.getInstance(), response.getMsg());
            }
        }, "post", buildParams(), "api/Third.Sketch/Image");
    }

    private void refreshData() {
        loadMode = 1;
        // Back to cursor "0" with firstPage set, so the reply replaces the grid and restarts
        // photoUrls.
        requestId = "0";
        firstPage = true;
        requestData();
    }

    private void finishLoading() {
        // A refresh closes its header after a 1000 ms delay.
        if (1 == loadMode) refreshLayout.finishRefresh(1000);
        else if (2 == loadMode) refreshLayout.finishLoadMore();
    }

    /**
     * Example: a load-more after requestId "57" posts {_request_id=57, _rows=20}; a first page
     * posts _request_id=0.
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        if (firstPage) params.put("_request_id", "0");
        else params.put("_request_id", requestId);
        params.put("_rows", pageSize);
        return params;
    }

}
