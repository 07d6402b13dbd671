/*
 * Shows a horizontal pager of short videos taken from the intent, starting at a given index, and
 * starts playback of the current page whenever scrolling comes to rest. initParams reads the list,
 * start index and screen width, and initView depends on them, so it must run first. The current
 * page index is not read from the layout manager; it is worked out from the running total of
 * horizontal scroll in pixels, with the screen width taken as the page width. Playback is released
 * on pause, and the adapter is released on destroy.
 */
package com.welverex.sns.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.welverex.sns.R;
import com.welverex.sns.adapter.VideoPlayAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.MyVideoItemBean;
import com.welverex.sns.utils.ScreenUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 * 短视频观看界面，可左右滑动进行切换上一个下一个视频
 */
public class VideoPlayActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private VideoPlayAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<MyVideoItemBean> videoList;
    /**
     * Index of the page that is playing; starts from the intent and is updated by syncPosition.
     */
    private int position;
    private PagerSnapHelper snapHelper;
    /**
     * Sum of all horizontal scroll deltas in pixels, measured from the start of the list.
     */
    private int scrollOffset;
    private int pageWidth;

    @Override
    public int getLayoutId() {
        return R.layout.video_play;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initParams() {
        super.initParams();
        // The cast is unchecked; a missing extra leaves videoList null, and the null is passed to
        // the adapter as is.
        videoList = (List<MyVideoItemBean>) getIntent().getSerializableExtra("urls");
        // Defaults to the first video when the caller gives no index.
        position = getIntent().getIntExtra("position", 0);
        pageWidth = ScreenUtils.getScreenWidth(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player when the screen leaves the foreground, so audio does not keep playing
        // in the background.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new VideoPlayAdapter();
        adapter.setData(videoList);
        adapter.attachRecyclerView(recyclerView);
        // When a video finishes, this clicks the start button of the first view in the adapter's
        // list of video views.
        adapter.setVideoCompleteListener(new VideoPlayAdapter.VideoCompleteListener() {
            @Override
            public void onComplete() {
                // Any exception is only printed; this covers an empty view list (get(0)).
                try {
                    adapter.getVideoViews().get(0).startButton.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only when scrolling has fully settled, after the snap, does it start the player
                // at the tracked position; a missing view or a view of another type throws and is
                // only printed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        ((JCVideoPlayerStandard) adapter.findVideoView(position, R.id.video_player)).startButton.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Callbacks without horizontal movement, such as the one after a layout, are
                // skipped so they cannot trigger a position update.
                if (dx == 0) {
                    return;
                }
                scrollOffset += dx;
                syncPosition();
            }
        });
        // Snaps each fling or drag to exactly one page, which is what lets position move by whole
        // pages.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // 滚动到指定位置
        recyclerView.scrollToPosition(position);
        // scrollToPosition does not report its jump as a dx, so the offset is set by hand to match
        // the starting page.
        scrollOffset = pageWidth * position;
    }

    // 滚动超过半页时，按累计偏移量更新当前位置
    private void syncPosition() {
        // Guards the division below; a zero width would not give a usable page index.
        if (pageWidth <= 0) {
            return;
        }
        // Example: pageWidth 1080, position 2, scrollOffset 2720. Then offset = |2720 - 2160| =
        // 560, which is at least 540, so position = round(2.52) = 3.
        int offset = Math.abs(scrollOffset - position * pageWidth);
        // Below half a page the index stays as it is, so small drags that snap back do not change
        // the page.
        if (offset >= pageWidth / 2) {
            position = Math.round((float) scrollOffset / pageWidth);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initView never ran.
        if (adapter != null) {
            adapter.release();
        }
    }
}
