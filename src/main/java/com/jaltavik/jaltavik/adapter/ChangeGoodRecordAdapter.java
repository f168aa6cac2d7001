/*
 * Shows exchange records in RecyclerView rows built from the detail_item layout. Each row has a
 * carrier icon picked from the record's company code, two text fields, the spent amount prefixed
 * with a minus sign, and the date. The list is held by reference and read on each bind.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.ChangeGoodRecordBean;
import com.jaltavik.jaltavik.view.CircleImageView;

import java.util.List;

public class ChangeGoodRecordAdapter extends RecyclerView.Adapter<ChangeGoodRecordAdapter.ChangeGoodRecordHolder> {
    Context context;
    List<ChangeGoodRecordBean.DatasBean.RowsBean> list;
    private ChangeGoodRecordHolder changeGoodRecordHolder;

    public ChangeGoodRecordAdapter(Context context, List<ChangeGoodRecordBean.DatasBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ChangeGoodRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        changeGoodRecordHolder = new ChangeGoodRecordHolder(LayoutInflater.from(context).inflate(R.layout.detail_item, parent, false));
        return changeGoodRecordHolder;
    }

    @Override
    public void onBindViewHolder(ChangeGoodRecordHolder holder, int position) {
        // Keeps each bound holder out of RecyclerView's reuse pool.
        holder.setIsRecyclable(false);
        // Company "0" and "1" select the first two icons; any other value, including null, falls
        // through to image_telecom.
        if ("0".equals(list.get(position).getCompany())) {
            holder.iv_details_photo.setImageResource(R.mipmap.image_mobile);
        } else if ("1".equals(list.get(position).getCompany())) {
            holder.iv_details_photo.setImageResource(R.mipmap.image_unicom);
        } else {
            holder.iv_details_photo.setImageResource(R.mipmap.image_telecom);
        }
        // The record's size goes into tv_nickname and its phone into tv_type.
        holder.tv_nickname.setText(list.get(position).getSize());
        holder.tv_type.setText(list.get(position).getPhone());
        // A money value of 5 is shown as "-5" followed by the unit suffix.
        holder.tv_detail_money.setText("-" + list.get(position).getMoney() + "个E币");
        holder.tv_datetime.setText(list.get(position).getDate());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the five row views; the cast fails unless iv_details_photo in detail_item is a
     * CircleImageView.
     */
    class ChangeGoodRecordHolder extends RecyclerView.ViewHolder {
        private final CircleImageView iv_details_photo;
        private final TextView tv_nickname;
        private final TextView tv_type;
        private final TextView tv_detail_money;
        private final TextView tv_datetime;

        public ChangeGoodRecordHolder(View itemView) {
            super(itemView);
            iv_details_photo = (CircleImageView) itemView.findViewById(R.id.iv_details_photo);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_detail_money = (TextView) itemView.findViewById(R.id.tv_detail_money);
            tv_datetime = (TextView) itemView.findViewById(R.id.tv_datetime);
        }

    }
}
