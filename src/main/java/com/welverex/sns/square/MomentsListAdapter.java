/*
 * Binds each moment row in a feed list: the avatar through Glide, the name, a formatted id and the
 * text, plus a nested three-column image grid and a nested comment list. Each bind builds fresh
 * image and comment adapters. The comment adapter is kept in a map keyed by the row's index in the
 * data, which dispatchComment later looks up to append a newly sent comment without rebinding the
 * row. Tapping an image opens PhotoSquareActivity with the row's image list and the tapped index.
 * release clears and drops the map, so it must come after the last bind or dispatch.
 */
package com.welverex.sns.square;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MomentsListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MomentsListAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder>   {
    /**
     * Keys are data indices, so rebinding a row replaces its entry, and the LinkedHashMap keeps
     * insertion order for the scan in dispatchComment.
     */
    private HashMap<Integer, CommentAdapter> commentAdapters = new LinkedHashMap<> ();

    public MomentsListAdapter() {
        super(R.layout.moments_list_item);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_id, mContext.getString(R.string.id_text, item.getUid()));
        helper.setText(R.id.tv_content, item.getContent());
        // These child clicks reach whatever item child click listener the owning screen sets on
        // this adapter.
        helper.addOnClickListener(R.id.btn_comment);
        helper.addOnClickListener(R.id.btn_more);
        helper.addOnClickListener(R.id.iv_head);
        bindImages(helper,item);
        bindComments(helper, item);
    }

    @SuppressLint("LongLogTag")
    public void dispatchComment(int position, MomentsListBean.ListBean.CommentBean commentBean) {
        // Scans every entry; the Integer key unboxes for the comparison, so key 2 matches position
        // 2. A position with no bound row adds nothing.
        for (Map.Entry<Integer, CommentAdapter> entry : commentAdapters.entrySet()) {
            if (entry.getKey() == position) {
                entry.getValue().addData(commentBean);
            }
        }
    }

    private void bindImages(BaseViewHolder helper, MomentsListBean.ListBean item) {
        RecyclerView rc = helper.getView(R.id.image_rv);
        ImageAdapter imageAdapter = new ImageAdapter();
        rc.setLayoutManager(new GridLayoutManager(mContext, 3));
        imageAdapter.bindToRecyclerView(rc);
        rc.setAdapter(imageAdapter);
        imageAdapter.setNewData(item.getImgs());
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openPhotoPreview(position,item.getImgs());
            }
        });
    }

    private void bindComments(BaseViewHolder helper, MomentsListBean.ListBean item) {
        RecyclerView commentRv = helper.getView(R.id.comment_rv);
        CommentAdapter commentAdapter = new CommentAdapter();
        commentRv.setLayoutManager(new LinearLayoutManager(mContext));
        commentAdapter.bindToRecyclerView(commentRv);
        commentAdapter.setNewData(item.getComments());
        // Registered under the row's position, so dispatchComment adds a sent comment under its moment.
        commentAdapters.put(getData().indexOf(item), commentAdapter);
    }

    private void openPhotoPreview(int position,List<String >strings ){
        Intent intent =new Intent(mContext, PhotoSquareActivity.class);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i <strings.size() ; i++) {
            urls.add(strings.get(i));
        }

        // The copy ensures an ArrayList for the extra; the receiver gets the urls under photo_urls
        // and the tapped grid index under position.
        intent.putParcelableArrayListExtra("photo_urls", (ArrayList) urls );
        intent.putExtra("position", position);
        mContext.startActivity(intent);

    }

    public void release() {
        if (commentAdapters != null) {
            commentAdapters.clear();
            commentAdapters = null;
        }
    }
}
