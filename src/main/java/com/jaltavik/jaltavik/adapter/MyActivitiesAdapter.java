/*
 * Lists the user's activities, each row showing a cover image, a status text picked from the
 * numeric actStatus, the sign-up count, the activity name and its type. Rows come from the base
 * adapter's mDataList, and views are found once per holder through $.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.MyActivitiesBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class MyActivitiesAdapter extends BaseRecycleViewAdapter<MyActivitiesBean.DatasBean, MyActivitiesAdapter.MyActivitiesViewHolder> {


    public MyActivitiesAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MyActivitiesViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyActivitiesViewHolder(inflate(R.layout.activities_item));
    }

    @Override
    protected void onBindData(MyActivitiesViewHolder holder, int position, int viewType) {
        MyActivitiesBean.DatasBean datasBean = mDataList.get(position);
        // The cover URL is the shared image path prefix followed by the activity's first image
        // value.
        ImageLoadUtil.imageLoad_Glide(holder.iv_my_acitivities_image, UrlUtil.IMAGEPATH + datasBean.getFirstImg());
        String actStatus = datasBean.getActStatus();

        // actStatus is a numeric string; a null or non-numeric value makes Integer.parseInt throw
        // and the bind fails.
        int i = Integer.parseInt(actStatus);
        // 0 maps to not started, 1 to in progress and 2 to ended; any other value leaves the
        // status view untouched, so a reused holder keeps the text from the row it showed before.
        switch (i) {
            case 0:
                holder.my_activities_status.setText("活动未开始");
                break;
            case 1:
                holder.my_activities_status.setText("活动进行中");
                break;
            case 2:
                holder.my_activities_status.setText("活动已结束");
                break;
            default:
                break;
        }
        // Joins the count and the suffix into one string, e.g. a count of 12 shows as "12人报名".
        holder.tv_singup_number.setText(datasBean.getSignUpNum() + "人报名");
        holder.tv_my_activities_descrip.setText(datasBean.getActName());
        holder.tv_my_activities_online.setText(datasBean.getActType());
    }

    /**
     * Caches the five views of one activity row so that binding does not search the layout again.
     */
    public static class MyActivitiesViewHolder extends BaseRecycleViewHolder {
        public TextView tv_my_activities_online, tv_my_activities_descrip, my_activities_status, tv_singup_number;
        public ImageView iv_my_acitivities_image;

        public MyActivitiesViewHolder(View itemView) {
            super(itemView);
            iv_my_acitivities_image = $(R.id.iv_my_acitivities_image);
            tv_my_activities_online = $(R.id.tv_my_activities_online);
            tv_my_activities_descrip = $(R.id.tv_my_activities_descrip);
            my_activities_status = $(R.id.my_activities_status);
            tv_singup_number = $(R.id.tv_singup_number);


        }
    }
}
