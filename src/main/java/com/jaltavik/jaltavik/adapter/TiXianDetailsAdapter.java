/*
 * Lists withdrawal records. It turns each record's status code into a label and a failure icon,
 * its amount into a grouped two-decimal string, and its bank fields into one line.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.TiXianDetailsBean;

import java.text.DecimalFormat;
import java.util.List;

public class TiXianDetailsAdapter extends BaseRecycleViewAdapter<TiXianDetailsBean.DatasBean.RowsBean, TiXianDetailsAdapter.TiXianDetailsViewHolder> {
    public TiXianDetailsAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected TiXianDetailsViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TiXianDetailsViewHolder(inflate(R.layout.tixian_details_adapter));
    }

    @Override
    protected void onBindData(TiXianDetailsViewHolder holder, int position, int viewType) {
        TiXianDetailsBean.DatasBean.RowsBean rowsBean = mDataList.get(position);
        String status = rowsBean.getStatus();
        // Every case sets both the label and the icon's visibility, so a reused row never keeps
        // the icon of an earlier record. Only "1" shows it, and a null status makes this String
        // switch throw NullPointerException.
        switch (status) {
            case "0":
                holder.tv_bank_status.setText("审核中");
                holder.iv_failed.setVisibility(View.GONE);
                break;
            case "1":
                holder.tv_bank_status.setText("提现失败");
                holder.iv_failed.setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.tv_bank_status.setText("提现成功");
                holder.iv_failed.setVisibility(View.GONE);
                break;
            default:
                holder.tv_bank_status.setText("提现异常");
                holder.iv_failed.setVisibility(View.GONE);
                break;
        }
        holder.tv_tixian_detail_time.setText(rowsBean.getTakeTime());
        // The amount must parse as a float. A null or non-numeric moneyNum throws here, and the
        // rest of the row is not bound.
        float v = Float.parseFloat(rowsBean.getMoneyNum());
        // The pattern groups thousands and always prints two decimals, but it forces no integer
        // digit. For example, 1234.5 becomes "1,234.50" and 0.5 becomes ".50".
        DecimalFormat df = new DecimalFormat("#,###.00");
        String format = df.format(v);
        holder.tv_tixian_num.setText(format);
        // For example, bank name X and card number 1234 give "X(尾号1234)".
        holder.tv_bank_info.setText(rowsBean.getBankName() + "(尾号" + rowsBean.getCardNum() + ")");
    }

    public static class TiXianDetailsViewHolder extends BaseRecycleViewHolder {
        public TextView tv_tixian_detail_time = $(R.id.tv_tixian_detail_time);
        public TextView tv_bank_info = $(R.id.tv_bank_info);
        public TextView tv_bank_status = $(R.id.tv_bank_status);
        public TextView tv_tixian_num = $(R.id.tv_tixian_num);
        public ImageView iv_failed = $(R.id.iv_failed);

        public TiXianDetailsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
