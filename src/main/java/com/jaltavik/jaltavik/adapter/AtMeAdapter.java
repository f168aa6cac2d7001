/*
 * Binds mention messages into RecyclerView rows. Each row shows the sender photo, the message text
 * and the send time, plus either the post's first image or, when that is empty, the post text. A
 * tap on the photo opens a user page with the sender id. A tap on the post area stores the post id
 * in SharedPreferences and opens the post detail screen. A long press hands the message id and row
 * position to the subclass through getPushMsgId.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.PostDetailActivity_new_;
import com.jaltavik.jaltavik.activity.UserCenterTwoActivity;
import com.jaltavik.jaltavik.bean.AtMeBean;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public abstract class AtMeAdapter  extends  RecyclerView.Adapter<AtMeAdapter.AtMeHolder>{


    Context context;

    /**
     * Held by reference, and getItemCount and every bind read it directly, so a caller that
     * changes it must notify the adapter itself.
     */
    private List<AtMeBean.DatasBean.RowsBean> mDatas;

    public AtMeAdapter(Context context, List<AtMeBean.DatasBean.RowsBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }


    @Override
    public AtMeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AtMeHolder atMeHolder = new AtMeHolder(LayoutInflater.from(context).inflate(R.layout.at_me_adapter,parent,false));

        return atMeHolder;
    }

    @Override
    public void onBindViewHolder(AtMeHolder holder, final int position) {
        // Marks the holder as not recyclable, so RecyclerView keeps it out of its pool instead of
        // reusing it for another position.
        holder.setIsRecyclable(false);
        ImageLoadUtil.imageLoad_GlideThree(holder.at_me_photo,UrlUtil.IMAGEPATH+mDatas.get(position).getFromUserPhoto());
        holder.at_me_title.setText(mDatas.get(position).getMsgContent());
        holder.at_me_time.setText(mDatas.get(position).getSendTime());



        // An empty first image shows the post text instead of an image; a null value is not equal
        // to "", so it takes the image branch.
        if("".equals(mDatas.get(position).getFirstImage())){

            holder.at_me_image.setVisibility(View.GONE);
            holder.at_me_text.setVisibility(View.VISIBLE);
            holder.at_me_text.setText(mDatas.get(position).getPostContent());

        }else{
            holder.at_me_image.setVisibility(View.VISIBLE);
            holder.at_me_text.setVisibility(View.GONE);
            ImageLoadUtil.imageLoad_Glide(holder.at_me_image,UrlUtil.IMAGEPATH+mDatas.get(position).getFirstImage());
        }

        //点击头像进入 个人主页
        holder.at_me_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserCenterTwoActivity.class);
                // The sender id goes in the extra named "id", taken from the position captured
                // when this row was bound.
                intent.putExtra("id",mDatas.get(position).getFromUserId());
                context.startActivity(intent);

            }
        });

        //长按回调该条消息的id和位置
        holder.at_me_linear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, unlike the long-press handler
                // in BaseRecycleViewAdapter, which returns true.
                getPushMsgId(mDatas.get(position).getPushMsgId(),position);
                return false;
            }
        });



        //点击跳到帖子详情
        holder.at_me_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PostDetailActivity_new_.class);
                // The post id is not an intent extra; it is written to SharedPreferences under
                // "postId" before the activity starts.
                SharedPreferencesUtil.putString(context,"postId",mDatas.get(position).getPostId());
                context.startActivity(intent);
            }
        });

    }


    /**
     * Subclass hook that receives the long-pressed message's push id and its adapter position.
     */
    public  abstract void  getPushMsgId( String pushMsgId,int position);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }



    /**
     * Looks up each row view once from the at_me_adapter layout; the casts require those ids to
     * have these widget types.
     */
    public  class  AtMeHolder extends RecyclerView.ViewHolder {
        private final ImageView at_me_photo;
        private final TextView at_me_title;
        private final TextView at_me_time;
        private final ImageView at_me_image;
        private final TextView at_me_text;
        private final RelativeLayout at_me_rl;
        private final LinearLayout at_me_linear;

        public AtMeHolder(View itemView) {
            super(itemView);
            at_me_linear=(LinearLayout) itemView.findViewById(R.id.at_me_linear);
            at_me_photo = (ImageView)itemView.findViewById(R.id.at_me_photo);
            at_me_title= (TextView)itemView.findViewById(R.id.at_me_title);
            at_me_text= (TextView)itemView.findViewById(R.id.at_me_text);
            at_me_image= (ImageView)itemView.findViewById(R.id.at_me_image);
            at_me_time= (TextView)itemView.findViewById(R.id.at_me_time);
            at_me_rl = (RelativeLayout)itemView.findViewById(R.id.at_me_rl);
        }
    }
}
