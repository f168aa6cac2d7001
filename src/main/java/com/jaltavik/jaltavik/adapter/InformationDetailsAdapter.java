/*
 * Displays the comments on a news item in a RecyclerView, with each row showing the commenter's
 * round avatar, nickname, date and text. When the comment targets another user, the row also shows
 * an "@name：" prefix. The class is abstract: a subclass implements data, which is called with the
 * commenter's nickname and user id when the row's reply area is tapped. Tapping the avatar instead
 * stores that user id in the "UserId" preference and opens the personal detail screen.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.PersonalDetailActivity_;
import com.jaltavik.jaltavik.bean.InformationAdapterBean;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

public abstract class InformationDetailsAdapter extends RecyclerView.Adapter<InformationDetailsAdapter.ZiXunDetailsHolder> {
    Context context;
    List<InformationAdapterBean.DatasBean> list;
    /**
     * Overwritten by every onCreateViewHolder call; binding below uses the holder passed in, not
     * this field.
     */
    private ZiXunDetailsHolder zixunDetailsHolder;

    public InformationDetailsAdapter(Context context, List<InformationAdapterBean.DatasBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ZiXunDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        zixunDetailsHolder = new ZiXunDetailsHolder(
                LayoutInflater.from(context).inflate(R.layout.commentlistadapter, parent, false));
        return zixunDetailsHolder;
    }

    @Override
    public void onBindViewHolder(ZiXunDetailsHolder holder, final int position) {
        // The local variable shadows the field of the same name, so everything below works on the
        // holder being bound.
        ZiXunDetailsHolder zixunDetailsHolder = holder;
        zixunDetailsHolder.setIsRecyclable(false);
        zixunDetailsHolder.comment_user_name.setText(list.get(position).getNickname());
        zixunDetailsHolder.comment_user_date.setText(list.get(position).getCreateDate());
        zixunDetailsHolder.comment_title.setText(list.get(position).getContent());
        // asBitmap makes Glide deliver a Bitmap, and setResource wraps it in a
        // RoundedBitmapDrawable with setCircular(true), giving a round, center-cropped avatar;
        // head_bg shows while loading.
        Glide.with(context).load(UrlUtil.IMAGEPATH + list.get(position).getUserPhoto()).asBitmap().centerCrop().placeholder(R.mipmap.head_bg)
                .into(new BitmapImageViewTarget(zixunDetailsHolder.comment_user_icon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // An empty target nickname hides both the reply label and the mention. Otherwise the label
        // is shown and the mention text is set: a target of "x" gives "@x：".
        if (list.get(position).getTargetNickname().equals("")) {
            zixunDetailsHolder.comment_hftextview.setVisibility(View.GONE);
            zixunDetailsHolder.comment_at.setVisibility(View.GONE);
        } else {
            zixunDetailsHolder.comment_hftextview.setVisibility(View.VISIBLE);
            zixunDetailsHolder.comment_at.setText("@" + list.get(position).getTargetNickname() + "：");
        }

        // Gives data the row's own nickname and user id as the reply target, not the row's target
        // fields.
        zixunDetailsHolder.comment_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String targetNickname1 = list.get(position).getNickname();
                String targetUserId1 = list.get(position).getUserId();
                data(targetNickname1, targetUserId1);
            }
        });

        zixunDetailsHolder.comment_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared preference keys are case-sensitive, so "UserId" here is a separate entry
                // from the "userId" key read in HistoryAdapter.
                SharedPreferencesUtil.putString(context, "UserId", list.get(position).getUserId());
                Intent intent = new Intent(context, PersonalDetailActivity_.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Called only from the reply area's click listener, with the commenter's nickname and user id.
     */
    public abstract void data(String targetNickname, String targetUserId);

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ZiXunDetailsHolder extends RecyclerView.ViewHolder {
        private final ImageView comment_user_icon;
        private final ImageView comment_huifu;
        private final TextView comment_user_name;
        private final TextView comment_user_date;
        private final TextView comment_title;
        private final RelativeLayout comment_speak;
        private final TextView comment_hftextview;
        private final TextView comment_at;

        public ZiXunDetailsHolder(View itemView) {
            super(itemView);
            comment_user_icon = (ImageView) itemView.findViewById(R.id.comment_user_icon);
            comment_huifu = (ImageView) itemView.findViewById(R.id.comment_huifu);
            comment_user_name = (TextView) itemView.findViewById(R.id.comment_user_name);
            comment_user_date = (TextView) itemView.findViewById(R.id.comment_user_date);
            comment_title = (TextView) itemView.findViewById(R.id.comment_title);
            comment_speak = (RelativeLayout) itemView.findViewById(R.id.comment_speak);
            comment_hftextview = (TextView) itemView.findViewById(R.id.comment_hftextview);
            comment_at = (TextView) itemView.findViewById(R.id.comment_at);
        }
    }
}
