/*
 * Binds each row of a money-detail list: a signed two-decimal amount chosen by the row's type, an
 * avatar loaded by Picasso, and the trade date, nickname and service type as plain text.
 * BaseRecycleViewAdapter holds the context and data list used here and calls the create and bind
 * hooks. RmbDetailViewHolder looks up the five views once for each inflated row.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.RmbDetailBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RmbDetailAdapter extends BaseRecycleViewAdapter<RmbDetailBean.DatasBean.RowsBean, RmbDetailAdapter.RmbDetailViewHolder> {


    /**
     * dataList is a raw List, but onBindData reads its items as RowsBean, so an element of any
     * other type fails there with a ClassCastException.
     */
    public RmbDetailAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected RmbDetailViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RmbDetailViewHolder(inflate(R.layout.rmbdetail_item));
    }

    @Override
    protected void onBindData(RmbDetailViewHolder viewHolder, int position, int viewType) {
        RmbDetailBean.DatasBean.RowsBean bean = mDataList.get(position);
        String type = bean.getType();
        // Type "0" shows the amount as a deduction with a minus sign, and "1" shows it as an
        // addition with a plus. Other types show no amount.
        if ("0".equals(type)) {
            // %.2f rounds to two places, e.g. 12.5 becomes "12.50" and the row reads "  -  12.50";
            // String.format without a Locale uses the device's default locale for the decimal
            // separator.
            double moneycut = bean.getMoney();
            String formatmoneycut = String.format("%.2f", moneycut);
            viewHolder.rmb_detail_number.setText("  -  "+formatmoneycut);

        }else if ("1".equals(type)) {
            double moneyadd = bean.getMoney();
            String formatmoneyadd = String.format("%.2f", moneyadd);
            viewHolder.rmb_detail_number.setText("  +  "+formatmoneyadd);
        } else {
            // The amount is cleared rather than left alone, so a holder bound earlier to a type 0
            // or 1 row does not keep that row's amount if it is reused.
            viewHolder.rmb_detail_number.setText("");
        }
        // The URL is UrlUtil.IMAGEPATH followed by the row's photo value; head_bg shows until the
        // load finishes.
        Picasso.with(mContext).load(UrlUtil.IMAGEPATH + bean.getPhoto()).placeholder(R.mipmap.head_bg).into(viewHolder.iv_rmb_detail_portrait);
        viewHolder.tv_rmb_detail_time.setText(bean.getTradeDate());
        viewHolder.tv_rmb_detail_name.setText(bean.getNickName());
        viewHolder.rmb_detail_type.setText(bean.getServiceType());
    }

    public static class RmbDetailViewHolder extends BaseRecycleViewHolder {
        public TextView tv_rmb_detail_time;
        public CircleImageView iv_rmb_detail_portrait;
        public TextView tv_rmb_detail_name;
        public TextView rmb_detail_type;
        public TextView rmb_detail_number;


        public RmbDetailViewHolder(View itemView) {
            super(itemView);
            tv_rmb_detail_time = (TextView) $(R.id.tv_rmb_detail_time);
            iv_rmb_detail_portrait = (CircleImageView) $(R.id.iv_rmb_detail_portrait);
            tv_rmb_detail_name = (TextView) $(R.id.tv_rmb_detail_name);
            rmb_detail_type = (TextView) $(R.id.rmb_detail_type);
            rmb_detail_number = (TextView) $(R.id.rmb_detail_number);

        }
    }
}
