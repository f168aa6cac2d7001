/*
 * Lists collected shops in a RecyclerView, binding each CollectShopBean.DatasBean.RowsBean into a
 * row with the shop picture, a round logo, the name and the address. Both image paths are relative
 * and get UrlUtil.IMAGEPATH prefixed. The picture loads through ImageLoadUtil, and the logo loads
 * through Picasso with head_bg shown while loading.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.CollectShopBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MineShopAdapter extends BaseRecycleViewAdapter<CollectShopBean.DatasBean.RowsBean, MineShopAdapter.MineShopViewHolder> {
    public MineShopAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MineShopViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MineShopViewHolder(inflate(R.layout.mine_collect_shop_item));
    }

    @Override
    protected void onBindData(MineShopViewHolder holder, int position, int viewType) {
        // Every view is rewritten on each bind, so a recycled row carries nothing over from the
        // shop it showed before.
        CollectShopBean.DatasBean.RowsBean rowsBean = mDataList.get(position);
        ImageLoadUtil.imageLoad_Glide(holder.iv_mine_shop, UrlUtil.IMAGEPATH + rowsBean.getShopImg());
        Picasso.with(mContext).load(UrlUtil.IMAGEPATH + rowsBean.getLogo()).placeholder(R.mipmap.head_bg).into(holder.iv_mine_shop_collect_circle);
        holder.tv_mine_collect_shop_name.setText(rowsBean.getName());
        holder.tv_mine_shop_address.setText(rowsBean.getAddress());
    }

    /**
     * Holds the four row views that onBindData fills. They are set as the holder is constructed.
     */
    public static class MineShopViewHolder extends BaseRecycleViewHolder {

        public ImageView iv_mine_shop = $(R.id.iv_mine_shop);
        public CircleImageView iv_mine_shop_collect_circle = $(R.id.iv_mine_shop_collect_circle);
        public TextView tv_mine_collect_shop_name = $(R.id.tv_mine_collect_shop_name);
        public TextView tv_mine_shop_address = $(R.id.tv_mine_shop_address);

        public MineShopViewHolder(View itemView) {
            super(itemView);
        }
    }
}
