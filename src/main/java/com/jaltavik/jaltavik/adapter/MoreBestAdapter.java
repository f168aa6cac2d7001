/*
 * Shows a list of ZanPhotoBean.DatasBean entries, each as a round avatar with a nickname, built on
 * the base adapter's inflate helper, its mDataList and its $ view lookup.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.ZanPhotoBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;

import java.util.List;

public class MoreBestAdapter extends BaseRecycleViewAdapter<ZanPhotoBean.DatasBean, MoreBestAdapter.ZanMoreViewHolder> {


    /**
     * The list is handed to the base adapter, and onBindData reads it back as mDataList by
     * position.
     */
    public MoreBestAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected ZanMoreViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ZanMoreViewHolder(inflate(R.layout.zanmore_adapter));
    }

    @Override
    protected void onBindData(ZanMoreViewHolder holder, int position, int viewType) {
        ZanPhotoBean.DatasBean datasBean = mDataList.get(position);
        // The avatar URL is the shared image path prefix followed by the entry's photo value.
        ImageLoadUtil.imageLoad_Glide(holder.circle_zanphoto, UrlUtil.IMAGEPATH + datasBean.getPhoto());
        holder.tv_zan_name.setText(datasBean.getNickname());
    }

    public static class ZanMoreViewHolder extends BaseRecycleViewHolder {
        public CircleImageView circle_zanphoto;
        public TextView tv_zan_name;

        public ZanMoreViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once, when the holder is created, and are reused on every
            // later bind.
            circle_zanphoto = $(R.id.circle_zanphoto);
            tv_zan_name = $(R.id.tv_zan_name);

        }
    }
}
