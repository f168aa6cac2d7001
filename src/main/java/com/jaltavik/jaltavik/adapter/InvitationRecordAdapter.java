/*
 * Shows invitation records as RecyclerView rows: avatar, nickname, type text, E-coin reward and
 * date. Each row shows one of two buttons, chosen by the record's isFriend flag: add friend or
 * chat. The adapter is abstract. The concrete subclass supplies what the buttons do through
 * addFriend and chatFriend. Each is called with the record's secUserId.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.InvitationRecordBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.hyphenate.easeui.utils.ImageLoadUtil;

import java.util.List;

public abstract class InvitationRecordAdapter extends RecyclerView.Adapter<InvitationRecordAdapter.InvitationRecordHolder>{

    Context context;
    List<InvitationRecordBean.DatasBean.RowsBean> list;

    public InvitationRecordAdapter(Context context, List<InvitationRecordBean.DatasBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Written with each holder created in onCreateViewHolder; onBindViewHolder works on a local of
     * the same name instead.
     */
    private InvitationRecordHolder invitationRecordHolder;
    @Override
    public InvitationRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        invitationRecordHolder =new InvitationRecordHolder(LayoutInflater.from(context).inflate(R.layout.invitation_record_adapter,parent, false));
        return invitationRecordHolder;
    }

    @Override
    public void onBindViewHolder(InvitationRecordHolder holder, final int position) {
        // With recycling turned off, RecyclerView keeps this holder for this position rather than
        // reusing it for other rows.
        holder.setIsRecyclable(false);
        InvitationRecordHolder invitationRecordHolder = holder;
        // The image address is UrlUtil.IMAGEPATH followed by the record's photo path.
        ImageLoadUtil.imageLoad_Glide(context,invitationRecordHolder.photo, UrlUtil.IMAGEPATH+list.get(position).getPhoto());
        invitationRecordHolder.nickName.setText(list.get(position).getNickName());
        invitationRecordHolder.staue.setText(list.get(position).getType());
        // Only the exact string "0" shows the add button. Any other value, null included, shows
        // the chat button instead, so exactly one of the two is visible.
        if("0".equals(list.get(position).getIsFriend())){
            invitationRecordHolder.add_friend.setVisibility(View.VISIBLE);
            invitationRecordHolder.chat_friend.setVisibility(View.GONE);
        }else{
            invitationRecordHolder.add_friend.setVisibility(View.GONE);
            invitationRecordHolder.chat_friend.setVisibility(View.VISIBLE);
        }
        // Builds the reward text from the count, e.g. an edenNum of 5 gives "+5个E币".
        invitationRecordHolder.num.setText("+"+list.get(position).getEdenNum()+"个E币");
        invitationRecordHolder.date.setText(list.get(position).getDate());

        // The click handlers read the position captured at bind time and pass that record's
        // secUserId to the subclass.
        invitationRecordHolder.add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加好友
               addFriend(list.get(position).getSecUserId());
            }
        });
        invitationRecordHolder.chat_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //聊天
                chatFriend(list.get(position).getSecUserId());
            }
        });

    }

    /**
     * The subclass decides how to send a friend request to the user with this id.
     */
    public abstract void addFriend(String secUserId);

    /**
     * The subclass decides how to open a chat with the user with this id.
     */
    public abstract void chatFriend(String secUserId);

    @Override
    public int getItemCount() {
        return list.size();
    }

    class InvitationRecordHolder extends RecyclerView.ViewHolder{
        private final CircleImageView photo;
        private final ImageView add_friend,chat_friend;
        private final TextView nickName,staue,num,date;

        public InvitationRecordHolder(View itemView) {
            super(itemView);
            photo=(CircleImageView)itemView.findViewById(R.id.photo);
            add_friend=(ImageView)itemView.findViewById(R.id.add_friend);
            chat_friend=(ImageView)itemView.findViewById(R.id.chat_friend);
            nickName=(TextView)itemView.findViewById(R.id.nickName);
            staue=(TextView)itemView.findViewById(R.id.staue);
            num=(TextView)itemView.findViewById(R.id.num);
            date=(TextView)itemView.findViewById(R.id.date);
        }
    }

}
