/*
 * Shows a paged feed of moments in a vertical list, with pull-to-refresh, load-more, and per-item
 * actions: open a profile, follow or unfollow, like or unlike, open a comment popup, or open a
 * report screen. Paging runs through lastRequestId: each successful non-empty page stores its last
 * item's _request_id, and buildMomentsParams sends that value when refreshFromTop is false, or "0"
 * otherwise. refreshMode records whether a pull-to-refresh or a load-more started the request, so
 * finishRefresh closes the matching indicator. Successful follow changes post an
 * AddAttentionEvent. The fragment also subscribes to a String event that reloads the list and to
 * CommentBean events that update the row last opened for commenting.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.sns.R;
import com.welverex.sns.activity.FeedbackExmineActivity;
import com.welverex.sns.activity.PersonUserActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.square.CustomEditTextBottomPopup;
import com.welverex.sns.square.MomentsNewListAdapter;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareFragment extends BaseFragment {
    private View view;
    @BindView(R.id.moments_rv)
    RecyclerView momentsRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private MomentsNewListAdapter momentsAdapter;
    // 点击的条目
    private int clickedPosition = -1;
    /**
     * Cleared in onDestroy; the list rows themselves live in momentsAdapter's data.
     */
    private List<MomentsListBean.ListBean> momentsList = new CopyOnWriteArrayList<>();
    /**
     * True requests the first page and replaces the adapter data; false requests the page after
     * lastRequestId and appends it.
     */
    private boolean refreshFromTop;
    private View emptyView;
    /**
     * "0" means the first page; replaced by the last item's _request_id after each successful
     * non-empty page.
     */
    private String lastRequestId = "0";
    private String pageSize = "20";
    /**
     * Starts at 0, for which finishRefresh closes nothing. refreshList sets 1 and loadMore sets 2,
     * and the value stays until one of them runs again.
     */
    int refreshMode = 0;

    @Override
    protected View createView() {
        view = View.inflate(getContext(), R.layout.square_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a request on every resume with the current paging state. For example, after a
        // load-more refreshFromTop is still false, so the page after lastRequestId is appended.
        loadMoments();
    }

    @Override
    public void initView() {
        super.initView();
        emptyView = getLayoutInflater().inflate(R.layout.square_empty_layout, null);
        ((SimpleItemAnimator) momentsRv.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 添加关注
     */
    private void addAttention(String uid, final String state, final int position) {
        // state is the attention value written into the row on success; the caller passes "1"
        // here.
        HashMap<String, String> params = buildAttentionParams(uid);

        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) object, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(getContext(), R.string.add_attention_success);
                    // The row changes only after the server returns code "0", so a failed follow
                    // leaves the icon as it was.
                    momentsAdapter.updateAttention(momentsAdapter, position, state);
                    AddAttentionEvent addAttentionEvent = new AddAttentionEvent();
                    addAttentionEvent.setHasAttention(true);
                    EventBus.getDefault().post(addAttentionEvent);
                } else {
                    ToastUtils.show(getContext(), baseBean.getMsg());
                }

            }

            @Override
            public void onFail(Object object) {
                ToastUtils.show(getContext(), R.string.add_attention_fail);
            }
        }, "post", params, "api/User.Attention/add");
    }

    /**
     * Used by both follow and unfollow; the two differ only in their endpoint, and the body
     * carries just to_uid.
     */
    private HashMap<String, String> buildAttentionParams(String uid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        return params;
    }

    private void cancelAttention(final String uid, final String state, final int position) {
        HashMap<String, String> params = buildAttentionParams(uid);

        HttpClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) object, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(getContext(), R.string.cancel_attention_success);
                    momentsAdapter.updateAttention(momentsAdapter, position, state);
                    AddAttentionEvent addAttentionEvent = new AddAttentionEvent();
                    addAttentionEvent.setHasAttention(false);
                    EventBus.getDefault().post(addAttentionEvent);
                } else {
                    // A non-zero code shows the cancel-failed toast, as a failed request does.
                    ToastUtils.show(getContext(), R.string.cancel_attention_fail);
                }
            }

            @Override
            public void onFail(Object object) {
                ToastUtils.show(getContext(), R.string.cancel_attention_fail);
            }
        }, "post", params, "api/User.Attention/del");
    }

    @Override
    protected void loadData() {
        // The adapter is created here, so every callback that touches momentsAdapter depends on
        // loadData having run.
        momentsAdapter = new MomentsNewListAdapter(false, true);
        momentsAdapter.setNewData(null);
        momentsAdapter.bindToRecyclerView(momentsRv);
        momentsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        momentsRv.setAdapter(momentsAdapter);
        refreshFromTop = true;

        momentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up from the adapter's current data by the clicked position.
                MomentsListBean.ListBean listBean = (MomentsListBean.ListBean) adapter.getData().get(position);
                Intent intent;
                // 判断点了哪个控件
                switch (view.getId()) {
                    case R.id.iv_head:
                        intent = new Intent(getActivity(), PersonUserActivity.class);
                        intent.putExtra("square_to_uid", listBean.getUid());
                        startActivity(intent);
                        break;
                    case R.id.iv_follow:
                        // Is_attention "0" means not followed: follow and mark the row "1". Any
                        // other value unfollows and marks it "0".
                        if (listBean.getIs_attention().equals("0")) {
                            addAttention(listBean.getUid(), "1", position);
                        } else {
                            cancelAttention(listBean.getUid(), "0", position);
                        }
                        break;
                    case R.id.iv_more:
                        intent = new Intent(getActivity(), FeedbackExmineActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.btn_more:
                        new XPopup.Builder(getContext())
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(false)
                                .asCustom(new CustomEditTextBottomPopup(getContext(), listBean)).show();
                        // Stored so a later CommentBean event from the popup updates this row.
                        clickedPosition = position;
                        break;
                    case R.id.btn_dianzan:
                        // The same toggle for likes: is_love "0" likes the item, any other value
                        // unlikes it.
                        if (listBean.getIs_love().equals("0")) {
                            love(listBean.getId(), position);
                        } else {
                            cancelLove(listBean.getId(), position);
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {           //刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    /**
     * On success, applies like state "0" and the server's love count to the row. Both outcomes
     * also refresh the empty view and close any indicator named by refreshMode.
     */
    private void cancelLove(String momentsId, final int position) {


        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsId);

        HttpClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                updateEmptyView();
                finishRefresh();

                Gson gson = new Gson();
                java.lang.reflect.Type objectType = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) object, objectType);
                if (baseBean.getCode().equals("0")) {
                    // Only code "0" updates the row; other codes leave it unchanged without a
                    // message.
                    momentsAdapter.updateLoveState(momentsAdapter, position, "0", baseBean.getData().getLove_count());
                }

            }

            @Override
            public void onFail(Object object) {
                updateEmptyView();
                finishRefresh();
            }
        }, "post", params, "api/Third.Moments/cancellove");
    }

    private void love(String momentsId, final int position) {


        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsId);

        HttpClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                updateEmptyView();
                finishRefresh();

                Gson gson = new Gson();
                java.lang.reflect.Type objectType = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) object, objectType);
                if (baseBean.getCode().equals("0")) {
                    // Sets the row's like state to "1" together with the love count the server
                    // returned.
                    momentsAdapter.updateLoveState(momentsAdapter, position, "1", baseBean.getData().getLove_count());
                }

            }

            @Override
            public void onFail(Object object) {
                updateEmptyView();
                finishRefresh();
            }
        }, "post", params, "api/Third.Moments/love");
    }

    /**
     * Keeps lastRequestId, so the request continues from the last item of the previous page.
     */
    private void loadMore() {
        refreshFromTop = false;
        refreshMode = 2;
        loadMoments();

    }

    /**
     * Resets both the cursor and the mode, so the first page replaces whatever was loaded.
     */
    private void refreshList() {
        refreshMode = 1;
        lastRequestId = "0";
        refreshFromTop = true;
        loadMoments();
    }

    /**
     * 完成加载
     */
    private void finishRefresh() {
        if (1 == refreshMode) {
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshMode) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * buildMomentsParams is evaluated here as well, so the request's _request_id and the fromTop
     * flag come from the same moment.
     */
    private void loadMoments() {
        // Read when the request is sent, so a later refresh or load-more does not change how
        // this response is applied.
        final boolean fromTop = refreshFromTop;
        HttpClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                finishRefresh();

                Gson gson = new Gson();
                java.lang.reflect.Type objectType = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> baseBean = gson.fromJson((String) object, objectType);
                if (baseBean.getCode().equals("0")) {
                    final List<MomentsListBean.ListBean> list = baseBean.getData().getList();
                    // A top load replaces the data even when list is null; an append happens only
                    // for a non-null list.
                    if (fromTop) {
                        momentsAdapter.setNewData(list);
                    } else if (list != null) {
                        momentsAdapter.addData(list);
                    }

                    // Only the final index assigns, so a page of 20 stores item 19's id. An empty
                    // or null page leaves lastRequestId unchanged, so the next load-more repeats
                    // the same request.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // 最后一个条目的_request_id赋给lastRequestId，作为下次加载更多的参数
                            if (i == list.size() - 1) {
                                lastRequestId = list.get(i).get_request_id();
                            }
                        }
                    }

                }
                // After the new data is applied, so an emptied list shows the empty view.
                updateEmptyView();
            }

            @Override
            public void onFail(Object object) {
                updateEmptyView();
                finishRefresh();
            }
        }, "post", buildMomentsParams(), "api/Third.Moments/listMoments");
    }

    private void updateEmptyView() {
        // Does nothing before the adapter exists. With zero rows it attaches emptyView and shows
        // its tips text; otherwise it hides emptyView.
        if (null == momentsAdapter || momentsAdapter.getData().size() == 0) {
            if (null != momentsAdapter) {
                momentsAdapter.setEmptyView(emptyView);
                TextView tipsView = emptyView.findViewById(R.id.tv_tips);
                tipsView.setText(R.string.data_null_text);
                tipsView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != momentsAdapter) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads refreshFromTop at call time: true sends "0", false sends lastRequestId, and both send
     * 20 rows.
     */
    private HashMap<String, String> buildMomentsParams() {
        HashMap<String, String> params = new HashMap<>();
        if (refreshFromTop) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", lastRequestId);
        }
        params.put("_rows", pageSize);
        return params;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String refresh) {
        // Receives every String posted on the default EventBus; only "event_list_comments"
        // reloads. buildMomentsParams then sends "0" even though lastRequestId keeps its old
        // value, and refreshMode is left as it was.
        if (!TextUtils.isEmpty(refresh) && refresh.equals("event_list_comments")) {
            // 重新请求列表
            refreshFromTop = true;
            loadMoments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean commentBean) {
        if (commentBean != null && momentsAdapter != null) {
            // Uses the position stored at the last btn_more tap; -1 before any tap matches no row.
            momentsAdapter.dispatchComment(clickedPosition, commentBean);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated onCreate safe from that error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        momentsList.clear();
        // Pairs with the registration in onCreate, so no events reach the fragment after
        // destruction.
        EventBus.getDefault().unregister(this);
        if (null != momentsAdapter) {
            momentsAdapter.release();
        }
    }

}
