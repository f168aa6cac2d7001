/*
 * Binds a RecyclerView of circular user photos in which position 7, the eighth slot, is a fixed
 * entry. That slot shows the morezan image and opens MoreZanActivity_. Every other position loads
 * the row user's photo and opens UserCenterTwoActivity, passing the row's userId as "id".
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.MoreZanActivity_;
import com.jaltavik.jaltavik.activity.UserCenterTwoActivity;
import com.jaltavik.jaltavik.bean.ZanPhotoBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;

import java.util.List;

public class ZanPhotoAdapter extends BaseRecycleViewAdapter<ZanPhotoBean.DatasBean, ZanPhotoAdapter.ZanPhotoViewHolder> {
    public ZanPhotoAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected ZanPhotoViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // All items share one layout, so viewType is ignored.
        return new ZanPhotoViewHolder(inflate( R.layout.zan_photo_adapter));
    }

    @Override
    protected void onBindData(ZanPhotoViewHolder holder, final int position, int viewType) {
        final ZanPhotoBean.DatasBean datasBean=mDataList.get(position);
        // The eighth slot appears only when the list has at least eight rows; its bean is still
        // read, but its photo is never shown.
        if (position==7){
            holder.zan_photo_circle.setImageResource(R.mipmap.morezan);
        }else {
            ImageLoadUtil.imageLoad_Glide(holder.zan_photo_circle,UrlUtil.IMAGEPATH+datasBean.getPhoto());
        }
        // The listener captures the final position and bean from this bind, so a click acts on the
        // row as it was when bound, and position 7 always opens the more screen.
        holder.zan_photo_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position==7){
                    Intent intent=new Intent(mContext,MoreZanActivity_.class);
                    mContext.startActivity(intent);
                }else {
                    Intent intent=new Intent(mContext,UserCenterTwoActivity.class);
                    intent.putExtra("id",datasBean.getUserId());
                    mContext.startActivity(intent);
                }

            }
        });
    }

    public static class ZanPhotoViewHolder extends BaseRecycleViewHolder{
        public CircleImageView zan_photo_circle;

        public ZanPhotoViewHolder(View itemView) {
            super(itemView);
            zan_photo_circle= (CircleImageView) $(R.id.zan_photo_circle);
        }
    }
}
