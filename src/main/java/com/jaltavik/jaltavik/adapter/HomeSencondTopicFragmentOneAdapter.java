/*
 * Lists the news entries of a topic tab in a RecyclerView, binding a title, view count, date and
 * index image to each row. The adapter keeps the context and list it was given and reads
 * list.get(position) on every bind, so changes to that list appear once the caller notifies the
 * adapter. Tapping a row writes the entry's news id to the "newsId" preference and then starts the
 * news detail activity. The intent itself carries nothing else.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.NewsDetailsActivity_;
import com.jaltavik.jaltavik.bean.NewsListsBean;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class HomeSencondTopicFragmentOneAdapter extends RecyclerView.Adapter<HomeSencondTopicFragmentOneAdapter.HomeSencondTopicFragmentOneHolder> {
    Context context;
    List<NewsListsBean.DatasBean.NewsListBean> list;
    /**
     * Replaced on every onCreateViewHolder call, so it only ever references the latest holder
     * created.
     */
    private HomeSencondTopicFragmentOneHolder homeSencondTopicFragmentOneHolder;

    public HomeSencondTopicFragmentOneAdapter(Context context, List<NewsListsBean.DatasBean.NewsListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HomeSencondTopicFragmentOneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        homeSencondTopicFragmentOneHolder = new HomeSencondTopicFragmentOneHolder(
                LayoutInflater.from(context).inflate(R.layout.home_sencond_topic_fragment_one_adapter, parent, false));
        return homeSencondTopicFragmentOneHolder;
    }

    @Override
    public void onBindViewHolder(HomeSencondTopicFragmentOneHolder holder, final int position) {
        // Marks the holder as not reusable, so RecyclerView will not rebind it to a different
        // position.
        holder.setIsRecyclable(false);
        holder.home_sencond_topic_fragment_one_adapter_textTitle.setText(list.get(position).getTitle());
        holder.home_sencond_topic_fragment_one_adapter_textNum.setText(list.get(position).getViewCount());
        holder.home_sencond_topic_fragment_one_adapter_textDate.setText(list.get(position).getCreateDate());
        // The URL is UrlUtil.IMAGEPATH followed by the entry's relative index image path;
        // placeholder and scaling are decided inside imageLoad_GlideThree.
        ImageLoadUtil.imageLoad_GlideThree(holder.home_sencond_topic_fragment_one_adapter_img, UrlUtil.IMAGEPATH + list.get(position).getIndexImg());
        // position is captured as final at bind time, so a tap reads whatever entry sits at that
        // index when clicked; if the list is reordered without rebinding, the tap opens a
        // different entry.
        holder.home_sencond_topic_fragment_one_adapter_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailsActivity_.class);
                // The preference must be written before startActivity, since it is the only way
                // the id is passed on.
                SharedPreferencesUtil.putString(context, "newsId", list.get(position).getNewsId());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class HomeSencondTopicFragmentOneHolder extends RecyclerView.ViewHolder {


        private final LinearLayout home_sencond_topic_fragment_one_adapter_linear;
        private final ImageView home_sencond_topic_fragment_one_adapter_img;
        private final TextView home_sencond_topic_fragment_one_adapter_textTitle;
        private final TextView home_sencond_topic_fragment_one_adapter_textNum;
        private final TextView home_sencond_topic_fragment_one_adapter_textDate;

        public HomeSencondTopicFragmentOneHolder(View itemView) {
            super(itemView);

            home_sencond_topic_fragment_one_adapter_linear = (LinearLayout) itemView.findViewById(R.id.home_sencond_topic_fragment_one_adapter_linear);
            // The layout id ends in "_Img" with a capital I, unlike the field name.
            home_sencond_topic_fragment_one_adapter_img = (ImageView) itemView.findViewById(R.id.home_sencond_topic_fragment_one_adapter_Img);
            home_sencond_topic_fragment_one_adapter_textTitle = (TextView) itemView
                    .findViewById(R.id.home_sencond_topic_fragment_one_adapter_textTitle);
            home_sencond_topic_fragment_one_adapter_textNum = (TextView) itemView
                    .findViewById(R.id.home_sencond_topic_fragment_one_adapter_textNum);
            home_sencond_topic_fragment_one_adapter_textDate = (TextView) itemView
                    .findViewById(R.id.home_sencond_topic_fragment_one_adapter_textDate);
        }
    }
}
