/*
 * Binds restaurant rows through BaseRecycleViewAdapter, which provides mDataList, inflate and the
 * onCreateItemViewHolder and onBindData hooks used here. Each row shows the image, name, address,
 * opening hours, service score and average spend. A discount line is shown only when the
 * preferential flag is "1" and the preferential list has at least one entry, and then only that
 * first entry is displayed.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.FoodShopDetailListBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class DeliciousAdapter
        extends BaseRecycleViewAdapter<FoodShopDetailListBean.DatasBean.RowsBean, DeliciousAdapter.DelicioisViewHolder> {

    public DeliciousAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected DelicioisViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        return new DelicioisViewHolder(inflate(R.layout.decious_adapter_item));
    }

    @Override
    protected void onBindData(DelicioisViewHolder holder, int position, int viewType) {
        FoodShopDetailListBean.DatasBean.RowsBean rowsBean = mDataList.get(position);
        ImageLoadUtil.imageLoad_Glide(holder.iv_food_bg, UrlUtil.IMAGEPATH + rowsBean.getListImg());
        holder.tv_shop_name.setText(rowsBean.getName());
        holder.tv_shop_address.setText(rowsBean.getAddress());
        // The hours are split across two views, so start "10:00" and end "22:00" show as "10:00~"
        // and "22:00".
        holder.tv_startime.setText(rowsBean.getStartTime() + "~");
        holder.tv_endtime.setText(rowsBean.getEndTime());
        // The same serviceNum sets both the star rating and the score text below, which appends
        // "分".
        holder.walk_food_ratting.setRating((float) rowsBean.getServiceNum());
        holder.tv_average_sale.setText("¥" + String.valueOf(rowsBean.getAvgMoney()));
        holder.tv_decious_score.setText(String.valueOf(rowsBean.getServiceNum())+"分");

        String  isPreferential = rowsBean.getIsPreferential();  //是否有优惠   0为没有   1为有
        List<FoodShopDetailListBean.DatasBean.RowsBean.PreferentialListBean> preferentialList = rowsBean.getPreferentialList();

        // Switching on a String throws NullPointerException when the flag is null. Any value other
        // than "0" or "1" leaves the discount views as the recycled holder had them.
        switch (isPreferential) {
            case "0":
                holder.tv_total_money.setVisibility(View.GONE);
                holder.tv_sub_money.setVisibility(View.GONE);
                break;
            case "1":
                    //对优惠进行判断，有优惠选项则显示第一条优惠，如果没有优惠则不展示
                if (preferentialList.size()>0){
                    holder.tv_total_money.setVisibility(View.VISIBLE);
                    holder.tv_sub_money.setVisibility(View.VISIBLE);
                    // With a consumption amount of 100 and a discount of 20, the row shows "满100"
                    // and "减20".
                    holder.tv_total_money.setText("满"+String.valueOf(preferentialList.get(0).getConsumptionMoney()));//消费金额
                    holder.tv_sub_money.setText("减"+String.valueOf(preferentialList.get(0).getPreferentialMoney()));//优惠金额
                }else{
                    // Even when the flag says a discount exists, both views stay hidden if the
                    // list is empty.
                    holder.tv_total_money.setVisibility(View.GONE);
                    holder.tv_sub_money.setVisibility(View.GONE);
                }
                break;
        }

    }


    /**
     * Its field initializers call $ and run after super(itemView) returns, so each lookup can rely
     * on the base holder already having its item view.
     */
    public static class DelicioisViewHolder extends BaseRecycleViewHolder {


        public ImageView iv_food_bg = $(R.id.iv_food_bg);
        public TextView tv_shop_name = $(R.id.tv_shop_name);
        public TextView tv_shop_address = $(R.id.tv_shop_address);
        public TextView tv_startime = $(R.id.tv_startime);
        public TextView tv_endtime = $(R.id.tv_endtime);
        public RatingBar walk_food_ratting = $(R.id.walk_food_ratting);
        public TextView tv_average_sale = $(R.id.tv_average_sale);

        public TextView tv_decious_score = $(R.id.tv_decious_score);
        public TextView tv_total_money = $(R.id.tv_total_money);
        public TextView tv_sub_money = $(R.id.tv_sub_money);


        public DelicioisViewHolder(View itemView) {
            super(itemView);
        }
    }

}
