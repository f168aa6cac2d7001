/*
 * Lists posts in a RecyclerView through the base adapter. onBindData fills each row from the
 * DatasBean at that position with the author's avatar, an inner image, the creation date, the
 * title and the author's nickname. The avatar is loaded with Picasso and a head placeholder, and
 * the inner image with the shared Glide helper.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.MineFillayBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyFinallyAdapter extends BaseRecycleViewAdapter<MineFillayBean.DatasBean, MyFinallyAdapter.MyFinallyViewHolder> {
    /**
     * The raw list is read in onBindData as a list of DatasBean.
     */
    public MyFinallyAdapter(Context context, List dataList) {

        super(context, dataList);
    }

    @Override
    protected MyFinallyViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyFinallyViewHolder(inflate(R.layout.finally_item));
    }

    @Override
    protected void onBindData(MyFinallyViewHolder holder, int position, int viewType) {
        MineFillayBean.DatasBean datasBean = mDataList.get(position);
        // This URL and the inner-image URL below are the shared image path prefix plus the file
        // name the row carries.
        Picasso.with(mContext).load(UrlUtil.IMAGEPATH + datasBean.getUserPhoto()).placeholder(R.mipmap.head_bg).into(holder.iv_finally_circle);


        ImageLoadUtil.imageLoad_Glide(holder.iv_finally_image, UrlUtil.IMAGEPATH + datasBean.getInnerImage());

        holder.tv_finally_time.setText(datasBean.getCreateDate());
        // The title field fills the description text view.
        holder.tv_finally_descrip.setText(datasBean.getTitle());

        holder.tv_finallyname.setText(datasBean.getNickname());

    }

    /**
     * Views are found by id through $ in field initializers, which run after super(itemView)
     * returns.
     */
    public static final class MyFinallyViewHolder extends BaseRecycleViewHolder {

        public ImageView iv_finally_image = $(R.id.iv_finally_image);
        public TextView tv_finally_time = $(R.id.tv_finally_time);
        public TextView tv_finally_descrip = $(R.id.tv_finally_descrip);
        public CircleImageView iv_finally_circle = $(R.id.iv_finally_circle);
         public TextView  tv_finallyname= $(R.id.tv_finallyname);


        public MyFinallyViewHolder(View itemView) {
            super(itemView);

        }
    }

}
