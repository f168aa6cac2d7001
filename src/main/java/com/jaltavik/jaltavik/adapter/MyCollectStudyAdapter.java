/*
 * Shows collected study items as recycler rows. onBindData reads the CollecStudyBean.DatasBean at
 * the given position and loads the cover and the author photo through ImageLoadUtil, with
 * UrlUtil.IMAGEPATH in front of each path. It then sets the date, title and nickname. Rows have no
 * click handling here.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.CollecStudyBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;

import java.util.List;


public class MyCollectStudyAdapter extends BaseRecycleViewAdapter<CollecStudyBean.DatasBean, MyCollectStudyAdapter.MyCollectStudyViewHolder> {


    public MyCollectStudyAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MyCollectStudyViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyCollectStudyViewHolder(inflate(R.layout.collectstudy_item));
    }


    @Override
    protected void onBindData(MyCollectStudyViewHolder holder, int position, int viewType) {
        // Every field is set again on each bind, so a recycled row does not keep text from an
        // earlier item.
        CollecStudyBean.DatasBean datasBean = mDataList.get(position);
        //异步加载图片
        ImageLoadUtil.imageLoad_Glide(holder.iv_my_collect_study_image, UrlUtil.IMAGEPATH + datasBean.getOuterImage());
        holder.tv_collect_study_time.setText(datasBean.getCreateDate());
        holder.tv_my_collect_study_descrip.setText(datasBean.getTitle());
        holder.tv_studyname.setText(datasBean.getNickname());

        ImageLoadUtil.imageLoad_Glide(holder.iv_collect_study_circle, UrlUtil.IMAGEPATH + datasBean.getUserPhoto());
    }

    /**
     * The $ lookups in the field initializers run after super(itemView), so the five views are
     * found inside this row's item view.
     */
    public static class MyCollectStudyViewHolder extends BaseRecycleViewHolder {
        public ImageView iv_my_collect_study_image = $(R.id.iv_my_collect_study_image);
        public TextView tv_collect_study_time = $(R.id.tv_collect_study_time);
        public TextView tv_my_collect_study_descrip = $(R.id.tv_my_collect_study_descrip);
        public TextView tv_studyname = $(R.id.tv_studyname);
        public CircleImageView iv_collect_study_circle = $(R.id.iv_collect_study_circle);

        public MyCollectStudyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
