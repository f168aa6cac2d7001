/*
 * Binds a list of collected news items into news_collect_item rows, each showing the cover image,
 * title, view count and creation date. Inflation, the data list and the $ view lookup come from
 * BaseRecycleViewAdapter and BaseRecycleViewHolder.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.MineNewsCollectBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class NewsCollectAdapter extends BaseRecycleViewAdapter<MineNewsCollectBean.DatasBean, NewsCollectAdapter.NewsCollectViewHolder> {

    public NewsCollectAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected NewsCollectViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new NewsCollectViewHolder(inflate(R.layout.news_collect_item));
    }

    @Override
    protected void onBindData(NewsCollectViewHolder holder, int position, int viewType) {
        final MineNewsCollectBean.DatasBean datasBean = mDataList.get(position);
        // The cover path from the bean is appended to UrlUtil.IMAGEPATH to form the full image
        // address.
        ImageLoadUtil.imageLoad_Glide(holder.iv_news_bg, UrlUtil.IMAGEPATH + datasBean.getIndexImg());
        holder.tv_news_title.setText(datasBean.getTitle());
        holder.tv_look_count.setText(datasBean.getViewCount());
        holder.tv_publish_date.setText(datasBean.getCreateDate());
    }

    public static class NewsCollectViewHolder extends BaseRecycleViewHolder {
        /**
         * Java runs field initializers after the superclass constructor, so these run after
         * super(itemView) returns and each view is looked up once per holder.
         */
        public ImageView iv_news_bg = $(R.id.iv_news_bg);
        public TextView tv_news_title = $(R.id.tv_news_title);
        public TextView tv_look_count = $(R.id.tv_look_count);
        public TextView tv_publish_date = $(R.id.tv_publish_date);

        public NewsCollectViewHolder(View itemView) {
            super(itemView);
        }
    }
}
