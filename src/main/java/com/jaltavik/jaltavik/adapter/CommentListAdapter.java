/*
 * Binds comment rows: the avatar is loaded with Picasso from IMAGEPATH plus the photo path, and
 * the nickname, date and content are shown as text. An "@name：" reply marker appears only when the
 * comment has a non-empty target user name. Tapping the avatar stores the commenter's id in shared
 * preferences and then opens the personal detail screen. Tapping the speak area gives the
 * commenter's nickname and id to the subclass through data().
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.PersonalDetailActivity_;
import com.jaltavik.jaltavik.bean.CommentListBean;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public abstract class CommentListAdapter extends BaseAdapter {

    Context con;
    List<CommentListBean.DatasBean.RowsBean> list;

    public CommentListAdapter(Context con, List<CommentListBean.DatasBean.RowsBean> list) {
        this.con = con;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder cvh = null;
        // New rows inflate the layout and tag it with a holder; recycled rows reuse the tagged
        // holder.
        if (convertView == null) {
            convertView = View.inflate(con, R.layout.commentlistadapter, null);
            cvh = new CommentViewHolder();
            cvh.comment_user_icon = (ImageView) convertView.findViewById(R.id.comment_user_icon);
            cvh.comment_user_name = (TextView) convertView.findViewById(R.id.comment_user_name);
            cvh.comment_user_date = (TextView) convertView.findViewById(R.id.comment_user_date);
            cvh.comment_hftextview = (TextView) convertView.findViewById(R.id.comment_hftextview);
            cvh.comment_at = (TextView) convertView.findViewById(R.id.comment_at);
            cvh.comment_title = (TextView) convertView.findViewById(R.id.comment_title);
            cvh.comment_speak = (RelativeLayout) convertView.findViewById(R.id.comment_speak);
            cvh.comment_huifu = (ImageView) convertView.findViewById(R.id.comment_huifu);


            convertView.setTag(cvh);
        } else {
            cvh = (CommentViewHolder) convertView.getTag();
        }

        // The head_bg placeholder shows while the image loads. The URL is a plain concatenation,
        // so getPhoto must be a path relative to IMAGEPATH.
        Picasso.with(con).load(UrlUtil.IMAGEPATH + list.get(position).getPhoto()).placeholder(R.mipmap.head_bg).into(cvh.comment_user_icon);
        cvh.comment_user_name.setText(list.get(position).getNickName());
        cvh.comment_user_date.setText(list.get(position).getCreateDate());
        cvh.comment_title.setText(list.get(position).getContent());
        cvh.comment_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is handed over through SharedPreferences rather than an intent extra, so
                // it has to be written before startActivity. It overwrites any earlier value
                // stored under "UserId".
                SharedPreferencesUtil.putString(con, "UserId",list.get(position).getUserId());
                Intent intent = new Intent(con,PersonalDetailActivity_.class);
                con.startActivity(intent);
            }
        });

        // Calls equals on the target name, so that name must not be null. An empty name means a
        // plain comment; a name such as "abc" is shown as "@abc：".
        if (list.get(position).getTargetUserName().equals("")) {
            // Visibility is set in both branches because a recycled row may still carry the state
            // left by a different comment.
            cvh.comment_hftextview.setVisibility(View.GONE);
            cvh.comment_at.setVisibility(View.GONE);
        } else {
            cvh.comment_hftextview.setVisibility(View.VISIBLE);
            cvh.comment_at.setVisibility(View.VISIBLE);
            cvh.comment_at.setText("@"+list.get(position).getTargetUserName() + "：");
        }

        // The reply target is this comment's author (nickname and userId), not the comment's own
        // target user.
        cvh. comment_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String targetNickname = list.get(position).getNickName();
                String targetUserId = list.get(position).getUserId();
                data(targetNickname,targetUserId);
            }
        });
        return convertView;
    }

    class CommentViewHolder {
        ImageView comment_user_icon;
        TextView comment_user_name;
        TextView comment_user_date;
        TextView comment_hftextview;
        TextView comment_at;
        TextView comment_title;
        RelativeLayout comment_speak;
        ImageView comment_huifu;
    }


    /**
     * Receives the author of the tapped comment's reply area.
     */
    public abstract void data(String targetNickname, String targetUserId);
}
