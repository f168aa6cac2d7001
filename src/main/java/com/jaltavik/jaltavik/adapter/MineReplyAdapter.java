/*
 * Lists the user's replies in a RecyclerView. Each PersonReplyBean.DatasBean row shows the avatar,
 * nickname, date, the reply text and the text of the post being replied to. The avatar loads
 * through Picasso with head_bg shown while loading, and both image paths get UrlUtil.IMAGEPATH
 * prefixed.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.PersonReplyBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MineReplyAdapter extends BaseRecycleViewAdapter<PersonReplyBean.DatasBean,MineReplyAdapter.MineReplyViewHolder> {

    public MineReplyAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MineReplyViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MineReplyViewHolder(inflate(R.layout.mine_reply_item));
    }

    @Override
    protected void onBindData(MineReplyViewHolder holder, int position, int viewType) {
        PersonReplyBean.DatasBean bean = mDataList.get(position);
        Picasso.with(mContext).load(UrlUtil.IMAGEPATH+bean.getPhoto()).placeholder(R.mipmap.head_bg).into(holder.mine_post_circle);
        holder.mine_post_username.setText(bean.getNickname());
        holder.mine_reply_createdate.setText(bean.getCreateDate());
        holder.mine_reply_content.setText(bean.getContent());
        holder.mine_reply_postcontent.setText(bean.getPostContent());
        // TextUtils.isEmpty treats null and "" alike, so a reply without an image hides the view.
        // Visibility is set in both branches so a recycled row never keeps the previous reply's
        // image.
        if(!TextUtils.isEmpty(bean.getImgUrl())){
            holder.iv_mine_reply_image.setVisibility(View.VISIBLE);
            ImageLoadUtil.imageLoad_Glide(holder.iv_mine_reply_image,UrlUtil.IMAGEPATH+bean.getImgUrl());
        }else{
            holder.iv_mine_reply_image.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row views that onBindData fills. They are set as the holder is constructed.
     */
    public static class MineReplyViewHolder extends BaseRecycleViewHolder {

        public CircleImageView mine_post_circle=$(R.id.mine_post_circle);
        public TextView mine_post_username=$(R.id.mine_post_username);
        public TextView mine_reply_createdate=$(R.id.mine_reply_createdate);
        public TextView mine_reply_content=$(R.id.mine_reply_content);
        public ImageView iv_mine_reply_image=$(R.id.iv_mine_reply_image);
        public TextView mine_reply_postcontent=$(R.id.mine_reply_postcontent);

        public MineReplyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
