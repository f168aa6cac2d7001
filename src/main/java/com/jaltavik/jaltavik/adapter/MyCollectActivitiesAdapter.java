/*
 * Lists the activities the user has collected, with a cover image, a status text chosen from the
 * numeric actStatus, the sign-up count, the name and the type. It follows the same bind pattern as
 * the my-activities list, reading rows from the base adapter's mDataList and using view ids from
 * its own item layout.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.MyCollectActivitiesBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class MyCollectActivitiesAdapter extends BaseRecycleViewAdapter<MyCollectActivitiesBean.DatasBean, MyCollectActivitiesAdapter.MyCollectActivitiesViewHolder> {


    public MyCollectActivitiesAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MyCollectActivitiesViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyCollectActivitiesViewHolder(inflate(R.layout.mycollectactivities_item));
    }

    @Override
    protected void onBindData(MyCollectActivitiesViewHolder holder, int position, int viewType) {
        MyCollectActivitiesBean.DatasBean datasBean = mDataList.get(position);
        // The cover URL is the shared image path prefix followed by the first image value.
        ImageLoadUtil.imageLoad_Glide(holder.iv_my_collect_acitivities_image, UrlUtil.IMAGEPATH + datasBean.getFirstImg());
        String actStatus = datasBean.getActStatus();
        // A null or non-numeric actStatus makes Integer.parseInt throw; 0, 1 and 2 pick the not
        // started, in progress and ended texts, and there is no default, so any other value keeps
        // the text the reused holder already showed.
        switch (Integer.parseInt(actStatus)) {
            case 0:
                holder.my_collect_activities_status.setText("活动未开始");
                break;
            case 1:
                holder.my_collect_activities_status.setText("活动进行中");
                break;
            case 2:
                holder.my_collect_activities_status.setText("活动已结束");
                break;
        }
        // Unlike the my-activities list, no "人报名" suffix is added to the sign-up count here.
        holder.tv_collect_activities_singup_number.setText(datasBean.getSignUpNum());
        holder.tv_my_collect_activities_descrip.setText(datasBean.getActName());
        holder.tv_my_collect_activities_online.setText(datasBean.getActType());
    }

    /**
     * Holds the collected-activity row views, found once by id when the holder is created.
     */
    public static class MyCollectActivitiesViewHolder extends BaseRecycleViewHolder {
        public ImageView iv_my_collect_acitivities_image;
        public TextView  my_collect_activities_status,tv_collect_activities_singup_number, tv_my_collect_activities_online, tv_my_collect_activities_descrip;

        public MyCollectActivitiesViewHolder(View itemView) {
            super(itemView);
            iv_my_collect_acitivities_image = $(R.id.iv_my_collect_acitivities_image);
            my_collect_activities_status = $(R.id.my_collect_activities_status);
            tv_collect_activities_singup_number = $(R.id.tv_collect_activities_singup_number);
            tv_my_collect_activities_online = $(R.id.tv_my_collect_activities_online);
            tv_my_collect_activities_descrip = $(R.id.tv_my_collect_activities_descrip);

        }
    }
}
