/*
 * Binds transaction history rows. Each row shows the other party's photo, nickname, service type,
 * trade date and an amount whose sign shows its direction. The list and context come from the
 * BaseRecycleViewAdapter fields mDataList and mContext. The holder fetches its views once, when it
 * is created.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.NewDetialsBean;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.hyphenate.easeui.utils.ImageLoadUtil;
import com.hyphenate.easeui.utils.UrlUtil;

import java.util.List;

/**
 *
 * Description: 交易明细适配器
 */

public class DetailsNewAdapter extends BaseRecycleViewAdapter<NewDetialsBean.DatasBean.RowsBean,DetailsNewAdapter.DetailsNewViewHolder> {

    public DetailsNewAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected DetailsNewViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new DetailsNewViewHolder(inflate(R.layout.detail_item));
    }

    @Override
    protected void onBindData(DetailsNewViewHolder holder, int position, int viewType) {
        NewDetialsBean.DatasBean.RowsBean rowsBean = mDataList.get(position);
        ImageLoadUtil.imageLoad_Glide(mContext,holder.iv_details_photo,UrlUtil.IMAGEPATH+rowsBean.getPhoto());//photo
        holder.tv_nickname.setText(rowsBean.getNickName());        //nickName
        holder.tv_type.setText(rowsBean.getServiceType());        //serviceType
        holder.tv_datetime.setText(rowsBean.getTradeDate());       //tradeDate
        // Only the exact string "0" gives a minus sign. Writing "0".equals(type) means a null type
        // does not throw and falls to the plus branch. For money 5, type "0" shows "-5个E币" and any
        // other type shows "+5个E币".
        String type = rowsBean.getType();
        if ("0".equals(type)){
            //支出
            holder.tv_detail_money.setText("-"+rowsBean.getMoney()+"个E币");      //money
        }else{
            //收入
            holder.tv_detail_money.setText("+"+rowsBean.getMoney()+"个E币");      //money
        }


    }


    public static class DetailsNewViewHolder extends BaseRecycleViewHolder
    {

        public CircleImageView iv_details_photo;
        public TextView tv_nickname;
        public TextView tv_type;
        public TextView tv_detail_money;
        public TextView tv_datetime;


        /**
         * Views are fetched once here and kept in fields, so onBindData only has to set content on
         * each bind.
         */
        public DetailsNewViewHolder(View itemView) {
            super(itemView);
            iv_details_photo = (CircleImageView) $(R.id.iv_details_photo);
            tv_nickname = (TextView) $(R.id.tv_nickname);
            tv_type = (TextView) $(R.id.tv_type);
            tv_detail_money = (TextView) $(R.id.tv_detail_money);
            tv_datetime = (TextView) $(R.id.tv_datetime);
        }
    }


}
