/*
 * Binds product comments into a RecyclerView using the same goodsdetailsmylistviewadapter layout
 * as the ListView adapter. Each row shows the author, date, text, chosen specification and avatar,
 * an optional horizontal strip of comment photos and an optional shop reply. The photo strip gets
 * a GoodsDetailsSecondAdapter built from the whole list and the row index, so that adapter reads
 * the row's images itself.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.GetGoodsCommentListBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.jaltavik.jaltavik.view.HorizontalListView;

import java.util.List;

public class GoodsCommentAdapter extends RecyclerView.Adapter<GoodsCommentAdapter.GoodsCommentHolder> {
    Context context;
    List<GetGoodsCommentListBean.DatasBean.RowsBean> list;
    /**
     * Replaced by each new holder that onCreateViewHolder returns.
     */
    private GoodsCommentHolder goodsCommentHolder;

    public GoodsCommentAdapter(Context context, List<GetGoodsCommentListBean.DatasBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public GoodsCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        goodsCommentHolder = new GoodsCommentHolder(LayoutInflater.from(context).inflate(R.layout.goodsdetailsmylistviewadapter, parent, false));
        return goodsCommentHolder;
    }

    @Override
    public void onBindViewHolder(GoodsCommentHolder holder, final int position) {
        // The strip and the reply block are only ever switched to VISIBLE here, never back.
        // Keeping holders out of reuse stops one comment's photos or reply from showing under
        // another.
        holder.setIsRecyclable(false);
        holder.gdmlva_user_name.setText(list.get(position).getNickName());
        holder.gdmlva_date.setText(list.get(position).getCreateTime());
        holder.gdmlva_content.setText(list.get(position).getContent());
        holder.gdmlva_specifications.setText(list.get(position).getSpecifications());
        ImageLoadUtil.imageLoad_Glide(holder.gdmlva_user_icon, UrlUtil.IMAGEPATH + list.get(position).getPhoto());
        // getImgs must return a list; an empty one leaves the strip with the visibility its layout
        // gives it.
        if (list.get(position).getImgs().size() != 0) {
            holder.gdmlva_horizontallist.setVisibility(View.VISIBLE);
            // Passing the list and position rather than the row's images lets the inner adapter
            // index list.get(position).getImgs() for both its count and its cells.
            GoodsDetailsSecondAdapter goodsDetailsSecondAdapter = new GoodsDetailsSecondAdapter(context,list,position);
            holder.gdmlva_horizontallist.setAdapter(goodsDetailsSecondAdapter);
        }
        // Calling equals on "" means a null shop reply counts as present and shows the block; only
        // an empty string leaves the block as the layout sets it.
        if (!"".equals(list.get(position).getShopContent())) {
            holder.gdmlva_shoperanswer.setVisibility(View.VISIBLE);
            holder.gdmlva_answer.setText(list.get(position).getShopContent());
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class GoodsCommentHolder extends RecyclerView.ViewHolder {
        private final CircleImageView gdmlva_user_icon;
        private final TextView gdmlva_user_name;
        private final TextView gdmlva_date;
        private final TextView gdmlva_content;
        private final TextView gdmlva_specifications;
        private final HorizontalListView gdmlva_horizontallist;
        private final LinearLayout gdmlva_shoperanswer;
        private final TextView gdmlva_answer;

        public GoodsCommentHolder(View itemView) {
            super(itemView);
            gdmlva_user_icon = (CircleImageView) itemView.findViewById(R.id.gdmlva_user_icon);
            gdmlva_user_name = (TextView) itemView.findViewById(R.id.gdmlva_user_name);
            gdmlva_date = (TextView) itemView.findViewById(R.id.gdmlva_date);
            gdmlva_content = (TextView) itemView.findViewById(R.id.gdmlva_content);
            gdmlva_specifications = (TextView) itemView.findViewById(R.id.gdmlva_specifications);
            gdmlva_horizontallist = (HorizontalListView) itemView.findViewById(R.id.gdmlva_horizontallist);
            gdmlva_shoperanswer = (LinearLayout) itemView.findViewById(R.id.gdmlva_shoperanswer);
            gdmlva_answer = (TextView) itemView.findViewById(R.id.gdmlva_answer);

        }

    }
}
