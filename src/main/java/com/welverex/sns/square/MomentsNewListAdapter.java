/*
 * Binds moment rows for a feed that also shows likes and follow state: a heart icon and count from
 * is_love and love_count, and a follow icon chosen by is_attention. Follow and more buttons are
 * hidden for the signed-in user's own posts, whose uid is read from SpUtils under user_uid. The
 * image grid, comment list, photo preview and position-keyed comment map work as in
 * MomentsListAdapter. updateLoveState and updateAttention write new values into the row's bean and
 * then ask this adapter to rebind that row, so convert redraws from the changed data. release
 * nulls the map and must come last.
 */
package com.welverex.sns.square;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MomentsNewListAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {
    private HashMap<Integer, CommentAdapter> commentAdapters = new LinkedHashMap<> ();
    /**
     * When true, the follow icon is always hidden and the own-post check is skipped.
     */
    private boolean showFollow;
    private boolean showExtra;

    public MomentsNewListAdapter(boolean showFollow,boolean showExtra) {
        super(R.layout.moments_new_list_item);
        this.showFollow=showFollow;
        this.showExtra=showExtra;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_content, item.getContent());
        TextView tv_dianzan = helper.getView(R.id.btn_dianzan);
        // is_love must be non-null; "0" shows the empty heart, and any other value shows the
        // filled one.
        if (item.getIs_love().equals("0")){
            tv_dianzan.setCompoundDrawablesWithIntrinsicBounds( mContext.getResources().getDrawable(R.mipmap.examine_heart_icon_n),null,null,null);
            tv_dianzan.setCompoundDrawablePadding(2);
        }else {
            tv_dianzan.setCompoundDrawablesWithIntrinsicBounds( mContext.getResources().getDrawable(R.mipmap.examine_heart_icon_p),null,null,null);
            tv_dianzan.setCompoundDrawablePadding(2);
        }
        tv_dianzan.setText(item.getLove_count());
        LogUtils.debug("convert()","isShowFollow="+ showFollow);
        LogUtils.debug("convert()","item.getUid()="+ item.getUid());
        LogUtils.debug("convert()","uid="+ SpUtils.getInstance().getString("user_uid",""));
        if (showFollow){
            helper.setVisible(R.id.iv_follow,false);
        }else {
            // Own post: the row's uid equals the stored user_uid, compared as strings, so both
            // follow and more are hidden.
            if (item.getUid().equals(SpUtils.getInstance().getString("user_uid",""))){
                helper.setVisible(R.id.iv_follow,false);
                helper.setVisible(R.id.iv_more,false);
            }else {
                helper.setVisible(R.id.iv_follow,true);
                helper.setVisible(R.id.iv_more,true);

            }
        }
        // The icon follows is_attention even when showFollow has hidden it; "0" selects the
        // unfollow image.
        if (item.getIs_attention().equals("0")){
            ((ImageView)helper.getView(R.id.iv_follow)).setImageResource(R.mipmap.examine_unfollow);
        }else {
            ((ImageView)helper.getView(R.id.iv_follow)).setImageResource(R.mipmap.examine_follow);
        }
        helper.addOnClickListener(R.id.iv_follow);
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.btn_dianzan);
        helper.addOnClickListener(R.id.iv_more);
        helper.addOnClickListener(R.id.btn_more);
        bindImages(helper, item);
        bindComments(helper, item);

    }
    /**
     * Writes to the given adapter's data but notifies this adapter, so callers pass this same
     * instance; position must be a valid data index.
     */
    public  void  updateLoveState(MomentsNewListAdapter adapter, int position,String flag,String count){
        adapter.getData().get(position).setIs_love(flag);
        adapter.getData().get(position).setLove_count(count);
        notifyItemChanged(position);
        LogUtils.debug("setIsLoveChange()","getData().get(position).getContent()="+ getData().get(position).getContent());

    }

    @SuppressLint("LongLogTag")
    public void dispatchComment(int position, MomentsListBean.ListBean.CommentBean commentBean) {
        for (Map.Entry<Integer, CommentAdapter> entry : commentAdapters.entrySet()) {
            if (entry.getKey() == position) {
                entry.getValue().addData(commentBean);
            }
        }
    }

    private void bindImages(BaseViewHolder helper, MomentsListBean.ListBean item) {
        RecyclerView rc = helper.getView(R.id.image_rv);
        ImageAdapter imageAdapter = new ImageAdapter();
        // Exactly one image marks the bean's item type as 0; other counts leave the type as it
        // was. The grid stays at three columns either way.
        if (item.getImgs().size()==1){
           item.setItemType(0);
        }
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

    /**
     * Same pattern as updateLoveState: adapter should be this instance, so that the rebind redraws
     * the changed follow icon.
     */
    public void updateAttention(MomentsNewListAdapter adapter, int position, String isAttention) {
        adapter.getData().get(position).setIs_attention(isAttention);
        notifyItemChanged(position);
    }
}
