/*
 * Fetches one page of videos in loadData, shows them in a two-column grid, and on a tap hands the
 * whole list to VideoPlayActivity. initView creates the adapter before any response can arrive.
 * The response callback replaces the adapter's data only when the code is "0"; a failure or
 * another code leaves the grid as it was. The click handler copies the adapter's data into an
 * ArrayList, so the list and the tapped position can go into the Intent as extras.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.VideoPlayActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.MyVideoItemBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The video tab: a grid of the server's videos; a tap plays the list from that video on.
 */
public class CityVideoFragment extends BaseFragment {
    private RecyclerView videoRv;
    private VideoAdapter adapter;

    @Override
    protected View createView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_city_video, null);
        videoRv = rootView.findViewById(R.id.video_rv);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new VideoAdapter();
        videoRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        videoRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // getData returns a List. Copying it into an ArrayList gives putExtra a
                // Serializable type, and MyVideoItemBean is Serializable too.
                ArrayList<MyVideoItemBean> videos = new ArrayList<>(adapter.getData());
                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                intent.putExtra("urls", videos);
                // The tapped index is valid in urls because both come from the same adapter data.
                // Tapping the third tile sends position 2.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // Asks for the first page, 20 rows from request id "0". No further page is ever requested
        // here.
        params.put("_request_id", "0");
        params.put("_rows", "20");
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // A TypeToken is needed because the generic type BaseListBean<MyVideoItemBean> is
                // erased at runtime, and Gson needs it to build list items of the right class.
                Type type = new TypeToken<BaseListBean<MyVideoItemBean>>() {
                }.getType();
                BaseListBean<MyVideoItemBean> bean = new Gson().fromJson((String) response, type);
                // Any code other than "0" keeps the current data and shows nothing to the user.
                if ("0".equals(bean.getCode())) {
                    adapter.setNewData(bean.getData().getList());
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", params, "api/Home.Video/lists");
    }

    /**
     * The class is static, so it holds no reference to the fragment. mContext comes from
     * BaseQuickAdapter.
     */
    private static class VideoAdapter extends BaseQuickAdapter<MyVideoItemBean, BaseViewHolder> {

        VideoAdapter() {
            super(R.layout.city_video_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyVideoItemBean item) {
            helper.setText(R.id.video_title_tv, item.getTitle());
            // banner_default shows while the cover loads.
            Glide.with(mContext).load(item.getCover()).placeholder(R.mipmap.banner_default)
                    .into((ImageView) helper.getView(R.id.video_cover_img));
        }
    }
}
