/*
 * Shows the user's exchange records in a RecyclerView through the base adapter.
 * onCreateItemViewHolder inflates the row layout, and onBindData fills the row from the element at
 * that position in mDataList. Each row shows the goods image, name, quantity, a status label, the
 * creation time and the amount in E币.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.MyDuiHuanBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

/**
 * The raw List passed to the constructor is read in onBindData as a list of RowsBean.
 */
public class MyExchangeAdapter extends BaseRecycleViewAdapter<MyDuiHuanBean.DatasBean.RowsBean,MyExchangeAdapter.MyDuiHuanViewHolder> {


    public MyExchangeAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MyDuiHuanViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyDuiHuanViewHolder(inflate(R.layout.my_duihuan_item));
    }

    @Override
    protected void onBindData(MyDuiHuanViewHolder holder, int position, int viewType) {
        MyDuiHuanBean.DatasBean.RowsBean rowsBean = mDataList.get(position);
        // The image URL is the shared image path prefix plus the goods image name.
        ImageLoadUtil.imageLoad_Glide(holder.iv_duihuan, UrlUtil.IMAGEPATH+rowsBean.getGoodsImg());
        holder.tv_duihuan_name.setText(rowsBean.getGoodsName());
        // A quantity of 2 shows as "X2".
        holder.tv_duihuan_num.setText("X"+rowsBean.getGoodsNum());
        // "0" shows as an exchange request and "1" as a successful exchange. Any other value
        // clears the text. A null status throws when the switch runs.
        String status = rowsBean.getStatus();
        switch (status) {
            case "0":
                holder.tv_duihuan_status.setText("申请兑换");
                break;
            case "1":
                holder.tv_duihuan_status.setText("兑换成功");
                break;
            default:
                holder.tv_duihuan_status.setText("");
                break;
        }
        // The creation time is shown exactly as the string it arrives in, with no formatting.
        holder.tv_duihuan_time.setText(rowsBean.getCreateTime());


        // An amount of 50 shows as "50E币".
        holder.tv_duihuan_emoney.setText(rowsBean.getEdenNum()+"E币");


    }

    /**
     * Each field is found by id through $ while the holder is built, because field initializers
     * run after super(itemView) returns.
     */
    public static class MyDuiHuanViewHolder extends BaseRecycleViewHolder{
          public ImageView iv_duihuan = $(R.id.iv_duihuan);
          public TextView  tv_duihuan_name= $(R.id.tv_duihuan_name);
          public TextView  tv_duihuan_time= $(R.id.tv_duihuan_time);
          public TextView  tv_duihuan_emoney= $(R.id.tv_duihuan_emoney);
          public TextView  tv_duihuan_status= $(R.id.tv_duihuan_status);
          public TextView  tv_duihuan_num= $(R.id.tv_duihuan_num);

        public MyDuiHuanViewHolder(View itemView) {
            super(itemView);
        }
    }
}
