/*
 * Shows a two-column grid of nearby users, with a banner carousel as the adapter header; both are
 * filled from POST requests made through HttpClient. The stored userType, read in initParams,
 * decides which list endpoint loadData and pull-to-refresh call. It also decides whether tapping a
 * grid item first goes through a server-side membership check before the profile screen opens.
 * Responses arrive as JSON strings that Gson parses into BaseListBean or BaseBean, and only code
 * "0" applies the data. clickedPosition carries the tapped index from the click listener into the
 * asynchronous check's callback.
 */
package com.welverex.sns.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonUserActivity;
import com.welverex.sns.adapter.NearbyAdapter;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BannerBean;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingItemDecoration;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UrlOpener;
import com.welverex.sns.view.BannerImageLoader;
import com.welverex.sns.view.VipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Nearby page.
 */
public class NearbyFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;
    private NearbyAdapter adapter;

    /**
     * Inflated in initView and added to the adapter as its header; it owns the banner view.
     */
    private View bannerHeader;
    private MainActivity mainActivity;
    private Banner banner;
    private View cityView;
    /**
     * Created on the first showVipDialog call and reused on every later call.
     */
    private VipDialog vipDialog;
    /**
     * Written on each item tap and read later inside the membership-check callback, so a second
     * tap before that response arrives changes which user is opened.
     */
    private int clickedPosition;
    /**
     * Set to true by onRefreshData; while true, loadCitywideList does not show the activity's
     * loading overlay.
     */
    private boolean refreshing;
    /**
     * Read with an empty-string default, so it is non-null once initParams has run; any value
     * other than "1" takes the plain user-list path.
     */
    private String userType;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host activity is a MainActivity.
        mainActivity = ((MainActivity) getActivity());

    }

    @Override
    protected View createView() {
        cityView = View.inflate(getActivity(), R.layout.city_fragment, null);
        // Fills the @BindView fields recyclerView and swipeRefreshLayout from cityView; they stay
        // null until this call.
        ButterKnife.bind(this, cityView);
        return cityView;
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        userType = SpUtils.getInstance().getString("userType", "");
    }

    @Override
    protected void loadData() {
        //request http to list data
        if (userType.equals("1")) {
            // Calls equals on userType, so initParams must already have set it.
            loadCitywideList();
        } else {
            loadCitywideUsers();
        }
        // Runs regardless of the branch above, so the list and banner requests are in flight at
        // the same time.
        loadBanners();
    }

    private void loadBanners() {
        // The banner request sends the same first-page paging fields as the list: _request_id "0"
        // and _rows "20".
        HashMap<String, String> params = buildParams();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type objectType = new TypeToken<BaseListBean<BannerBean>>() {
                }.getType();
                BaseListBean<BannerBean> baseBean = gson.fromJson((String) object, objectType);
                // Any other code leaves the banner untouched; only a failed request sets the
                // default image.
                if ("0".equals(baseBean.getCode())) {
                    // Declared final so the click listener can index into it; a banner click
                    // position maps straight into this list.
                    final List<BannerBean> banners = baseBean.getData().getList();
                    banner.setBannerStyle(1);
                    banner.setImageLoader(new BannerImageLoader());
                    banner.setImages(banners);
                    banner.setBannerAnimation(Transformer.DepthPage);
                    banner.isAutoPlay(true);
                    // Auto-play moves to the next page every 3000 ms.
                    banner.setDelayTime(3000);
                    banner.setIndicatorGravity(7);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Types "0" and "2" do nothing, "1" opens the banner's URL, and any
                            // other value calls openWeChat.
                            String bannerType = banners.get(position).getBannerType();
                            if (bannerType.equals("0")) {
                                // do nothing,只展示
                            } else if (bannerType.equals("1")) {
                                new UrlOpener(getContext())
                                        .openUrl(banners.get(position).getUrl());
                            } else if (bannerType.equals("2")) {
                                // 不做处理
                            } else {
                                openWeChat();
                            }
                        }
                    });
                    // start applies all the settings above, so it must come after them.
                    banner.start();
                }
            }

            @Override
            public void onFail(Object object) {
                // Shows a fixed fallback image when the banner request itself fails.
                banner.setBackgroundResource(R.mipmap.banner_default);
            }
        }, "post", params, "api/Home.banner/lists");
    }

    /**
     * Builds an explicit launcher intent for the named package and activity;
     * FLAG_ACTIVITY_NEW_TASK starts it in its own task. Any exception, such as
     * ActivityNotFoundException when that package is absent, is caught and turned into a toast.
     */
    private void openWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(MyApplication.getInstance(), "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @Override
    public void initView() {
        super.initView();
        bannerHeader = getLayoutInflater().inflate(R.layout.banner_list_head, null);
        banner = bannerHeader.findViewById(R.id.banner);
        adapter = new NearbyAdapter(mainActivity);
        // Starts the adapter with no items until a list response arrives.
        adapter.setNewData(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Saved because checkVipAndOpenProfile reads the item only after its request
                // returns.
                clickedPosition = position;
                if (userType.equals("1")) {
                    // 跳转到个人主页前先进行是否是会员的检查，非会员再用弹窗提示，提交后台检查会员状态
                    checkVipAndOpenProfile();
                } else {
                    // 跳转到个人主页
                    NearbyBean nearbyBean = (NearbyBean) adapter.getItem(clickedPosition);
                    // Opens the profile directly, passing the item's uid under the "square_to_uid"
                    // extra, the same key the checked path uses.
                    Intent intent = new Intent(mainActivity, PersonUserActivity.class);
                    intent.putExtra("square_to_uid", nearbyBean.getUid());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 2));
        // Spacing of 7 dp is converted to pixels for the two-column grid decoration.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                DensityUtils.getInstance().dp2px(getContext(), 7.0F), true, 1));
        recyclerView.setAdapter(adapter);
        // The banner header sits above the grid items, so the banner and the list share one
        // scrolling RecyclerView.
        adapter.addHeaderView(bannerHeader);

        initRefresh();
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        // Load-more is disabled; every list request asks for the first page of 20 rows only.
        swipeRefreshLayout.setEnableLoadMore(false);

    }

    private void onRefreshData() {
        // Refresh repeats the loadData sequence: the list endpoint chosen by userType, then the
        // banners.
        refreshing = true;
        if (userType.equals("1")) {
            loadCitywideList();
        } else {
            loadCitywideUsers();
        }
        loadBanners();
    }

    /**
     * Does not show the loading overlay itself, but hides it on both outcomes. finishRefresh(1000)
     * closes the pull-to-refresh header after a 1000 ms delay.
     */
    private void loadCitywideUsers() {
        HashMap<String, String> params = buildParams();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleUserList(object);
                mainActivity.hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
            }

            @Override
            public void onFail(Object object) {
                mainActivity.hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
            }
        }, "post", params, "api/Home.Citywide/userLists");
    }

    private void loadCitywideList() {
        // Shows the overlay only for the initial load; during a pull-to-refresh the refresh header
        // is already visible.
        if (!refreshing) {
            mainActivity.showLoading();
        }
        HashMap<String, String> params = buildParams();

        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleUserList(object);
                mainActivity.hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
            }

            @Override
            public void onFail(Object object) {
                mainActivity.hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
            }
        }, "post", params, "api/Home.Citywide/lists");
    }


    @NonNull
    private HashMap<String, String> buildParams() {
        // Returns a new map on each call, always for the first page: _request_id "0" and 20 rows.
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }


    /**
     * Sends an empty parameter map; the server's code decides the outcome. "0" opens the tapped
     * user's profile, "1010" shows the membership dialog, and any other code toasts the server
     * message.
     */
    private void checkVipAndOpenProfile() {
        mainActivity.showLoading();
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                // Hidden before parsing, so the overlay goes away on whichever branch follows.
                mainActivity.hideLoading();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) object, BaseBean.class);
                String code = baseBean.getCode();
                String msg = baseBean.getMsg();
                if ("0".equals(code)) {
                    // 跳转到个人主页
                    NearbyBean nearbyBean = adapter.getItem(clickedPosition);
                    Intent intent = new Intent(mainActivity, PersonUserActivity.class);
                    intent.putExtra("square_to_uid", nearbyBean.getUid());
                    startActivity(intent);

                } else if ("1010".equals(code)) {
                    // 显示开通VIP弹窗
                    showVipDialog();
                } else {
                    ToastUtils.show(mainActivity.getApplicationContext(), msg);
                }
            }

            @Override
            public void onFail(Object object) {
                // On failure only the overlay is removed; nothing opens and no message is shown.
                mainActivity.hideLoading();

            }
        }, "post", params, "api/Home.Citywide/checkVip");
    }

    private void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new VipDialog(getActivity(), getString(R.string.open_vip_toast), false);
            vipDialog.setConfirmText("了解会员特权");
            vipDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OpenVipActivity.class);
                    startActivity(intent);
                    // The new screen is started first, then the dialog is dismissed.
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }


    /**
     * A null response is ignored. A parse exception is caught and printed, leaving the current
     * grid as it was. Code "0" replaces the whole list with setNewData, and any other code toasts
     * the server message.
     */
    private void handleUserList(Object object) {
        if (object != null) {
            try {
                Gson gson = new Gson();
                Type objectType = new TypeToken<BaseListBean<NearbyBean>>() {
                }.getType();
                BaseListBean<NearbyBean> baseBean = gson.fromJson((String) object, objectType);
                if ("0".equals(baseBean.getCode())) {
                    adapter.setNewData(baseBean.getData().getList());
                } else {
                    ToastUtils.show(mainActivity.getApplicationContext(), baseBean.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
