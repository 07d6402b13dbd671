package com.welverex.sns.square;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.b_2.b_3;
import com.chad.library.a.a.c_2;
import com.welverex.sns.R;
import com.welverex.sns.bean.MomentsListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MomentsListAdapter extends b_2<MomentsListBean.ListBean, c_2>   {
    /**
     * Keyed by list position. A LinkedHashMap keeps insertion order, so dispatch visits matching
     * entries in the order they were added.
     */
    private HashMap<Integer, CommentAdapter> commentCallbacks = new LinkedHashMap<> ();

    public MomentsListAdapter() {
        super(R.layout.moments_list_item);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void a(c_2 helper, MomentsListBean.ListBean item) {
        g_2.b(b).a(item.getAvatar()).a((ImageView) helper.b(R.id.iv_head));
        helper.a(R.id.tv_name, item.getNickname());
        helper.a(R.id.tv_id, b.getString(R.string.id_text, item.getUid()));
        helper.a(R.id.tv_content, item.getContent());
        helper.a(R.id.btn_comment);
        helper.a(R.id.btn_more);
        helper.a(R.id.iv_head);
        bindImages(helper,item);
    }

    @SuppressLint("LongLogTag")
    public void dispatchComment(int position, MomentsListBean.ListBean.CommentBean commentBean) {
        // The Integer key is unboxed before the comparison, so values are compared, not
        // references. If no entry matches, nothing happens. release() sets the map to null, so
        // this must not be called after it.
        for (Map.Entry<Integer, CommentAdapter> entry : commentCallbacks.entrySet()) {
            if (entry.getKey() == position) {
                entry.getValue().a(commentBean);
            }
        }
    }

    private void bindImages(c_2 helper, MomentsListBean.ListBean item) {
        RecyclerView rc = (RecyclerView) helper.b(R.id.image_rv);
        // A new image adapter and a 3-column grid are built on every bind, so a recycled row never
        // shows the previous item's images.
        ImageAdapter imageAdapter = new ImageAdapter();
        rc.setLayoutManager(new GridLayoutManager(b, 3));
        imageAdapter.a(rc);
        rc.setAdapter(imageAdapter);
        imageAdapter.a(item.getImgs());
        imageAdapter.a(new b_3() {
            @Override
            public void a(b_2 adapter, View view, int position) {
                // position is the index within this item's image list, not the row position.
                openPhotoPreview(position,item.getImgs());
            }
        });
    }

    private void openPhotoPreview(int position,List<String >strings ){
        Intent intent =new Intent(b, PhotoSquareActivity.class);
        // Copies into a fresh ArrayList so the raw cast below holds whatever list type getImgs()
        // returns.
        List<String> urls = new ArrayList<>();
        for (int i = 0; i <strings.size() ; i++) {
            urls.add(strings.get(i));
        }

        intent.putParcelableArrayListExtra("photo_urls", (ArrayList) urls );
        intent.putExtra("position", position);
        b.startActivity(intent);

    }

    public void release() {
        // The null check lets release() be called more than once.
        if (commentCallbacks != null) {
            commentCallbacks.clear();
            commentCallbacks = null;
        }
    }
}
