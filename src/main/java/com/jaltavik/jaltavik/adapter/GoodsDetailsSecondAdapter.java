/*
 * Feeds one comment's photos into a horizontal list. The count and each cell's image come from
 * list.get(id).getImgs(). Each image is loaded by Glide from IMAGEPATH plus the stored path, with
 * a placeholder shown until it arrives. Cell views are reused through convertView, with the
 * ImageView cached in the tag.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.GetGoodsCommentListBean;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

public class GoodsDetailsSecondAdapter extends BaseAdapter {
    Context context;
    List<GetGoodsCommentListBean.DatasBean.RowsBean> list;
    /**
     * Index of the comment within list, not an image id; it must be a valid position in list.
     */
    int id;

    public GoodsDetailsSecondAdapter(Context context, List<GetGoodsCommentListBean.DatasBean.RowsBean> list, int id) {
        this.context = context;
        this.list = list;
        this.id=id;
    }


    @Override
    public int getCount() {
        // Read on every call, so the count follows the current images of that comment.
        int size = list.get(id).getImgs().size();
        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        HorzontalViewHolder viewHolder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.goodsdetailssecondadapter, null);
            viewHolder = new HorzontalViewHolder();
            viewHolder.goodsdetailssecond_image = (ImageView) view.findViewById(R.id.goodsdetailssecond_image);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (HorzontalViewHolder) view.getTag();
        }
        // Position indexes the comment's image list; for example, position 1 loads IMAGEPATH plus
        // the second stored path.
        Glide.with(context).load(UrlUtil.IMAGEPATH + list.get(id).getImgs().get(position)).placeholder(R.mipmap.men).into(viewHolder.goodsdetailssecond_image);
        return view;
    }

    class HorzontalViewHolder {
        private ImageView goodsdetailssecond_image;
    }
}
