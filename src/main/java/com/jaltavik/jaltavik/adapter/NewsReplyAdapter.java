/*
 * Binds the replies to a news post into news_reply_item rows. Each row shows the author's avatar,
 * nickname, date and text, marks the original poster, and shows the "@name" part when the reply
 * targets someone. Tapping the avatar opens that user's page. Tapping the row body hands the reply
 * and its position to a NewsReplyListener registered through setOnReplyListener.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.UserCenterTwoActivity;
import com.jaltavik.jaltavik.bean.NewsReplyListBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.hyphenate.easeui.utils.ImageLoadUtil;

import java.util.List;

public class NewsReplyAdapter extends BaseRecycleViewAdapter<NewsReplyListBean.DatasBean, NewsReplyAdapter.NewsReplyViewHolder> {

    public NewsReplyAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected NewsReplyViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new NewsReplyViewHolder(inflate(R.layout.news_reply_item));
    }

    @Override
    protected void onBindData(NewsReplyViewHolder holder, int position, int viewType) {
        final NewsReplyListBean.DatasBean datasBean = mDataList.get(position);
        ImageLoadUtil.imageLoad_Glide(mContext,holder.iv_news_circle, UrlUtil.IMAGEPATH + datasBean.getUserPhoto());
        holder.iv_news_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-empty user id, UserCenterTwoActivity is started with that id in the
                // "id" extra; an empty or null id only shows a toast.
                if(!TextUtils.isEmpty(datasBean.getUserId())){//id可能为空
                    Intent intent = new Intent(mContext, UserCenterTwoActivity.class);
                    intent.putExtra("id",datasBean.getUserId());
                    mContext.startActivity(intent);
                }else{
                    toast("该用户不存在");
                }

            }
        });
        String isMaster = datasBean.getIsMaster();
        // Only the exact string "0" hides the original-poster badge; "1", any other value and null
        // all show it.
        if ("0".equals(isMaster)) {//不是楼主
            holder.iv_news_reply_logo.setVisibility(View.GONE);
        } else {
            holder.iv_news_reply_logo.setVisibility(View.VISIBLE);

        }
        holder.tv_nickname.setText(datasBean.getNickname());
        // The "@", target name, separator and reply views are shown or hidden together, so a bound
        // row never shows only part of the reply-to header.
        if (isEmpty(datasBean.getTargetNickname())) {//该评论不是别人的评论
            holder.tv_newsat.setVisibility(View.GONE);
            holder.tv_news_targetname.setVisibility(View.GONE);
            holder.tv_newsdot.setVisibility(View.GONE);
            holder.tv_reply_other.setVisibility(View.GONE);
        } else {//显示回复别人
            holder.tv_newsat.setVisibility(View.VISIBLE);
            holder.tv_news_targetname.setVisibility(View.VISIBLE);
            holder.tv_newsdot.setVisibility(View.VISIBLE);
            holder.tv_reply_other.setVisibility(View.VISIBLE);
            holder.tv_news_targetname.setText(datasBean.getTargetNickname());
        }
        holder.tv_create_date.setText(datasBean.getCreateDate());
        holder.tv_news_content.setText(datasBean.getContent());
        // Clicks do nothing until a listener is set. The position passed is the one captured at
        // bind time.
        holder.ll_news_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IsEmptyUtils.isEmpty(newsReplyListener)) {
                    newsReplyListener.ReplyOthers(datasBean, position);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. One listener serves every row, including rows bound before
     * this call, because the click handler reads the field only when clicked.
     */
    public void setOnReplyListener(NewsReplyListener mNewsReplyListener) {
        newsReplyListener = mNewsReplyListener;
    }

    public static class NewsReplyViewHolder extends BaseRecycleViewHolder {
        public CircleImageView iv_news_circle = $(R.id.iv_news_circle);
        public TextView tv_nickname = $(R.id.tv_nickname);
        public TextView tv_create_date = $(R.id.tv_create_date);
        public TextView tv_newsat = $(R.id.tv_newsat);
        public TextView tv_news_targetname = $(R.id.tv_news_targetname);
        public TextView tv_newsdot = $(R.id.tv_newsdot);
        public TextView tv_news_content = $(R.id.tv_news_content);
        public LinearLayout ll_news_reply = $(R.id.ll_news_reply);
        public ImageView iv_news_reply_logo = $(R.id.iv_news_reply_logo);
        public TextView tv_reply_other = $(R.id.tv_reply_other);

        public NewsReplyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private NewsReplyListener newsReplyListener;

    /**
     * Implemented by the host to react to a tap on a reply row; it receives that row's bean and
     * position.
     */
    public interface NewsReplyListener {
        /**
         * 回复聊友动态
         */
        public void ReplyOthers(NewsReplyListBean.DatasBean datasBean, int position);
    }
}
