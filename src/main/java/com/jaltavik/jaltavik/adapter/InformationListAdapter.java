/*
 * Lists news items in a RecyclerView, with an index image, title and creation date in each row.
 * Tapping a row opens HomeWebViewActivity with the title and a page URL as intent extras. The
 * article is therefore shown as a web page, not through the "newsId" preference the other news
 * adapters here write.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.HomeWebViewActivity;
import com.jaltavik.jaltavik.bean.InformationBean;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

public class InformationListAdapter extends RecyclerView.Adapter<InformationListAdapter.ZiXunHolder> {
    Context context;
    List<InformationBean.DatasBean> list;
    /**
     * Replaced on each onCreateViewHolder call, so it holds only the latest holder created.
     */
    private ZiXunHolder zixunHolder;

    public InformationListAdapter(Context context, List<InformationBean.DatasBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ZiXunHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        zixunHolder = new ZiXunHolder(
                LayoutInflater.from(context).inflate(R.layout.zixunadapter, parent, false));
        return zixunHolder;
    }

    @Override
    public void onBindViewHolder(ZiXunHolder holder, final int position) {

        // centerCrop fills the image view, and information_list_bg shows until the image from
        // UrlUtil.IMAGEPATH plus the relative path arrives.
        Glide.with(context).load(UrlUtil.IMAGEPATH + list.get(position).getIndexImg()).centerCrop()
                .placeholder(R.mipmap.information_list_bg).into(holder.zixunadapter_indexImg);
        holder.zixunadapter_title.setText(list.get(position).getTitle());
        holder.zixunadapter_createDate.setText(list.get(position).getCreateDate());
        // Marks the holder as not reusable, so RecyclerView never rebinds it to a different
        // position.
        holder.setIsRecyclable(false);
        holder.zixunadapter_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeWebViewActivity.class);
                intent.putExtra("titleName", list.get(position).getTitle());
                // Example: newsId 42 gives SHARE_PREFIX followed by
                // "outpageNew/newsInfoDetail.html?newsId=42"; the id is appended as is, with no
                // encoding.
                intent.putExtra("jumpUrl", UrlUtil.SHARE_PREFIX+"outpageNew/newsInfoDetail.html?newsId=" + list.get(position).getNewsId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ZiXunHolder extends RecyclerView.ViewHolder {
        private final ImageView zixunadapter_indexImg;
        private final TextView zixunadapter_title;
        private final TextView zixunadapter_createDate;
        private final TextView zixunadapter_commentCount;
        private final RelativeLayout zixunadapter_relative;


        public ZiXunHolder(View itemView) {
            super(itemView);
            zixunadapter_indexImg = (ImageView) itemView.findViewById(R.id.zixunadapter_indexImg);
            zixunadapter_title = (TextView) itemView.findViewById(R.id.zixunadapter_title);
            zixunadapter_createDate = (TextView) itemView.findViewById(R.id.zixunadapter_createDate);
            zixunadapter_commentCount = (TextView) itemView.findViewById(R.id.zixunadapter_commentCount);
            zixunadapter_relative = (RelativeLayout) itemView.findViewById(R.id.zixunadapter_relative);
        }
    }
}
