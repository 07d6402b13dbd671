// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): told when a pull up at the end starts a load.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
