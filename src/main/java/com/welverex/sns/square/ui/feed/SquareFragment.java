/*
 * Shows a vertical list of moments paged from api/Third.Moments/listMoments, with pull-to-refresh,
 * load-more, and a bottom popup opened from an item's more button. The fragment registers on the
 * default EventBus in onCreate and unregisters in onDestroy. While registered, the string
 * "event_list_comments" reloads the first page, and a CommentBean event is handed to the adapter
 * for the item whose more button was last tapped. Paging runs through firstPage, loadMode and
 * requestId, which the gesture handlers set before calling requestList. requestList captures
 * firstPage when it sends, so its reply replaces or appends according to the state at send time.
 */
package com.welverex.sns.square.ui.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.InfoEntity;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.square.CustomEditTextBottomPopup;
import com.welverex.sns.square.MomentsListAdapter;
import com.welverex.sns.square.ui.BaseLazyFragment;
import com.welverex.sns.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareFragment extends BaseLazyFragment {
    ProgressBar progressBar;
    TextView sectionLabel;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * True for the initial load, for refreshes and for the reload event; buildParams reads it and
     * requestList captures it.
     */
    private boolean firstPage;
    private MomentsListAdapter adapter;
    /**
     * Request id of the last moment received; sent only when firstPage is false.
     */
    private String requestId = "0";
    private String pageSize = "20";
    // 1 = pull to refresh, 2 = load more
    int loadMode = 0;

    /**
     * Stores info under "placesquarefragment"; the title is set only when info is non-null.
     */
    public static SquareFragment newInstance(InfoEntity info) {

        SquareFragment fragment = new SquareFragment();
        Bundle args = new Bundle();
        args.putParcelable("placesquarefragment", info);
        fragment.setArguments(args);

        if (info != null) {
            fragment.setTitle(info.getTitle());
        }
        return fragment;
    }

    @Override
    protected void initTitle(String title) {
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_square_place, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        sectionLabel = view.findViewById(R.id.section_label);
        recyclerView = view.findViewById(R.id.moments_rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        return view;
    }

    @Override
    protected void loadData() {
        adapter = new MomentsListAdapter();
        adapter.setNewData(null);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        firstPage = true;
        // Initial request: firstPage is true, so it sends cursor "0" and its reply replaces the
        // empty list.
        requestList();
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter the click came from, at the clicked position.
                MomentsListBean.ListBean listBean = (MomentsListBean.ListBean) adapter.getData().get(position);
                if (view.getId() == R.id.btn_more) {
                    // The back button dismisses the popup but a touch outside does not; the popup
                    // receives the tapped item.
                    new com.lxj.xpopup.XPopup.Builder(getContext()).dismissOnBackPressed(true).dismissOnTouchOutside(false).asCustom(new CustomEditTextBottomPopup(getContext(), listBean)).show();
                    // clickedPosition stays -1 until the first btn_more tap, so a comment event
                    // before any tap, sent from another instance, is applied to no item.
                    clickedPosition = position;
                }
            }
        });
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
        // Load-more: the cursor comes from requestId, and the reply is appended.
        firstPage = false;
        loadMode = 2;
        requestList();
    }


    private void refreshData() {
        // Cursor reset to "0" with firstPage set, so the reply replaces the list.
        loadMode = 1;
        requestId = "0";
        firstPage = true;
        requestList();
    }

    private void finishLoading() {
        // A refresh closes the header after 1000 ms; loadMode 0 ends nothing.
        if (1 == loadMode) refreshLayout.finishRefresh(1000);
        else if (2 == loadMode) refreshLayout.finishLoadMore();
    }

    private void requestList() {
        // Read when the request is sent, so a later refresh or load-more does not change how
        // this response is applied.
        final boolean first = firstPage;
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object obj) {
                progressBar.setVisibility(View.GONE);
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
                // Stopped before parsing, so an error reply still ends the indicators.
                finishLoading();
                Gson gson = new Gson();
                Type type = new com.google.gson.reflect.TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> momentsListBeanBaseBean = gson.fromJson((String) obj, type);
                // A non-"0" code skips the list update without any message, but the label below is
                // still recomputed from whatever the adapter holds.
                if (momentsListBeanBaseBean.getCode().equals("0")) {
                    MomentsListBean listBean = momentsListBeanBaseBean.getData();
                    List<MomentsListBean.ListBean> list = listBean.getList();
                    // A null list empties the adapter on a first page and adds nothing on load-more.
                    if (first) adapter.setNewData(list);
                    else if (list != null) adapter.addData(list);
                    // Only the last index assigns, so requestId becomes the final item's id; for
                    // example, a 20-item page stores index 19's id. An empty or null list keeps
                    // the old cursor.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i == list.size() - 1)
                                requestId = list.get(i).get_request_id();
                        }
                    }
                }
                if (adapter != null && adapter.getData().size() == 0) {
                    sectionLabel.setVisibility(View.VISIBLE);
                    sectionLabel.setText(R.string.data_null_text);
                } else {
                    sectionLabel.setVisibility(View.GONE);
                }

            }
        }, "post", buildParams(), "api/Third.Moments/listMoments");
    }

    /**
     * Evaluated as requestList sends, at the same moment first is captured, so the cursor sent and
     * the replace-or-append choice agree.
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        if (firstPage) params.put("_request_id", "0");
        else params.put("_request_id", requestId);
        params.put("_rows", pageSize);
        return params;
    }

    private List<MomentsListBean.ListBean> items = new CopyOnWriteArrayList<>();
    private int clickedPosition = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String event) {
        // The reload event sets firstPage, so buildParams sends cursor "0" whatever requestId
        // holds, and the reply replaces the list.
        if (!TextUtils.isEmpty(event) && event.equals("event_list_comments")) {
            firstPage = true;
            requestList();

        }
    }

    /**
     * MAIN thread mode delivers this on the UI thread, which the adapter update needs. The comment
     * goes to clickedPosition, the item whose more button was last tapped in this instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean data) {
        // adapter is null until loadData has run.
        if (data != null && adapter != null) {
            adapter.dispatchComment(clickedPosition, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        items.clear();
        // Unregistering pairs with the registration in onCreate, so no event reaches this fragment
        // after destruction; the adapter is released only if loadData created it.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard avoids a second register call, which EventBus rejects with an
        // exception.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        LogUtils.debug("onCreate()", "11111");
    }
}
