/*
 * Drives a horizontally paged list of video players. attachRecyclerView must come first: it sets
 * this adapter on the list and installs the static player hook, which passes auto-complete events
 * to onVideoComplete. setData supplies the items and setVideoCompleteListener the callback. Each
 * bound page sets up its player with its adapter position, which is how a completion is traced
 * back to a page. release stops every player and removes the hook.
 */
package com.welverex.sns.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.MyVideoItemBean;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per video, each a JCVideoPlayerStandard (R.id.video_player). When a video completes,
 * the list moves on by one page (when there is a next one) and the listener is told.
 */
public class VideoPlayAdapter extends RecyclerView.Adapter<VideoPlayAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setData is called. setData keeps the caller's list
     * instead of copying it.
     */
    private List<MyVideoItemBean> data = new ArrayList<>();
    /**
     * Null until attachRecyclerView is called; onVideoComplete, getVideoViews and findVideoView
     * all use it.
     */
    private RecyclerView recyclerView;
    private VideoCompleteListener videoCompleteListener;

    public interface VideoCompleteListener {
        void onComplete();
    }

    public void setData(List<MyVideoItemBean> data) {
        this.data = data;
        // Visible pages are rebound, so each of their players is set up again with its new URL and
        // position.
        notifyDataSetChanged();
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
        // The player reports completion through one static listener; objects[1] is the position
        // given to setUp.
        JCVideoPlayer.setJcUserAction(new JCUserAction() {
            @Override
            public void onEvent(int type, String url, int screen, Object... objects) {
                if (type == JCUserAction.ON_AUTO_COMPLETE) {
                    onVideoComplete((Integer) objects[1]);
                }
            }
        });
    }

    public void setVideoCompleteListener(VideoCompleteListener videoCompleteListener) {
        this.videoCompleteListener = videoCompleteListener;
    }

    private void onVideoComplete(final int position) {
        // Posted, so the player finishes its own completion first.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Scrolls only when a next page exists. With 3 videos, a completion at position 1
                // moves on to page 2, while a completion at position 2 leaves the list where it
                // is. The listener is told in both cases.
                if (position + 1 < getItemCount()) {
                    // Moves one list width to the right, which is one page when each page fills
                    // the list's width.
                    recyclerView.scrollBy(recyclerView.getWidth(), 0);
                }
                videoCompleteListener.onComplete();
            }
        });
    }

    /**
     * The players of the pages on screen, left to right.
     */
    public List<JCVideoPlayerStandard> getVideoViews() {
        List<JCVideoPlayerStandard> views = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // Covers only the attached child views, not every item in data.
            views.add(recyclerView.getChildAt(i).findViewById(R.id.video_player));
        }
        return views;
    }

    public View findVideoView(int position, int viewId) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // Returns null when the page at that position is not laid out, and also when viewId is not
        // inside it.
        return holder == null ? null : holder.itemView.findViewById(viewId);
    }

    public void release() {
        // Clearing the static hook as well stops later completions from reaching this adapter and
        // its RecyclerView.
        JCVideoPlayer.releaseAllVideos();
        JCVideoPlayer.setJcUserAction(null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_play_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyVideoItemBean item = data.get(position);
        holder.player.setUp(item.getUrl(), JCVideoPlayer.SCREEN_LAYOUT_LIST, item.getTitle(), position);
        Glide.with(holder.itemView.getContext()).load(item.getCover()).into(holder.player.thumbImageView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        JCVideoPlayerStandard player;

        ViewHolder(View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.video_player);
        }
    }
}
