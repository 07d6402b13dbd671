// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): a layout around one content view. A pull
// down while the content is at its top calls onRefresh; a pull up at its end calls onLoadMore while load-more
// is enabled (it is once a load-more listener is set, unless setEnableLoadMore said otherwise). The content
// stays moved aside until finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * No header or footer view is drawn in this stub, and the drag is simply half of the finger's
 * travel. The library shows a header above the content and a footer below it while they are pulled
 * out.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final int touchSlop;
    private final float headerHeight;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private int state = IDLE;
    private float downY;
    private int dragDirection;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = 60 * context.getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING) {
                    reset();
                }
            }
        }, delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        post(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) {
                    reset();
                }
            }
        });
        return this;
    }

    private void reset() {
        state = IDLE;
        // The content jumps straight back here, where the library animates it back into place.
        getContentView().setTranslationY(0);
    }

    private View getContentView() {
        return getChildAt(0);
    }

    /** The view whose scrolling decides whether the content is at its top or end. */
    private View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 1 for a pull down that may refresh, -1 for a pull up that may load more, 0 otherwise. */
    private int allowedDirection(float dy) {
        if (state != IDLE || getChildCount() == 0) {
            return 0;
        }
        View target = findScrollable(getContentView());
        if (dy > 0 && (target == null || !target.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < 0 && enableLoadMore && (target == null || !target.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0 && Math.abs(dy) > touchSlop) {
                    dragDirection = allowedDirection(dy);
                }
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && Math.abs(dy) > touchSlop) {
                    dragDirection = allowedDirection(dy);
                }
                if (dragDirection != 0) {
                    float offset = dragDirection > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2);
                    getContentView().setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(ev.getActionMasked() == MotionEvent.ACTION_UP ? dy / 2 : 0);
                return true;
            default:
                return true;
        }
    }

    private void release(float offset) {
        int direction = dragDirection;
        dragDirection = 0;
        if (direction > 0 && offset >= headerHeight) {
            state = REFRESHING;
            getContentView().setTranslationY(headerHeight);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            } else {
                finishRefresh(3000);
            }
        } else if (direction < 0 && -offset >= headerHeight) {
            state = LOADING;
            getContentView().setTranslationY(-headerHeight);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            } else {
                finishLoadMore();
            }
        } else if (getChildCount() > 0) {
            getContentView().setTranslationY(0);
        }
    }
}
