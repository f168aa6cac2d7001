/*
 * Shows news search results in a RecyclerView, one row per item with comment count, like count,
 * date, a cover image and a title in which the current keyword is colored. Callers set the keyword
 * through getStr, and onBindViewHolder reads it on each bind. Tapping a row stores the item's news
 * id in shared preferences and opens the news detail screen.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.NewsDetailsActivity_;
import com.jaltavik.jaltavik.bean.HomeSearchBean;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.BuleTextView;

import java.util.List;

public class HomeSearchAdapter extends RecyclerView.Adapter<HomeSearchAdapter.HomeSearchHolder> {
    Context context;
    List<HomeSearchBean.DatasBean> list;
    /**
     * Overwritten by each onCreateViewHolder call, so it only references the most recently created
     * holder.
     */
    private HomeSearchHolder homeSearchHolder;
    private String keyword;

    public HomeSearchAdapter(Context context, List<HomeSearchBean.DatasBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only rows bound after this call use the new keyword; rows already on screen keep their old
     * coloring until they are bound again, for example after notifyDataSetChanged.
     */
    public void getStr(String str) {
        keyword = str;
    }

    @Override
    public HomeSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        homeSearchHolder = new HomeSearchHolder(
                LayoutInflater.from(context).inflate(R.layout.home_search_adapter, parent, false));
        return homeSearchHolder;
    }

    @Override
    public void onBindViewHolder(HomeSearchHolder holder, final int position) {
        // Marks the holder as not reusable, so RecyclerView does not hand it to another position.
        holder.setIsRecyclable(false);
        holder.home_search_commentnum.setText(list.get(position).getCommentCount());
        holder.home_search_goodnum.setText(list.get(position).getLikeCount());
        holder.home_search_createdate.setText(list.get(position).getCreateDate());


        // highlight the search keyword inside the title
        holder.home_search_content.setSpecifiedTextsColor(list.get(position).getTitle(), keyword, Color.parseColor("#34B2FD"));

        // The placeholder shows until the image arrives, and centerCrop fills the view.
        Glide.with(context).load(UrlUtil.IMAGEPATH + list.get(position).getImage()).placeholder(R.mipmap.information_list_bg)
                .centerCrop().into(holder.home_search_image);
        holder.homes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras. The detail screen gets the id only through the
                // "newsId" preference, which is written before startActivity.
                Intent intent = new Intent(context, NewsDetailsActivity_.class);
                SharedPreferencesUtil.putString(context, "newsId", list.get(position).getNewsId());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class HomeSearchHolder extends RecyclerView.ViewHolder {


        private final TextView home_search_commentnum;
        private final TextView home_search_goodnum;
        private final TextView home_search_createdate;
        private final ImageView home_search_image;
        private final BuleTextView home_search_content;
        private final RelativeLayout homes;

        public HomeSearchHolder(View itemView) {
            super(itemView);

            home_search_commentnum = (TextView) itemView.findViewById(R.id.home_search_commentnum);
            // The like count is bound to the view whose id is countlike.
            home_search_goodnum = (TextView) itemView.findViewById(R.id.countlike);
            home_search_createdate = (TextView) itemView.findViewById(R.id.home_search_createdate);
            home_search_image = (ImageView) itemView.findViewById(R.id.home_search_image);
            home_search_content = (BuleTextView) itemView.findViewById(R.id.home_search_content);
            homes = (RelativeLayout) itemView.findViewById(R.id.homes);
        }
    }
}
