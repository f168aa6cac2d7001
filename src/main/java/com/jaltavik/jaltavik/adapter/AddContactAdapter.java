/*
 * Shows user search results as rows with a circular avatar, a nickname and an add or is-friend
 * button. The button chosen depends on whether the user's id appears in
 * ContactListFragment.userString. The class is abstract: a subclass supplies addfriend, which the
 * add button calls with the row's id, nickname and position. Tapping an avatar opens
 * UserCenterTwoActivity for that user.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.UserCenterTwoActivity;
import com.jaltavik.jaltavik.bean.AddFriendBean;
import com.jaltavik.jaltavik.easechat.ui.ContactListFragment;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.hyphenate.easeui.utils.GlideCircleTransform;

import java.util.Arrays;
import java.util.List;

public abstract class AddContactAdapter extends RecyclerView.Adapter<AddContactAdapter.AddContactHolder> {

    private Context mContext;
    private List<AddFriendBean.DatasBean.RowsBean> list;

    /**
     * Keeps only the last created holder. Binding does not use it.
     */
    private AddContactHolder hsh;

    public AddContactAdapter(Context mContext,List<AddFriendBean.DatasBean.RowsBean> list) {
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
        holder.setIsRecyclable(false);//数据回放的方法
        // The avatar is cropped to a circle, with head_bg shown while loading or on failure.
        Glide.with(mContext).load(UrlUtil.IMAGEPATH+list.get(position).getPhoto()).bitmapTransform(new GlideCircleTransform(mContext)).placeholder(R.mipmap.head_bg).into(holder.avatar);
        holder.name.setText(list.get(position).getNickName());
        // Whole comma-separated pieces are compared. For example, with userString "7,12,30", row
        // id "12" counts as a friend but "1" does not.
        String ss= ContactListFragment.userString;
        // Friendship is a match with one of the comma-separated ids in
        // ContactListFragment.userString. A match shows the isfriend button and hides the add button.
        if (Arrays.asList(ss.split(",")).contains(list.get(position).getId())){
            holder.isfriend.setVisibility(View.VISIBLE);
            holder.indicator.setVisibility(View.GONE);
        }else {
            holder.isfriend.setVisibility(View.GONE);
            holder.indicator.setVisibility(View.VISIBLE);
        }

        // The button visibility does not change here. It is recomputed only at the next bind, from
        // userString.
        holder.indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addfriend(list.get(position).getId(),list.get(position).getNickName(),position);
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(mContext, UserCenterTwoActivity.class);
                // UserCenterTwoActivity receives the user's id under the extra key "id".
                in.putExtra("id",list.get(position).getId());
                mContext.startActivity(in);
            }
        });
    }
    /**
     * Called with the target user's id, their nickname and the row position, so a subclass can
     * send the request and refresh that row.
     */
    public abstract void addfriend(String myID,String myname,int p);

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Looks up the avatar, the name and the two alternative buttons once per inflated row.
     */
    class AddContactHolder extends RecyclerView.ViewHolder {


        private final ImageView avatar;
        private final TextView name;
        private final Button indicator;
        private final Button isfriend;

        public AddContactHolder(View itemView) {
            super(itemView);
            avatar= (ImageView)itemView.findViewById(R.id.avatar);
            name= (TextView)itemView.findViewById(R.id.name);
            indicator= (Button)itemView.findViewById(R.id.indicator);
            isfriend= (Button)itemView.findViewById(R.id.isfriend);

        }
    }

}
