/*
 * RecyclerView adapter for daily lesson cards, showing a cover image, the author's avatar, upload
 * date, title and nickname. Tapping the cover opens DailyLessonDetailsActivity with the lesson's
 * id as an extra. Every bound holder is marked non-recyclable.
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
import com.jaltavik.jaltavik.activity.DailyLessonDetailsActivity;
import com.jaltavik.jaltavik.bean.DailyLessonListBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;

import java.util.List;

public class DailyLessonListAdapter extends RecyclerView.Adapter<DailyLessonListAdapter.MeiRiYiKeHolder> {
    Context con;
    List<DailyLessonListBean.DatasBean> list;
    /**
     * Overwritten by each onCreateViewHolder call, so it only ever points at the most recently
     * created holder.
     */
    private MeiRiYiKeHolder myHolder;


    public DailyLessonListAdapter(Context con, List<DailyLessonListBean.DatasBean> list) {
        this.con = con;
        this.list = list;

    }




    @Override
    public MeiRiYiKeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params,
        // while RecyclerView attaches the view itself.
        myHolder = new MeiRiYiKeHolder(LayoutInflater.from(con).inflate(R.layout.meiriyikeadapter, parent, false));
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MeiRiYiKeHolder holder, final int position) {

        //展示图片
        Glide.with(con).load(UrlUtil.IMAGEPATH+list.get(position).getOuterImage()).placeholder(R.mipmap.store_detailed_pic_bg_h360px).centerCrop().into(holder.meiriyikeadapter_iamge);
        //用户头像
        ImageLoadUtil.imageLoad_GlideFour(holder.meiriyikeadapter_userPhoto, UrlUtil.IMAGEPATH+list.get(position).getUserPhoto());
        //上传时间
        holder.meiriyikeadapter_date.setText(list.get(position).getCreateDate());
        //课程标题
        holder.meiriyikeadapter_title.setText(list.get(position).getTitle());
        //用户名
        holder.meiriyikeadapter_nickname.setText(list.get(position).getNickname());

        // Marked non-recyclable, so this holder is never rebound to another position. Every item
        // that scrolls into view then needs a new holder and inflate.
        holder.setIsRecyclable(false);

        // The click reads the list at the position captured during this bind. If the list changes
        // without a rebind, the click opens whatever lesson now sits at that index.
        holder.meiriyikeadapter_iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving screen has to read the extra under exactly the key "lessonId".
                Intent intent = new Intent(con, DailyLessonDetailsActivity.class);
                //课程lessonId
                intent.putExtra("lessonId", list.get(position).getLessonId());
                con.startActivity(intent);
            }
        });


    }




    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up all views once in the constructor, so binding only sets their content.
     */
    public class MeiRiYiKeHolder extends RecyclerView.ViewHolder {


        private final ImageView meiriyikeadapter_iamge;
        private final CircleImageView meiriyikeadapter_userPhoto;
        private final TextView meiriyikeadapter_date;
        private final TextView meiriyikeadapter_title;
        private final TextView meiriyikeadapter_nickname;

        public MeiRiYiKeHolder(View itemView) {
            super(itemView);

            //图片
            meiriyikeadapter_iamge = (ImageView) itemView.findViewById(R.id.meiriyikeadapter_iamge);
            //用户头像
            meiriyikeadapter_userPhoto = (CircleImageView) itemView.findViewById(R.id.meiriyikeadapter_userPhoto);
            //上传时间
            meiriyikeadapter_date = (TextView) itemView.findViewById(R.id.meiriyikeadapter_date);
            //课程标题
            meiriyikeadapter_title = (TextView) itemView.findViewById(R.id.meiriyikeadapter_title);
            //用户名
            meiriyikeadapter_nickname = (TextView) itemView.findViewById(R.id.meiriyikeadapter_nickname);


        }


    }

}
