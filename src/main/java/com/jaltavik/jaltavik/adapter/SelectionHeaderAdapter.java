/*
 * Fills a horizontal strip of community topics, one cell per topic with its logo image and name.
 * BaseRecycleViewAdapter holds the topic list and calls onCreateItemViewHolder and onBindData. The
 * holder looks up the image and text views once for each inflated cell.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.CommunityTopicBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class SelectionHeaderAdapter extends BaseRecycleViewAdapter<CommunityTopicBean.DatasBean, SelectionHeaderAdapter.SelectionHeaderViewHolder> {
    private final static String TAG = "SelectionHeaderAdapter";


    public SelectionHeaderAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected SelectionHeaderViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new SelectionHeaderViewHolder(inflate(R.layout.community_horlistview));
    }

    @Override
    protected void onBindData(SelectionHeaderViewHolder viewHolder, int position, int viewType) {
        // The view is set to CENTER on every bind, which centers the image without scaling, before
        // ImageLoadUtil loads the logo from UrlUtil.IMAGEPATH plus the topic's logo path.
        viewHolder.iv_community_topic.setScaleType(ImageView.ScaleType.CENTER);
        ImageLoadUtil.imageLoad_Glide(viewHolder.iv_community_topic, UrlUtil.IMAGEPATH + mDataList.get(position).getLogoImg());
        viewHolder.tv_community_topic.setText(mDataList.get(position).getName());

    }

    public static class SelectionHeaderViewHolder extends BaseRecycleViewHolder {

        public ImageView iv_community_topic;
        public TextView tv_community_topic;

        public SelectionHeaderViewHolder(View itemView) {
            super(itemView);
            iv_community_topic = (ImageView) $(R.id.iv_community_topic);
            tv_community_topic = (TextView) $(R.id.tv_community_topic);
        }
    }
}
