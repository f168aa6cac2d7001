/*
 * Binds product comments into a ListView. For each comment it fills the author, date, text,
 * specification and avatar. When the comment has images it shows a horizontal photo strip backed
 * by GoodsDetailsSecondAdapter, and when a shop reply is present it shows that too. Row views are
 * reused through convertView, with their child views cached in the view's tag.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.GetGoodsCommentListBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.jaltavik.jaltavik.view.HorizontalListView;

import java.util.List;

public class GoodsDetailsMylistViewAdapter extends BaseAdapter {
    Context context;
    List<GetGoodsCommentListBean.DatasBean.RowsBean> list;

    public GoodsDetailsMylistViewAdapter(Context context, List<GetGoodsCommentListBean.DatasBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }



    @Override
    public int getCount() {
        // The count comes straight from the caller's list, which must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not looked up through the adapter: getItem gives null and getItemId gives 0 for
        // every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        GoodsDetailsMylistViewAdapterViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated only when the ListView hands over no view to reuse. Its
            // children are found once here, and the holder is kept as the view's tag.
            view = View.inflate(context, R.layout.goodsdetailsmylistviewadapter, null);
            viewHolder = new GoodsDetailsMylistViewAdapterViewHolder();
            viewHolder.gdmlva_user_icon = (CircleImageView) view.findViewById(R.id.gdmlva_user_icon);
            viewHolder.gdmlva_user_name = (TextView) view.findViewById(R.id.gdmlva_user_name);
            viewHolder.gdmlva_date = (TextView) view.findViewById(R.id.gdmlva_date);
            viewHolder.gdmlva_content = (TextView) view.findViewById(R.id.gdmlva_content);
            viewHolder.gdmlva_specifications = (TextView) view.findViewById(R.id.gdmlva_specifications);
            viewHolder.gdmlva_horizontallist = (HorizontalListView) view.findViewById(R.id.gdmlva_horizontallist);
            viewHolder.gdmlva_shoperanswer = (LinearLayout) view.findViewById(R.id.gdmlva_shoperanswer);
            viewHolder.gdmlva_answer = (TextView) view.findViewById(R.id.gdmlva_answer);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // A reused view already carries its holder in the tag, so the findViewById calls are
            // not repeated.
            viewHolder = (GoodsDetailsMylistViewAdapterViewHolder) view.getTag();
        }
        viewHolder.gdmlva_user_name.setText(list.get(position).getNickName());
        viewHolder.gdmlva_date.setText(list.get(position).getCreateTime());
        viewHolder.gdmlva_content.setText(list.get(position).getContent());
        viewHolder.gdmlva_specifications.setText(list.get(position).getSpecifications());
        // The avatar URL is IMAGEPATH followed by the comment's photo path.
        ImageLoadUtil.imageLoad_Glide(viewHolder.gdmlva_user_icon, UrlUtil.IMAGEPATH + list.get(position).getPhoto());
        if (list.get(position).getImgs().size() != 0) {
            viewHolder.gdmlva_horizontallist.setVisibility(View.VISIBLE);
            // The inner adapter gets the list and this row's position, so it reads that comment's
            // images for both its count and its cells.
            GoodsDetailsSecondAdapter goodsDetailsSecondAdapter =new GoodsDetailsSecondAdapter(context,list,position);
            viewHolder.gdmlva_horizontallist.setAdapter(goodsDetailsSecondAdapter);
        }
        // Because equals is called on "", a null reply also counts as present; only an empty
        // string leaves the reply block unchanged.
        if (!"".equals(list.get(position).getShopContent())) {
            viewHolder.gdmlva_shoperanswer.setVisibility(View.VISIBLE);
            viewHolder.gdmlva_answer.setText(list.get(position).getShopContent());
        }
        return view;
    }

    class GoodsDetailsMylistViewAdapterViewHolder {
        CircleImageView gdmlva_user_icon;
        TextView gdmlva_user_name;
        TextView gdmlva_date;
        TextView gdmlva_content;
        TextView gdmlva_specifications;
        HorizontalListView gdmlva_horizontallist;
        LinearLayout gdmlva_shoperanswer;
        TextView gdmlva_answer;
    }

}
