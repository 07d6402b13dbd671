/*
 * A match page: its buttons open the video chat screen or forward to a listener set by the host,
 * and a label shows a system message count pushed in from outside. setSystemMsgCount may be called
 * before the view exists. In that case the value waits in systemMsgCount, and initView writes it
 * once the label is found. The game button does nothing until a listener is set.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;
import com.welverex.sns.base.BaseFragment;

/**
 * The match tab: starts a video chat, leads to the game tab and shows the unread system messages.
 */
public class MatchFragment extends BaseFragment {
    private TextView tvSystemMsgCount;
    /**
     * This stores the latest count even while there is no view, and it starts at 0.
     */
    private int systemMsgCount;
    private OnGameTabClickListener onGameTabClickListener;

    @Override
    protected View createView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_match, null);
        tvSystemMsgCount = rootView.findViewById(R.id.system_msg_count_tv);
        rootView.findViewById(R.id.video_match_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVideoClick();
            }
        });
        rootView.findViewById(R.id.match_game_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap is silently ignored.
                if (onGameTabClickListener != null) {
                    onGameTabClickListener.onGameTabClick();
                }
            }
        });
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        // Replays a count that arrived before the view existed. With none set, it shows 0.
        setSystemMsgCount(systemMsgCount);
    }

    public void setOnGameTabClickListener(OnGameTabClickListener listener) {
        onGameTabClickListener = listener;
    }

    public void setSystemMsgCount(int count) {
        systemMsgCount = count;
        // The label is null until createView runs, so an early call only records the value.
        if (tvSystemMsgCount != null) {
            // The count fills the main_system_msg_count format, for example 3. getString needs the
            // fragment to be attached.
            tvSystemMsgCount.setText(getString(R.string.main_system_msg_count, count));
        }
    }

    /**
     * Called when the match tab is chosen. Nothing on this page runs while it is hidden, so there
     * is nothing to restart.
     */
    public void onSelected() {
    }

    /**
     * Called when another tab is chosen.
     */
    public void onUnselected() {
    }

    public void onVideoClick() {
        startActivity(new Intent(getActivity(), VideoLiveWithFaceUActivity.class));
    }

    public interface OnGameTabClickListener {
        void onGameTabClick();
    }
}
