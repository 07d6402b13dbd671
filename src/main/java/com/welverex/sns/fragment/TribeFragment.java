/*
 * Hosts a ViewPager of child fragments supplied by SquarePagerAdapter, with a TabLayout tied to
 * it. It registers on EventBus in onCreate. When the String "event_list_comments" arrives, it
 * selects the first tab; SquareFragment reloads its list on the same String.
 */
package com.welverex.sns.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.square.ui.SquarePagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TribeFragment extends BaseFragment {


    @BindView(R.id.container)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    private View rootView;
    private SquarePagerAdapter pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard prevents the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.tribe_frament, null);
        // 初始化控件
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        // Uses the child fragment manager, so the pages are nested inside this fragment.
        pagerAdapter = new SquarePagerAdapter(getChildFragmentManager());
        pagerAdapter.setupFragments();
        mViewPager.setAdapter(pagerAdapter);
        tabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_f4539d));
        // Creates the tabs from the pager adapter's pages and keeps the selected tab and the
        // current page in step.
        tabs.setupWithViewPager(mViewPager);
    }

    @Override
    protected void loadData() {
    }

    /**
     * 跳回到第一个选项卡
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTabChange(String refresh) {
        // Other String events are ignored; selecting tab 0 needs initView to have bound tabs
        // first.
        if (refresh.equals("event_list_comments")) {
            tabs.getTabAt(0).select();
        }
    }

}
