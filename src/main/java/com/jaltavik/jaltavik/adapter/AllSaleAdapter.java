package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.StoreLevelOneBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

/**
 * Binds store rows, each with a logo and a name, into a RecyclerView through
 * BaseRecycleViewAdapter. The last row hides its logo, its name and its divider view, while every
 * other row shows them.
 */
public class AllSaleAdapter extends BaseRecycleViewAdapter<StoreLevelOneBean.DatasBean.RowsBean,AllSaleAdapter.AllSaleViewHolder> {


    /**
     * Takes an untyped List. Its items must be StoreLevelOneBean.DatasBean.RowsBean, because
     * onBindData reads them as that type.
     */
    public AllSaleAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected AllSaleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new AllSaleViewHolder(inflate(R.layout.allsale_adpter_item));
    }

    @Override
    protected void onBindData(AllSaleViewHolder holder, int position, int viewType) {
        StoreLevelOneBean.DatasBean.RowsBean rowsBean = mDataList.get(position);
        // With five rows, only position 4 is hidden. With one row, that single row is hidden. The
        // visibility is set both ways because holders can be reused.
        if (position == mDataList.size()-1){
            holder.iv_all_sale.setVisibility(View.GONE);
            holder.tv_all_sale.setVisibility(View.GONE);
            holder.view_all.setVisibility(View.GONE);
        } else {
            holder.iv_all_sale.setVisibility(View.VISIBLE);
            holder.tv_all_sale.setVisibility(View.VISIBLE);
            holder.view_all.setVisibility(View.VISIBLE);
        }
        // The logo and name are still loaded for the hidden last row. They just are not shown.
        ImageLoadUtil.imageLoad_Glide(holder.iv_all_sale, UrlUtil.IMAGEPATH + rowsBean.getLogo());
        holder.tv_all_sale.setText(rowsBean.getName());
    }


    public static class AllSaleViewHolder extends BaseRecycleViewHolder {

        public ImageView iv_all_sale;
        public TextView tv_all_sale;

        public View view_all;

        public AllSaleViewHolder(View itemView) {
            super(itemView);
            iv_all_sale = $(R.id.iv_all_sale);
            tv_all_sale = $(R.id.tv_all_sale);

            view_all = $(R.id.view_all);
        }
    }


}
