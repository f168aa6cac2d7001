/*
 * Shows posts as RecyclerView cards: cover image, author photo, date, view count, title and
 * nickname. Each card is bound from one LoveBean.DatasBean. Tapping the cover opens
 * LoveDetailsActivity for that post. The shared myHolder field is overwritten in both
 * onCreateViewHolder and onBindViewHolder, so it always points at the holder handled last.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.LoveDetailsActivity;
import com.jaltavik.jaltavik.bean.LoveBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;

import java.util.List;

public class LoveAdapter extends RecyclerView.Adapter<LoveAdapter.MeiRiYiKeHolder> {

    Context con;
    List<LoveBean.DatasBean> list;

    public LoveAdapter(Context con, List<LoveBean.DatasBean> list) {
        this.con = con;
        this.list = list;
    }

    /**
     * Set on each create and each bind; the bind code reads the views through this field.
     */
    private MeiRiYiKeHolder myHolder;
    @Override
    public MeiRiYiKeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        myHolder =new MeiRiYiKeHolder(LayoutInflater.from(con).inflate(R.layout.meiriyikeadapter, parent, false));
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MeiRiYiKeHolder holder, final int position) {
        // The incoming holder is copied to the field first, because every following line binds
        // through myHolder.
        myHolder = holder;

        // Glide shows the placeholder until the cover loads and crops the image to fill the view.
        // The address is UrlUtil.IMAGEPATH plus the post's outer image path.
        Glide.with(con).load(UrlUtil.IMAGEPATH+list.get(position).getOuterImage()).placeholder(R.mipmap.store_detailed_pic_bg_h360px).centerCrop().into(myHolder.meiriyikeadapter_iamge);
        ImageLoadUtil.imageLoad_GlideFour(myHolder.meiriyikeadapter_userPhoto,UrlUtil.IMAGEPATH+list.get(position).getUserPhoto());
        myHolder.meiriyikeadapter_date.setText(list.get(position).getCreateDate());
        // For example, a viewNum of 12 is shown as "12人看过".
        myHolder.meiriyikeadapter_look.setText(list.get(position).getViewNum()+"人看过");
        myHolder.meiriyikeadapter_title.setText(list.get(position).getTitle());
        myHolder.meiriyikeadapter_nickname.setText(list.get(position).getNickname());

        // Turning off recycling means this holder is kept for this position and not reused for
        // another post.
        myHolder.setIsRecyclable(false);

        // Only the cover image is clickable. It passes the post's postId under the "topicId" key
        // to the detail screen.
        myHolder.meiriyikeadapter_iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件跳转详情页面
                Intent intent=new Intent(con, LoveDetailsActivity.class);
                intent.putExtra("topicId",list.get(position).getPostId());
                con.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MeiRiYiKeHolder extends RecyclerView.ViewHolder {
        private final ImageView meiriyikeadapter_iamge;
        private final CircleImageView meiriyikeadapter_userPhoto;
        private final TextView meiriyikeadapter_date,meiriyikeadapter_look,meiriyikeadapter_title,meiriyikeadapter_nickname;
        public MeiRiYiKeHolder(View itemView) {
            super(itemView);
            meiriyikeadapter_iamge=(ImageView) itemView.findViewById(R.id.meiriyikeadapter_iamge);
            meiriyikeadapter_userPhoto=(CircleImageView) itemView.findViewById(R.id.meiriyikeadapter_userPhoto);
            meiriyikeadapter_date=(TextView) itemView.findViewById(R.id.meiriyikeadapter_date);
            meiriyikeadapter_look=(TextView) itemView.findViewById(R.id.meiriyikeadapter_look);
            meiriyikeadapter_title=(TextView) itemView.findViewById(R.id.meiriyikeadapter_title);
            meiriyikeadapter_nickname=(TextView) itemView.findViewById(R.id.meiriyikeadapter_nickname);
        }
    }

}
