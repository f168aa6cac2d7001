/*
 * Shows contact-invitation notifications in a RecyclerView, one row per RowsBean, each with accept
 * and decline buttons, a long-press hook and a message that expands when tapped. The row's state
 * string decides what is shown: "0" shows both buttons, while "1" and "2" hide them and show an
 * accepted or declined label. Accepting or declining first calls the Hyphenate contact manager. It
 * then hands the row's id and new state to the subclass through getId, and finally updates the
 * bean and the row in place. Removal is left to the subclass through getRemove; the adapter never
 * removes anything from the list itself.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.GetImNotificationBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public abstract class NewFriendsMsgAdapterTwos extends RecyclerView.Adapter<NewFriendsMsgAdapterTwos.NewFriendsMsgHolder> {
    Context context;
    /**
     * These are the beans the caller passed in. Accepting or declining writes the new state
     * straight into them, so a later rebind shows the result.
     */
    List<GetImNotificationBean.DatasBean.RowsBean> list;
    private NewFriendsMsgHolder hsh;

    public NewFriendsMsgAdapterTwos(Context context, List<GetImNotificationBean.DatasBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public NewFriendsMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        hsh = new NewFriendsMsgHolder(LayoutInflater.from(context).inflate(R.layout.em_row_invite_msg, parent, false));
        return hsh;
    }
    @Override
    public void onBindViewHolder(NewFriendsMsgHolder holder, final int position) {
        // Keeping the holder out of the recycled pool means its click handlers, which capture this
        // position, and the message's expanded state are not carried over to another row.
        holder.setIsRecyclable(false);
        ImageLoadUtil.imageLoad_GlideThree(holder.avator, UrlUtil.IMAGEPATH+list.get(position).getSenderPhoto());
        holder.reason.setText(list.get(position).getSenderNickName()+" "+list.get(position).getDescription());
        // Only state "0" shows the buttons, and apply_status is not set on that branch. Any state
        // other than "0", "1" or "2", including null, hides both buttons and leaves apply_status
        // unchanged.
        if ("0".equals(list.get(position).getState())){
            holder.agree.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.VISIBLE);
        }else if ("1".equals(list.get(position).getState())){
            holder.agree.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.apply_status.setVisibility(View.VISIBLE);
            holder.apply_status.setText("已同意");
        }else if ("2".equals(list.get(position).getState())){
            holder.agree.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.apply_status.setVisibility(View.VISIBLE);
            holder.apply_status.setText("已拒绝");
        }else {
            holder.agree.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
        }
        holder.time.setText(list.get(position).getSendTime());
        holder.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subclass is told state "1" and the row is updated only once the contact
                // manager has accepted. If acceptInvitation throws, the exception is printed and
                // the row keeps its buttons.
                try {
                    EMClient.getInstance().contactManager().acceptInvitation(list.get(position).getSenderUserId());
                    // getId receives the row's server id and "1" before the bean itself is
                    // changed.
                    getId(list.get(position).getId(),"1");
                    list.get(position).setState("1");
                    holder.agree.setVisibility(View.GONE);
                    holder.status.setVisibility(View.GONE);
                    holder.apply_status.setVisibility(View.VISIBLE);
                    holder.apply_status.setText("已同意");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        });
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//拒绝
                // Same order as accepting, with state "2": a HyphenateException from
                // declineInvitation is printed and leaves the row as it was.
                try {
                    EMClient.getInstance().contactManager().declineInvitation(list.get(position).getSenderUserId());
                    getId(list.get(position).getId(),"2");
                    list.get(position).setState("2");
                    holder.agree.setVisibility(View.GONE);
                    holder.status.setVisibility(View.GONE);
                    holder.apply_status.setVisibility(View.VISIBLE);
                    holder.apply_status.setText("已拒绝");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        });
        holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Passes the row's id and the position captured at bind time. Because the listener
                // returns false, the long press is reported as not consumed.
                getRemove(list.get(position).getId(),position);
                return false;
            }
        });
        holder.reason.setOnClickListener(new View.OnClickListener() {
            // Per-row toggle held by this listener; true means the text is currently collapsed.
            // The first tap turns off ellipsizing and single-line mode so the whole message wraps,
            // and the next tap restores one line ending in an ellipsis.
            Boolean flag = true;
            @Override
            public void onClick(View view) {
                if (flag) { // 展开
                    flag = false;
                    holder.reason.setEllipsize(null); // 展开
                    holder.reason.setSingleLine(flag);
                } else { // 收缩
                    flag = true;
                    holder.reason.setEllipsize(TextUtils.TruncateAt.END); // 收缩
                    holder.reason.setSingleLine(flag);
                }
            }

        });
    }

    /**
     * Callback run after a successful accept or decline, with the notification id and the new
     * state, "1" or "2".
     */
    public abstract void getId(String id, String state);

    /**
     * Callback run on a long press of the row's linearLayout, with the notification id and the
     * position the row was bound at.
     */
    public abstract void getRemove(String id, int positions);

    @Override
    public int getItemCount() {
        return list.size();
    }
    class NewFriendsMsgHolder extends RecyclerView.ViewHolder{
        CircleImageView avator;
        TextView reason, groupname, time,apply_status;
        Button agree;
        Button status;
        LinearLayout groupContainer;
        LinearLayout linearLayout;

        public NewFriendsMsgHolder(View itemView) {
            super(itemView);
            avator = (CircleImageView) itemView.findViewById(R.id.avatar);
            reason = (TextView) itemView.findViewById(R.id.message);
            agree = (Button) itemView.findViewById(R.id.agree);
            status = (Button) itemView.findViewById(R.id.user_state);
            groupContainer = (LinearLayout) itemView.findViewById(R.id.ll_group);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            groupname = (TextView) itemView.findViewById(R.id.tv_groupName);
            apply_status=(TextView) itemView.findViewById(R.id.apply_status);
            time=(TextView)itemView.findViewById(R.id.time);
        }
    }
}
