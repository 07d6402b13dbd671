/*
 * Base fragment that defers loadData until its view exists and it is visible to the user, either
 * as a pager page through setUserVisibleHint or as a shown fragment through onHiddenChanged.
 * onCreateView and onVisible both funnel into lazyLoad, which checks the view flag, the visible
 * flag and needLoad before loading. Subclasses build the view, supply the title and load the data.
 * Arguments are handed to parseArguments in onCreate when present.
 */
package com.welverex.sns.square.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLazyFragment extends Fragment {
    public String title;
    /**
     * 是否需要懒加载
     */
    private boolean needLoad = true;
    /**
     * Fragment的View加载完毕的标记
     */
    private boolean viewCreated;

    /**
     * Fragment对用户可见的标记
     */
    private boolean userVisible;

    private boolean loaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Empty bundles are skipped, so parseArguments only sees at least one key.
        if (bundle != null && bundle.size() > 0) {
            parseArguments(bundle);
        }
    }
    /**
     * @return 当前Fragment 的 View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view rearms loading, so a fragment whose view was destroyed and rebuilt loads
        // again.
        needLoad = true;
        View view = createContentView(inflater, container, savedInstanceState);
        viewCreated = true;
        // Covers the case where the visibility signal arrived before the view existed.
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        userVisible = true;
        lazyLoad();
    }

    protected void onInvisible() {
        userVisible = false;
    }

    /**
     * 懒加载
     */
    protected void lazyLoad() {
        if (!isViewCreated()) {
            return;
        }
        if (!isUserVisible()) {
            return;
        }
        // loaded is never set true here, so this returns whenever needLoad is false: data loads
        // once per created view, the first time it is both created and visible.
        if (!loaded && !isNeedLoad()) {
            return;
        }
        loaded = false;
        needLoad = false;
        loadData();
    }

    /**
     * 当View销毁的时候将标记位还原
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }


    public boolean isViewCreated() {
        return viewCreated;
    }

    public boolean isNeedLoad() {
        return needLoad;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    public String getTitle() {
        if (title == null) {
            // initTitle receives null here; the subclass can set the title through setTitle, and a
            // title still null or empty comes back as an empty string.
            initTitle(title);
        }
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * 创建你Fragment 中的 View
     *
     * @param inflater           一个 LayoutInflater 对象
     * @param container          一个父级View
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    public void parseArguments(Bundle bundle) {}

    protected abstract void initTitle(String title);

    /**
     * 懒加载
     */
    protected abstract void loadData();

}
