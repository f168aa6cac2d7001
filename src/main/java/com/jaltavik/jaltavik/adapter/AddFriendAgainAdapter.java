/*
 * Lists pending friend entries, using the same row layout as AddContactAdapter. It shows each
 * friend's circular photo and nickname. Tapping add calls the subclass's addfriend and swaps the
 * add button for the is-friend button at once. Tapping the row background calls deleteMessage with
 * the entry's own id. Tapping the avatar opens UserCenterTwoActivity for the friend.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.UserCenterTwoActivity;
import com.jaltavik.jaltavik.bean.AddFriendAgainBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.hyphenate.easeui.utils.GlideCircleTransform;

import java.util.List;

public abstract class AddFriendAgainAdapter extends RecyclerView.Adapter<AddFriendAgainAdapter.AddContactHolder> {

    private Context mContext;
    private List<AddFriendAgainBean.DatasBean.RowsBean> list;

    /**
     * Stores the most recently created holder, which is not read elsewhere in this class.
     */
    private AddContactHolder hsh;

    public AddFriendAgainAdapter(Context mContext, List<AddFriendAgainBean.DatasBean.RowsBean> list) {
        this.mContext=mContext;
        this.list=list;
    }

    @Override
    public AddContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        hsh = new AddContactHolder(LayoutInflater.from( mContext  ).inflate(R.layout.em_addcontact_adpter, parent, false) );
        return hsh;
    }
    @Override
    public void onBindViewHolder(final AddContactHolder holder, final int position) {
        // Disabling recycling keeps the button swap made in the click handler tied to this row's
        // view.
        holder.setIsRecyclable(false);//数据回放的方法
        Glide.with(mContext).load(UrlUtil.IMAGEPATH+list.get(position).getFriendPhoto()).bitmapTransform(new GlideCircleTransform(mContext)).placeholder(R.mipmap.head_bg).into(holder.avatar);
        holder.name.setText(list.get(position).getFriendNickName());

        holder.indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap happens right after the call returns, whatever the outcome of the
                // request addfriend makes.
                addfriend(list.get(position).getFriendId(),list.get(position).getFriendNickName(),position);
                holder.indicator.setVisibility(View.GONE);
                holder.isfriend.setVisibility(View.VISIBLE);

            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(mContext, UserCenterTwoActivity.class);
                in.putExtra("id",list.get(position).getFriendId());
                mContext.startActivity(in);
            }
        });

        // Passes getId, the entry's own id, unlike the add and avatar handlers, which use
        // getFriendId.
        holder.ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage(list.get(position).getId(), position);
            }
        });

    }
    /**
     * Receives the friend's id, their nickname and the row position.
     */
    public abstract void addfriend(String myID,String myname,int p);

    /**
     * Receives the entry id and its position, so a subclass can remove the row after deleting it.
     */
    public abstract void deleteMessage(String mId,int position);

    @Override
    public int getItemCount() {
        return list.size();
    }
    class AddContactHolder extends RecyclerView.ViewHolder {


        private final ImageView avatar;
        private final TextView name;
        private final Button indicator;
        private final Button isfriend;
        private final RelativeLayout ll_user;

        public AddContactHolder(View itemView) {
            super(itemView);
            avatar= (ImageView)itemView.findViewById(R.id.avatar);
            name= (TextView)itemView.findViewById(R.id.name);
            indicator= (Button)itemView.findViewById(R.id.indicator);
            isfriend= (Button)itemView.findViewById(R.id.isfriend);
            ll_user = (RelativeLayout) itemView.findViewById(R.id.ll_user);
        }
    }

}
