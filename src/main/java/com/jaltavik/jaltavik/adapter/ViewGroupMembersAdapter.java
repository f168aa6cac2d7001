/*
 * Renders each member row with a nickname and an avatar that Glide loads from UrlUtil.IMAGEPATH
 * joined to the row's photo value.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.bean.IdsBean;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

/**
 * 好友/群成员资料列表: 每行头像和昵称(新建群组时的已选成员)
 */
public class ViewGroupMembersAdapter extends BaseListAdapter<IdsBean.DatasBean.RowsBean> {
    private Context context;

    public ViewGroupMembersAdapter(Context context, List<IdsBean.DatasBean.RowsBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.groupmembersadapter, null);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(mAddRessList.get(position).getNickName());
        // The photo value is appended to the prefix as it is. head_bg shows until the image
        // arrives. Loading into a recycled ImageView replaces the earlier request made for that
        // view.
        Glide.with(context).load(UrlUtil.IMAGEPATH + mAddRessList.get(position).getPhoto()).placeholder(R.mipmap.head_bg).into(avatar);
        return convertView;
    }
}
