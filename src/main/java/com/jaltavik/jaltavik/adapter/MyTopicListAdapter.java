/*
 * Binds a list of topic items into RecyclerView rows built from one layout, each showing the
 * topic's logo, name and description. onBindData takes the item at the row's position from the
 * base class's mDataList and fills the three views found once by the holder.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.TopicOneBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class MyTopicListAdapter extends BaseRecycleViewAdapter<TopicOneBean.DatasBean,MyTopicListAdapter.MyTopicListViewHoder>{

    public MyTopicListAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MyTopicListViewHoder onCreateItemViewHolder(ViewGroup parent, int viewType) {

       MyTopicListViewHoder holder = new MyTopicListViewHoder(inflate(R.layout.topic_item));
        return holder;
    }

    @Override
    protected void onBindData(MyTopicListViewHoder holder, int position, int viewType) {
        TopicOneBean.DatasBean datasBean = mDataList.get(position);
        // The logo URL is the IMAGEPATH prefix joined with the topic's logo path, loaded through
        // the Glide helper.
        ImageLoadUtil.imageLoad_Glide(holder.iv_topiclist, UrlUtil.IMAGEPATH +datasBean.getLogoImg());
        holder.topic_name.setText(datasBean.getName());
        holder.topic_descrip.setText(datasBean.getDescription());
    }

    /**
     * Finds the logo, name and description views by id when the row is created, so binding only
     * sets their content.
     */
    public static class MyTopicListViewHoder extends BaseRecycleViewHolder {

        public ImageView iv_topiclist;
        public TextView topic_name;
        public TextView topic_descrip;
        public MyTopicListViewHoder(View itemView) {
            super(itemView);
            iv_topiclist = $(R.id.iv_topiclist);
            topic_name = $(R.id.topic_name);
            topic_descrip = $(R.id.topic_descrip);
        }
    }
}
