/*
 * Shows each EaseUser of the backing list in the row layout given to the constructor: getView sets
 * the nickname and starts a Glide load for the avatar. That layout must contain views with the ids
 * avatar and name.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * 联系人列表: 用传入的条目布局(含 avatar 头像、name 昵称)显示每个EaseUser
 */
public class EaseContactAdapterTwo extends ArrayAdapter<EaseUser> {
    /**
     * Layout inflated for every new row.
     */
    private int res;

    public EaseContactAdapterTwo(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        res = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
        }
        EaseUser user = getItem(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(user.getNick());
        // head_bg shows while the avatar loads. Loading into a recycled ImageView replaces Glide's
        // earlier request for that view.
        Glide.with(getContext()).load(user.getAvatar()).placeholder(R.drawable.head_bg).into(avatar);
        return convertView;
    }
}
