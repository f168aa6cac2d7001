/*
 * Shows found goods in a RecyclerView: onCreateViewHolder inflates findgoodsadapter rows, and
 * onBindViewHolder fills each holder from the goods at that position with image, prices, name,
 * monthly sales, collection count and a collected or not-collected icon. Tapping a row opens the
 * goods details page with that goods id.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.GoodsDetailsActivity;
import com.jaltavik.jaltavik.bean.FindGoodsBean;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

//找东西列表的适配器
public class FindGoodAdapter extends RecyclerView.Adapter<FindGoodAdapter.FindGoodsHolder> {
    List<FindGoodsBean.DatasBean.GoodsListBean> list;
    Context context;
    public FindGoodAdapter(Context context, List<FindGoodsBean.DatasBean.GoodsListBean> list) {
        this.context=context;
        this.list = list;
    }
    /**
     * Holds only the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    private FindGoodsHolder findGoodsHolder;

    @Override
    public FindGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated against the parent but not attached, so the row gets the parent's
                // layout params and the RecyclerView adds it itself.
                findGoodsHolder = new FindGoodsHolder(LayoutInflater.from(context).inflate(R.layout.findgoodsadapter, parent,false));
        return findGoodsHolder;
    }

    @Override
    public void onBindViewHolder(FindGoodsHolder holder, final int position) {
        // The placeholder picture shows in the image view until Glide finishes loading the list
        // image.
        Glide.with(context).load(UrlUtil.IMAGEPATH+list.get(position).getListImg()).placeholder(R.mipmap.findgoods_background).into(holder.findgoodsadapter_image);
        // Strike-through is added to the paint's existing flags, which strikes through the
        // original price.
        holder.findgoodsadapter_oldprice.setPaintFlags(holder.findgoodsadapter_oldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
        // Appending "" turns the price, whatever its type, into text for setText.
        holder.findgoodsadapter_oldprice.setText(list.get(position).getHighPrice()+"");//老价格
        holder.findgoodsadapter_nowprice.setText("¥"+list.get(position).getLowPrice());//现在的价格
        holder.findgoodsadapter_shopaname.setText(list.get(position).getName());//商品名称
        holder.findgoodsadapter_sales.setText("月销量"+list.get(position).getMonthSalesNum()+"件");//销量
        holder.findgoodsadapter_collectnum.setText(list.get(position).getCollectionNum()+"");//收藏个数
        //收藏icon->（未收藏或者已收藏）
        if(list.get(position).getIsCollection().equals("1")){
            holder.findgoodsadapter_collection.setImageResource(R.mipmap.collect_select);
        }else{
            // Holders are reused, so the default icon must be put back explicitly; otherwise a row
            // once bound as collected would keep the collected icon.
            holder.findgoodsadapter_collection.setImageDrawable(holder.findgoodsadapter_collection_default);
        }
        //点击这个适配器跳到商品详情
        holder.findgoodsadapter_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,GoodsDetailsActivity.class);
                intent.putExtra("goodsId",list.get(position).getGoodsId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds every row view once when the holder is built, so binding only sets their content.
     */
    public class FindGoodsHolder extends RecyclerView.ViewHolder {

        private final LinearLayout findgoodsadapter_linearlayout;
        private final ImageView findgoodsadapter_image;
        private final TextView findgoodsadapter_shopaname;
        private final TextView findgoodsadapter_sales;
        private final TextView findgoodsadapter_oldprice;
        private final TextView findgoodsadapter_collectnum;
        private final ImageView findgoodsadapter_collection;
        private final TextView findgoodsadapter_nowprice;
        /**
         * The icon the layout starts with, kept so binding can restore the not-collected look.
         */
        private final Drawable findgoodsadapter_collection_default;

        public FindGoodsHolder(View itemView) {
            super(itemView);
            findgoodsadapter_oldprice = (TextView) itemView.findViewById(R.id.findgoodsadapter_oldprice);
            findgoodsadapter_linearlayout = (LinearLayout) itemView.findViewById(R.id.findgoodsadapter_linearlayout);
            findgoodsadapter_image = (ImageView) itemView.findViewById(R.id.findgoodsadapter_image);
            findgoodsadapter_shopaname = (TextView) itemView.findViewById(R.id.findgoodsadapter_shopaname);
            findgoodsadapter_sales = (TextView) itemView.findViewById(R.id.findgoodsadapter_sales);
            findgoodsadapter_collectnum = (TextView) itemView.findViewById(R.id.findgoodsadapter_collectnum);
            findgoodsadapter_collection = (ImageView) itemView.findViewById(R.id.findgoodsadapter_collection);
            // Read right after lookup, before any bind has changed the image, so it is the
            // layout's original drawable.
            findgoodsadapter_collection_default = findgoodsadapter_collection.getDrawable();
            findgoodsadapter_nowprice = (TextView) itemView.findViewById(R.id.findgoodsadapter_nowprice);
        }
    }
}
