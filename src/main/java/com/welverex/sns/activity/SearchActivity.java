/*
 * Searches users by keyword and lists them, with a grid of recommended users that is loaded and
 * shown only when the stored gender value is "1". initView sets up the results adapter,
 * pull-to-refresh and load-more, the keyboard action that starts a search, and a text watcher that
 * switches between the recommended block and the results; initData loads the recommendations.
 * Every search request goes through requestSearch, which builds its parameters from the isRefresh
 * flag and the requestId cursor. parseSearchResult then either replaces or appends rows and moves
 * the cursor for the next page, and updateEmptyState runs after every request to pick the empty
 * view's text.
 */
package com.welverex.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.adapter.FansAdapter;
import com.welverex.sns.adapter.RecommendAnchorAdapter;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.FansBean;
import com.welverex.sns.bean.HotRecommendBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.SpacingDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_edt)
    EditText editText;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Updated on every text change and on the keyboard action; requestSearch sends a request only
     * while it is non-empty, although buildSearchParams reads the box text directly.
     */
    private String keyword;//搜索关键字
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_cnchor_contain)
    RelativeLayout rlReferrer;
    @BindView(R.id.rycler_referrer_contain)
    RecyclerView ryclerReferrer;
    /**
     * Paging cursor holding the request id of the last row received, sent as _request_id on
     * load-more; refresh sends "0" instead, and an empty refresh result resets it to "0".
     */
    private String requestId = "0";
    /**
     * Rows asked for per page as _rows; a page shorter than this turns load-more off, since no
     * further rows are expected.
     */
    private int pageSize = 50;
    private FansAdapter fansAdapter;
    private RecommendAnchorAdapter anchorAdapter;
    /**
     * True when the next request should replace the list from the first row, false when it should
     * append the next page; search, pull-down and pull-up each set it before requesting.
     */
    private boolean isRefresh = true;
    /**
     * Backs anchorAdapter: the adapter is built over this same list, so rows that
     * loadRecommendAnchors appends appear after notifyDataSetChanged.
     */
    private List<HotRecommendBean.DataBean.ListBean> recommendList = new ArrayList<>();
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;

    private TextView emptyTipsView;
    private Button reloadButton;
    /**
     * Inflated once in initEmptyView and handed to fansAdapter by updateEmptyState; emptyTipsView
     * and reloadButton are its children.
     */
    private View emptyView;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // Only gender "1" shows and loads the recommended block; any other value, including none
        // stored, makes it INVISIBLE, which still keeps its space in the layout.
        String gender = SpUtils.getInstance().getString("gender", "");
        LogUtils.debug("initData() 11 string=", gender);

        if ("1".equals(gender)) {
            rlReferrer.setVisibility(View.VISIBLE);
            loadRecommendAnchors();
        } else {
            rlReferrer.setVisibility(View.INVISIBLE);
        }
        // With no keyword yet, the recommended grid is shown if recommendations are already
        // present; otherwise the results list is hidden.
        if (TextUtils.isEmpty(keyword)) {
            if (recommendList.size() > 0) {
                ryclerReferrer.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

        // Three-column grid with 6dp spacing, given recommendList, the same list
        // loadRecommendAnchors fills.
        anchorAdapter = new RecommendAnchorAdapter(this, recommendList);
        ryclerReferrer.setLayoutManager(new GridLayoutManager(SearchActivity.this, 3));
        ryclerReferrer.addItemDecoration(new SpacingDecoration(3, DensityUtils.getInstance().dp2px(this, 6), true));
        ryclerReferrer.setAdapter(anchorAdapter);

        anchorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.debug("onItemClick -----------", position+"");
                // Opens the tapped user's profile, passing the recommended item's uid as the
                // square_to_uid extra.
                HotRecommendBean.DataBean.ListBean listBean = (HotRecommendBean.DataBean.ListBean)adapter.getItem(position);
                Intent intent = new Intent(SearchActivity.this, PersonUserActivity.class);
                intent.putExtra("square_to_uid", listBean.getUid());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts an empty parameter map to the recommendList endpoint and appends the returned users to
     * recommendList when the code is "0" and the list is non-empty. The adapter is notified after
     * every parsed response, even when nothing was added; onFail leaves everything as it was.
     */
    private void loadRecommendAnchors() {
        HashMap map = new HashMap<String, String>();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Logger.d("initHotAnchor onSuccess -------------- ");
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // BaseBean<HotRecommendBean.DataBean> rather than plain maps.
                Type type = new TypeToken<BaseBean<HotRecommendBean.DataBean>>() {
                }.getType();
                BaseBean<HotRecommendBean.DataBean> bean = gson.fromJson(result.toString(), type);
                String code = bean.getCode();
                if (("0").equals(code)) {
                    HotRecommendBean.DataBean data = bean.getData();
                    List<HotRecommendBean.DataBean.ListBean> list = data.getList();
                    if (list != null && list.size() > 0) {
                        recommendList.addAll(list);
                    }
                }
                anchorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Object obj) {

            }
        };
        HttpClient.getInstance().request(callback, "post", map, "api/User.Info/recommendList");

    }

    /**
     * Sets up the results list and its item click, the refresh and load-more listeners, the
     * keyboard search action, the text watcher and the empty view.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public void initView() {
        super.initView();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fansAdapter = new FansAdapter();
        // BaseQuickAdapter treats null as an empty list, so the results start with no rows.
        fansAdapter.setNewData(null);
        recyclerView.setAdapter(fansAdapter);
        fansAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean listBean = (FansBean) adapter.getItem(position);
                Intent intent = new Intent(SearchActivity.this, PersonUserActivity.class);
                // Search results carry the user id in getId, unlike recommended items which use
                // getUid; both go into the same square_to_uid extra.
                intent.putExtra("square_to_uid", listBean.getId());
                startActivity(intent);
            }
        });
        initRefreshLayout();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                                               @Override
                                               public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                   // Runs on the keyboard action; a blank box shows a
                                                   // toast instead of searching. Returning false lets
                                                   // the default handling of the action run as well.
                                                   keyword = editText.getText().toString().trim();
                                                   if (TextUtils.isEmpty(keyword) || keyword == null) {
                                                       ToastUtils.show(SearchActivity.this, getResources().getString(R.string.search_not_empty_text));
                                                   } else {
                                                       search();
                                                   }
                                                   return false;
                                               }
                                           }
        );
        //添加输入框监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword follows every edit. Clearing the box switches back from results to
                // the recommended block, shown only for gender "1", without sending a request.
                keyword = String.valueOf(s).trim();
                if (keyword == null || TextUtils.isEmpty(keyword)) {
                    rlReferrer.setVisibility("1".equals(SpUtils.getInstance().getString("gender", "")) ? View.VISIBLE : View.INVISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    rlReferrer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initEmptyView();
    }

    /**
     * Inflates the shared empty view once, with no parent, and makes its reload button show
     * loading and repeat the request with the current isRefresh and requestId.
     */
    private void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTipsView = emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton = emptyView.findViewById(R.id.reload_tv);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                requestSearch();
            }
        });
    }

    /**
     * Acts only when the result list is empty. Depending on ScreenUtils.isNetworkAvailable, it shows either the
     * reload button with the network-error text or just the no-results text. It also hides the
     * recommended block. A non-empty list is left untouched.
     */
    private void updateEmptyState() {
        if (fansAdapter != null && fansAdapter.getData().size() == 0) {
            if (!ScreenUtils.isNetworkAvailable(this)) { //没有网络
                reloadButton.setVisibility(View.VISIBLE);
                emptyTipsView.setText(R.string.network_error);
            } else {
                reloadButton.setVisibility(View.GONE);
                emptyTipsView.setText(R.string.search_empty_tips);
            }
            rlReferrer.setVisibility(View.GONE);
            // The same inflated view is reused on each call, with only its text and reload button
            // changed above.
            fansAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * 初始化下拉刷新的listener
     */

    private void initRefreshLayout() {

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onPullDownRefresh();
            }
        });

        swipeRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onPullUpLoadMore();
            }
        });

    }

    /**
     * Pull-down restarts from the first row, so buildSearchParams sends "0" as the id.
     */
    private void onPullDownRefresh() {
        isRefresh = true;
        requestSearch();
    }

    /**
     * Pull-up asks for the page after requestId; parseSearchResult will append instead of replace.
     */
    private void onPullUpLoadMore() {
        isRefresh = false;
        requestSearch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_layout;
    }


    @OnClick(R.id.tv_cancel)
    public void back() {
        finish();
    }

    /**
     * Starting point for a new keyword from the keyboard action: shows the loading indicator and
     * requests the first page.
     */
    public void search() {
        // A new keyword starts again from the first row.
        isRefresh = true;
        showLoading();
        requestSearch();
    }

    /**
     * Sends one page request for the current box text. Both callbacks hide loading, reveal the
     * results list, end the refresh animation after 1000 ms and end load-more before updating the
     * empty state; success parses the body first. With no keyword it only ends the animations and
     * updates the empty state, so a pull gesture on an empty box stops spinning.
     */
    private void requestSearch() {
        LogUtils.debug("initParams() editText.getText().toString().trim()", editText.getText().toString().trim());
        if (!TextUtils.isEmpty(keyword)) {
            HttpClient.getInstance().request(new HttpCallback() {
                                  @Override
                                  public void onFail(Object obj) {
                                      Logger.d("onFail -----");
                                      hideLoading();
                                      recyclerView.setVisibility(View.VISIBLE);
                                      swipeRefreshLayout.finishRefresh(1000);
                                      swipeRefreshLayout.finishLoadMore();
                                      updateEmptyState();
                                  }

                                  @Override
                                  public void onSuccess(Object obj) {
                                      Logger.d("onSuccess -----");
                                      hideLoading();
                                      recyclerView.setVisibility(View.VISIBLE);
                                      swipeRefreshLayout.finishRefresh(1000);
                                      swipeRefreshLayout.finishLoadMore();
                                      if (obj != null) {
                                          // The response body is expected to be a JSON string.
                                          parseSearchResult((String) obj);
                                      }
                                      updateEmptyState();
                                  }
                              }

                    , "post", buildSearchParams(), "api/User.Info/search");
        } else {
            swipeRefreshLayout.finishRefresh(1000);
            swipeRefreshLayout.finishLoadMore();
            updateEmptyState();
        }
    }


    /**
     * Applies one page to fansAdapter when the code is "0"; any other code shows the server
     * message and leaves the list as it was. Example: a refresh returning 50 rows replaces the
     * list, turns load-more on and stores the 50th row's id; a following load-more returning 20
     * rows appends them, stores the 20th row's id and turns load-more off because 20 is below 50.
     */
    private void parseSearchResult(String obj) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseListBean<FansBean>>() {
        }.getType();
        BaseListBean<FansBean> bean = gson.fromJson(obj, type);
        if ("0".equals(bean.getCode())) {
            ListBean<FansBean> listBean = bean.getData();
            LogUtils.debug("parseResultData listBean.getList().size()=", (listBean != null && listBean.getList() != null ? listBean.getList().size() : 0) + "");
            if (listBean != null) {
                List<FansBean> list = listBean.getList();
                // On load-more an empty page ends paging; on refresh it clears earlier results and
                // resets the cursor. In both cases the recommended block is shown again.
                if (list == null || list.isEmpty()) {
                    // 刷新不用，上拉加载时才用
                    if (!isRefresh) {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    } else {
                        fansAdapter.setNewData(null);
                        requestId = "0";
                    }
                    rlReferrer.setVisibility(View.VISIBLE);
                } else {
                    // Refresh replaces the adapter data and turns load-more back on; load-more
                    // appends the list.
                    if (isRefresh) {
                        fansAdapter.setNewData(list);
                        swipeRefreshLayout.setEnableLoadMore(true);
                    } else {
                        fansAdapter.addData(list);
                    }
                    // The last row's id becomes the cursor for the next load-more request.
                    requestId = list.get(list.size() - 1).getRequestId();
                    if (list.size() < pageSize) {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                    rlReferrer.setVisibility(View.GONE);
                }
            }
        } else {
            ToastUtils.show(getApplicationContext(), bean.getMsg());
        }
    }

    /**
     * Builds keywords, _request_id and _rows. Refresh always sends "0" as the id, while load-more
     * sends the stored cursor, for example the 50th row's id with _rows "50".
     */
    private HashMap<String, String> buildSearchParams() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("keywords", editText.getText().toString().trim());
        if (isRefresh) {
            paramMap.put("_request_id", "0");
        } else {
            paramMap.put("_request_id", requestId);
        }
        paramMap.put("_rows", String.valueOf(pageSize));
        return paramMap;
    }

    /**
     * userType "1", which is also the default when nothing is stored, opens
     * NewEncounterListActivity; any other value opens EncounterListActivity.
     */
    @OnClick(R.id.encounter_entry)
    public void checkEncounterList() {
        String userType = SpUtils.getInstance().getString("userType", "1");
        if ("1".equals(userType)) {
            openActivity(this, NewEncounterListActivity.class);
        } else {
            openActivity(this, EncounterListActivity.class);
        }
    }

    /**
     * Starts clazz from the given context with no extras.
     */
    private void openActivity(Context activity, Class clazz) {
        Intent intent = new Intent();
        intent.setClass(activity, clazz);
        activity.startActivity(intent);
    }
}
