/*
 * Lists the user's collected goods, each with an image, a name, the low price and a struck-through
 * high price, plus a cancel button. Pressing cancel posts the goods id to the cancel-collection
 * URL through OkHttpUtil. When the reply parses to a SuccessBean whose code is "0", the row is
 * taken out of mDataList and the whole list is redrawn; any other code leaves the list as it was.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.CollectGoodsBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class MyCollectGoodsAdapter extends BaseRecycleViewAdapter<CollectGoodsBean.DatasBean.RowsBean, MyCollectGoodsAdapter.MyCollectGoodsViewHolder> {

    CancleListener mCancleListener;

    public MyCollectGoodsAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MyCollectGoodsViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyCollectGoodsViewHolder(inflate(R.layout.collect_goods_item));
    }

    @Override
    protected void onBindData(MyCollectGoodsViewHolder holder, final int position, int viewType) {
        final CollectGoodsBean.DatasBean.RowsBean rowsBean = mDataList.get(position);
        ImageLoadUtil.imageLoad_Glide(holder.iv_goods_image, UrlUtil.IMAGEPATH + rowsBean.getListImg());
        holder.tv_goods_name.setText(rowsBean.getName());
        holder.tv_goods_price.setText(String.valueOf(rowsBean.getLowPrice()));
        holder.tv_old_price.setText(String.valueOf(rowsBean.getHighPrice()));
        // OR-ing the flag in keeps the paint's other flags, and because the flag is set on every
        // bind, the high price is struck through on every row.
        holder.tv_old_price.getPaint().setFlags(holder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.tv_goods_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row's id together with the position captured at bind time.
                cancelCollectionGoods(rowsBean.getId(), position);
            }
        });
    }

    /**
     * Stores the callback in mCancleListener, replacing any callback set before.
     */
    public void setCancleListener(CancleListener cancleListener) {
        mCancleListener = cancleListener;
    }

    /**
     * A no-argument callback that callers can register through setCancleListener.
     */
    public interface CancleListener {
        void cancle();
    }

    public void cancelCollectionGoods(String goodsid, final int position) {
        // The row object is taken before the request is sent, so on success it is removed by
        // equals rather than by index, even if other rows moved while the request was in flight.
        final CollectGoodsBean.DatasBean.RowsBean item = mDataList.get(position);
        final HashMap<String, Object> hm = new HashMap<>();
        // The server receives the goods under the "goodsId" key.
        hm.put("goodsId", goodsid);
        OkHttpUtil.post_execute(UrlUtil.CANCELCOLLECTIONGOODS, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                SuccessBean successBean = gson.fromJson(result, SuccessBean.class);
                // "0".equals puts the constant first, so a null code counts as failure and does
                // not throw.
                if ("0".equals(successBean.getCode())) {
                    mDataList.remove(item);
                    // Redraws every row, so each click listener picks up its row's new position
                    // after the removal.
                    notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Caches the views of one collected-goods row, including the cancel view that gets a new click
     * listener on every bind.
     */
    public static class MyCollectGoodsViewHolder extends BaseRecycleViewHolder {
        public ImageView iv_goods_image;
        public TextView tv_goods_name, tv_goods_price, tv_goods_cancle, tv_old_price;

        public MyCollectGoodsViewHolder(View itemView) {
            super(itemView);
            iv_goods_image = $(R.id.iv_goods_image);
            tv_goods_name = $(R.id.tv_goods_name);
            tv_goods_price = $(R.id.tv_goods_price);
            tv_goods_cancle = $(R.id.tv_goods_cancle);
            tv_old_price = $(R.id.tv_old_price);
        }
    }
}
