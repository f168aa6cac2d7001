/*
 * Displays shop comments through BaseRecycleViewAdapter, which supplies mDataList, mContext,
 * mHeaderView and the header view type. Each comment row shows the avatar, nickname, time, text, a
 * rating, an optional reply and a non-scrolling grid of photos. Tapping a photo passes that
 * comment's full photo list and the tapped index to PopShowPhotoListUtils. The grid uses the inner
 * BaseAdapter with MyViewHolder, which loads each image once per cell view.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.FoodShopCommentBean;
import com.jaltavik.jaltavik.utils.PopShowPhotoListUtils;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.jaltavik.jaltavik.view.NoScrollGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情适配器
 */
public class GoodsDetailAdapter extends BaseRecycleViewAdapter<FoodShopCommentBean.DatasBean.RowsBean, GoodsDetailAdapter.GoodsDetailViewHolder> {
    public GoodsDetailAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected GoodsDetailViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The header type wraps the base class's mHeaderView; every other type inflates
        // goods_detail_item.
        return viewType == ITEM_HEADER ? new GoodsDetailViewHolder(mHeaderView) : new GoodsDetailViewHolder(inflate(R.layout.goods_detail_item));
    }

    @Override
    protected void onBindData(GoodsDetailViewHolder holder, int position, int viewType) {
        //单条评论
        final FoodShopCommentBean.DatasBean.RowsBean rowsBean = mDataList.get(position);
        //加载评论者头像
        Picasso.with(mContext).load(UrlUtil.IMAGEPATH + rowsBean.getPhoto()).placeholder(R.mipmap.head_bg).into(holder.iv_goods_detail_circle);
        //加载评论者昵称
        holder.tv_goods_detail_username.setText(rowsBean.getNickName());
        //加载评论者时间
        holder.tv_goods_detail_date.setText(rowsBean.getCreateTime());
        //加载评论者文字内容
        holder.tv_goods_detail_content.setText(rowsBean.getContent());
        //加载评论者评分
        holder.goods_detail_ratingbar.setRating(rowsBean.getServiceNum());
        //初始化回复
        String reply = rowsBean.getReply();
        // Because equals is called on "", a null reply takes the visible branch. The else branch
        // resets visibility, so a reused holder does not keep an earlier row's reply.
        if (!"".equals(reply)) {
            holder.ll_goods_content.setVisibility(View.VISIBLE);
            holder.goods_content.setText(rowsBean.getReply());
        } else {
            holder.ll_goods_content.setVisibility(View.GONE);
        }
        //评论照片
        final List<String> imgs = rowsBean.getImgs();
        // Only non-empty paths are kept, each prefixed with IMAGEPATH. For example, imgs ["a.jpg",
        // ""] gives one entry, IMAGEPATH + "a.jpg".
        final ArrayList<String> gridList = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            if (!"".equals(imgs.get(i))) {
                gridList.add(UrlUtil.IMAGEPATH +imgs.get(i));
            }
        }
        // A fresh grid adapter is set on every bind, so the grid never shows photos from the
        // comment the holder displayed before.
        holder.goods_detail_gridview.setAdapter(new MyGoodsDetailAdapter(gridList));
        if (gridList.size() == 0) {
            holder.goods_detail_gridview.setVisibility(View.GONE);
        } else {
            holder.goods_detail_gridview.setVisibility(View.VISIBLE);
        }
        holder.goods_detail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the grid cell's index and shadows the outer one; it matches
                // gridList because the grid adapter was built from that same list.
                PopShowPhotoListUtils.showPopupWindow(mContext, view, gridList, position);
            }
        });

    }

    /**
     * 评论图片适配器
     */
    private class MyGoodsDetailAdapter extends BaseAdapter {

        /**
         * Full image URLs for one comment, already filtered and prefixed by onBindData.
         */
        ArrayList<String> gridList;

        public MyGoodsDetailAdapter(ArrayList<String> gridList) {
            this.gridList = gridList;
        }

        @Override
        public int getCount() {
            return gridList.size();
        }

        @Override
        public Object getItem(int position) {
            return gridList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder myViewHolder = null;
            if (convertView == null) {
                // Inflated without a parent; the holder is stored as the view's tag, so later
                // calls with this convertView skip findViewById.
                convertView = View.inflate(mContext, R.layout.goods_detail_gridview_item, null);
                myViewHolder = new MyViewHolder();
                myViewHolder.iv_goods_detail_gridview = (ImageView) convertView.findViewById(R.id.iv_goods_detail_gridview);
                myViewHolder.view_tag = convertView.findViewById(R.id.view_tag);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }

            // Loading runs only when the requested position equals the parent's current child
            // count, for example position 2 while two cells are attached; calls for other
            // positions return the view without loading.
            if (parent.getChildCount() == position) {
                //如果当前已经加载出来了最后一个，就不再加载了
                if (!("" + (String) myViewHolder.view_tag.getTag()).equals("complete")) {
                    // Reached only when view_tag is not yet marked; "" + tag turns a missing tag
                    // into "null", so a new cell view loads its image.
                    ImageLoadUtil.imageLoad_Glide(myViewHolder.iv_goods_detail_gridview, gridList.get(position));
                }
                // Marking the cell "complete" makes later passes over this same cell view skip the
                // load.
                myViewHolder.view_tag.setTag("complete");

            }
            return convertView;
        }

    }

    /**
     * Caches one grid cell's views; view_tag carries the "complete" mark that getView checks.
     */
    class MyViewHolder {
        ImageView iv_goods_detail_gridview;
        View view_tag;
    }

    public static class GoodsDetailViewHolder extends BaseRecycleViewHolder {

        /**
         * These initializers run after super(itemView) returns, so they see the item view the
         * holder was built with.
         */
        public CircleImageView iv_goods_detail_circle = $(R.id.iv_goods_detail_circle);
        public TextView tv_goods_detail_username = $(R.id.tv_goods_detail_username);
        public TextView tv_goods_detail_date = $(R.id.tv_goods_detail_date);
        public TextView tv_goods_detail_content = $(R.id.tv_goods_detail_content);
        public NoScrollGridView goods_detail_gridview = $(R.id.goods_detail_gridview);
        public RatingBar goods_detail_ratingbar = $(R.id.goods_detail_ratingbar);
        public LinearLayout ll_contain_item = $(R.id.ll_contain_item);
        public LinearLayout ll_goods_content = $(R.id.ll_goods_content);
        public TextView goods_content = $(R.id.goods_content);

        public GoodsDetailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
