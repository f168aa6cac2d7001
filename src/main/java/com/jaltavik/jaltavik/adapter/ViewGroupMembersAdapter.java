package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class ViewGroupMembersAdapter extends BaseAdapter {
    private Context context;
    private List<IdsBean.DatasBean.RowsBean> list;

    public ViewGroupMembersAdapter(Context context, List<IdsBean.DatasBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.groupmembersadapter, null);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(list.get(position).getNickName());
        Glide.with(context).load(UrlUtil.IMAGEPATH + list.get(position).getPhoto()).placeholder(R.mipmap.head_bg).into(avatar);
        return convertView;
    }
}
