/*
 * Binds topic items to rows, each showing the item's logo image and its name.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.TopicSecondBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class TopicListAdapter extends BaseRecycleViewAdapter<TopicSecondBean.DatasBean, TopicListAdapter.TopicListViewHolder> {
    public TopicListAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected TopicListViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TopicListViewHolder(inflate(R.layout.topic_list_item));
    }

    @Override
    protected void onBindData(TopicListViewHolder holder, int position, int viewType) {
        TopicSecondBean.DatasBean datasBean = mDataList.get(position);
        // The IMAGEPATH prefix and logoImg are joined with no separator added. For example, prefix
        // P and logoImg a.png give Pa.png, which ImageLoadUtil.imageLoad_Glide then loads into the
        // row's image.
        ImageLoadUtil.imageLoad_Glide(holder.iv_topic_list, UrlUtil.IMAGEPATH + datasBean.getLogoImg());
        holder.tv_topic.setText(datasBean.getName());
    }

    public static class TopicListViewHolder extends BaseRecycleViewHolder {
        /**
         * These initializers run after super(itemView) has returned, since field initializers
         * follow the superclass constructor. This means $ runs once the base holder is set up.
         */
        public ImageView iv_topic_list = $(R.id.iv_topic_list);
        public TextView tv_topic = $(R.id.tv_topic);

        public TopicListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
