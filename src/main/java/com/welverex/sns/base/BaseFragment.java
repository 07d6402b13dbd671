/*
 * Each page builds its own root view in createView before any hook runs, so every hook can reach
 * the page's views. That same view is then returned to the framework.
 */
package com.welverex.sns.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's pages. onCreateView takes the view of createView(), then runs
 * initParams(savedInstanceState), initView, initViewPager, initData and loadData.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract View createView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView();
        // The saved state is passed through unchanged; it is null on a first creation.
        initParams(savedInstanceState);
        initView();
        initViewPager();
        initData();
        loadData();
        return view;
    }

    public void initParams(Bundle savedInstanceState) {
    }

    public void initView() {
    }

    public void initViewPager() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }
}
