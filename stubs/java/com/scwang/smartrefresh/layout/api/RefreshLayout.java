// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): the refresh layout as the listeners see it.
package com.scwang.smartrefresh.layout.api;

/**
 * This interface is empty here, so a listener has to cast to SmartRefreshLayout to finish. The
 * library's interface carries finishRefresh, finishLoadMore and its other controls.
 */
public interface RefreshLayout {
}
