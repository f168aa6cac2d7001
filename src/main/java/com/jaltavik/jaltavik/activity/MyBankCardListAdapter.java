/*
 * Binds bank card rows to the card item layout. For each row it loads the card image with Glide
 * from UrlUtil.IMAGEPATH joined to the row's image path, and shows the bank name, card type and
 * the card number behind a fixed mask. The view holder looks up its four views once, so binding
 * only assigns values.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewHolder;
import com.jaltavik.jaltavik.bean.IsOrNotAddBean;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

public class MyBankCardListAdapter extends BaseRecycleViewAdapter<IsOrNotAddBean.DatasBean.RowsBean, MyBankCardListAdapter.MyBankCardListViewHolder> {


    /**
     * The list is a raw type, but onBindData reads its elements as RowsBean, so only RowsBean
     * items may be passed in.
     */
    public MyBankCardListAdapter(Context mContext, List dataList) {
        super(mContext, dataList);
    }

    @Override
    protected MyBankCardListAdapter.MyBankCardListViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflate(R.layout.my_bank_card_adapter);
        MyBankCardListAdapter.MyBankCardListViewHolder holder = new MyBankCardListAdapter.MyBankCardListViewHolder(itemView);
        return holder;
    }

    @Override
    protected void onBindData(MyBankCardListAdapter.MyBankCardListViewHolder holder, int position, int viewType) {
        IsOrNotAddBean.DatasBean.RowsBean rowsBean = mDataList.get(position);
        Glide.with(mContext).load(UrlUtil.IMAGEPATH + rowsBean.getCardImg()).into(holder.iv_background);
        holder.tv_bankcard_name.setText(rowsBean.getBankName());
        holder.tv_card_type.setText(rowsBean.getCardType());
        // Puts three masked groups before whatever getCardNum returns, so the number is shown in
        // full if the server sends all digits.
        holder.tv_cardnum.setText("**** **** **** "+rowsBean.getCardNum());
    }

    public static class MyBankCardListViewHolder extends BaseRecycleViewHolder {
        public ImageView iv_background;
        public TextView tv_bankcard_name;
        public TextView tv_card_type;
        public TextView tv_cardnum;
        /**
         * Views are resolved once per created row and reused every time the row is rebound.
         */
        public MyBankCardListViewHolder(View itemView) {
            super(itemView);
            iv_background=$(R.id.iv_background);
            tv_bankcard_name=$(R.id.tv_bankcard_name);
            tv_card_type=$(R.id.tv_card_type);
            tv_cardnum=$(R.id.tv_cardnum);
        }

    }
}
