/*
 * Shows a list of system messages, each row with an icon picked by code, a title, a send time and
 * a one-line content that a tap expands or collapses. Whether a row is greyed as read depends on
 * its isShow value or on isClickLists, which is the caller's own list object that this adapter
 * both reads and writes. A long press hands the row's push message id and position to
 * getPushMsgId, which each subclass must supply.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.SystemMessageBean;

import java.util.List;

public abstract class SystemNotifyAdapter extends RecyclerView.Adapter<SystemNotifyAdapter.AtMeHolder> {
    private List<SystemMessageBean.DatasBean.RowsBean> mDatas;
    Context context;
    /**
     * Clicked flags by position, shared with the caller. Any position that is bound or tapped
     * needs an entry, since binding reads it for rows whose isShow is not "1" and the click
     * listener sets it to true.
     */
    private List<Boolean> isClickLists;

    public SystemNotifyAdapter(Context context, List<SystemMessageBean.DatasBean.RowsBean> mDatas, List<Boolean> isClickLists) {
        this.context = context;
        this.mDatas = mDatas;
        this.isClickLists = isClickLists;
    }
    @Override
    public AtMeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AtMeHolder(LayoutInflater.from(context).inflate(R.layout.system_notify_adapter,parent,false));
    }

    @Override
    public void onBindViewHolder(final AtMeHolder holder, final int position) {
        // Keeps this holder out of the recycle pool, so the grey colors and the expanded content
        // set for one row are not carried onto another position. The branches below only ever set
        // grey and never reset to a default color.
        holder.setIsRecyclable(false);
        // Icon codes "0" to "7" each choose a mipmap. Any other value, or null, matches no branch,
        // and the ImageView keeps what the inflated layout gave it.
        if ("0".equals(mDatas.get(position).getIcon())){
            holder.at_me_photo.setImageResource(R.mipmap.daren);
        }else if ("1".equals(mDatas.get(position).getIcon())){
            holder.at_me_photo.setImageResource(R.mipmap.shiming);
        }else if ("2".equals(mDatas.get(position).getIcon())){
            holder.at_me_photo.setImageResource(R.mipmap.huodong);
        }else if ("3".equals(mDatas.get(position).getIcon())){
            holder.at_me_photo.setImageResource(R.mipmap.yidianbi);
        }else if ("4".equals(mDatas.get(position).getIcon())){
            holder.at_me_photo.setImageResource(R.mipmap.yuyue);
        }else if ("5".equals(mDatas.get(position).getIcon())){
            holder.at_me_photo.setImageResource(R.mipmap.rmb);
        }else if ("6".equals(mDatas.get(position).getIcon())){
            holder.at_me_photo.setImageResource(R.mipmap.medingdan);
        }else if ("7".equals(mDatas.get(position).getIcon())){
            holder.at_me_photo.setImageResource(R.mipmap.yijian);
        }
        holder.at_me_title.setText(mDatas.get(position).getTitle());
        holder.at_me_time.setText(mDatas.get(position).getSendTime());
        holder.at_me_content.setText(mDatas.get(position).getMsgContent());
        // isShow "1" greys all three texts. Otherwise they are greyed only if this position was
        // tapped before, as recorded in isClickLists.
        if ("1".equals(mDatas.get(position).getIsShow())) {
            holder.at_me_title.setTextColor(context.getResources().getColor(R.color.huise));
            holder.at_me_time.setTextColor(context.getResources().getColor(R.color.huise));
            holder.at_me_content.setTextColor(context.getResources().getColor(R.color.huise));
        }else {
            if (isClickLists.get(position)){
                holder.at_me_title.setTextColor(context.getResources().getColor(R.color.huise));
                holder.at_me_time.setTextColor(context.getResources().getColor(R.color.huise));
                holder.at_me_content.setTextColor(context.getResources().getColor(R.color.huise));
            }
        }
        holder.at_me_linear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getPushMsgId(mDatas.get(position).getPushMsgId(),position);
                // Returning true consumes the press, so the click listener does not also run on
                // release.
                return true;
            }
        });
        holder.at_me_linear.setOnClickListener(new View.OnClickListener() {
            // The toggle state lives in this listener and starts true on each bind. The first tap
            // turns off ellipsizing and single-line mode so the full content shows, and the next
            // tap restores one line ending in an ellipsis.
            Boolean flag = true;
            @Override
            public void onClick(View v) {
                if (flag){
                    flag = false;
                    holder.at_me_content.setEllipsize(null);
                    holder.at_me_content.setSingleLine(flag);
                }else {
                    flag = true;
                    holder.at_me_content.setEllipsize(TextUtils.TruncateAt.END);
                    holder.at_me_content.setSingleLine(flag);
                }
                // Recording the tap lets a later bind grey this row even though its isShow value
                // is unchanged.
                isClickLists.set(position,true);
                holder.at_me_title.setTextColor(context.getResources().getColor(R.color.huise));
                holder.at_me_time.setTextColor(context.getResources().getColor(R.color.huise));
                holder.at_me_content.setTextColor(context.getResources().getColor(R.color.huise));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Called on a long press with the row's pushMsgId and the position captured when the row was
     * bound. What is done with them is left to the subclass.
     */
    public abstract void getPushMsgId(String pushMsgId, int position);

    public class AtMeHolder extends RecyclerView.ViewHolder {
        private final LinearLayout at_me_linear;
        private final ImageView at_me_photo;
        private final TextView at_me_title;

        private final TextView at_me_time;

        private final TextView at_me_content;
        public AtMeHolder(View itemView) {
            super(itemView);
            at_me_linear = (LinearLayout) itemView.findViewById(R.id.at_me_linear);
            at_me_photo = (ImageView) itemView.findViewById(R.id.at_me_photo);
            at_me_title = (TextView) itemView.findViewById(R.id.at_me_title);
            at_me_time = (TextView) itemView.findViewById(R.id.at_me_time);
            at_me_content = (TextView) itemView.findViewById(R.id.at_me_content);
        }
    }
}
