/*
 * Uses the classic holder pattern: a row is inflated once, and its views are stored in the tag so
 * recycled rows skip the lookups. Each bind rewrites the name, the E币 amount and the image. It
 * also installs a fresh click listener on the button, which hands the current position to the
 * abstract onExchangeClick.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

/**
 * Lists member-area goods with name, price in E币 and image. Subclasses handle the button through
 * onExchangeClick.
 */
public abstract class MemberAreaAdapter extends BaseAdapter{

    Context context;
    List<MemberAreaBean.DatasBean.RowsBean> list;

    public MemberAreaAdapter(Context context, List<MemberAreaBean.DatasBean.RowsBean> list) {
        this.context = context;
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
        View view;
        MemberAreaHolder memberAreaHolder;
        // A new row is built only when no recycled view is offered. Otherwise the cached
        // MemberAreaHolder is taken from the tag.
        if(convertView==null){
            view = View.inflate(context,R.layout.memberareaadapter,null);
            memberAreaHolder=new MemberAreaHolder();
            memberAreaHolder.member_area_adapter_goodsName=(TextView) view.findViewById(R.id.member_area_adapter_goodsName);
            memberAreaHolder.member_area_adapter_goodsType=(TextView) view.findViewById(R.id.member_area_adapter_goodsType);
            memberAreaHolder.member_area_adapter_edenNum=(TextView) view.findViewById(R.id.member_area_adapter_edenNum);
            memberAreaHolder.member_area_adapter_button=(TextView) view.findViewById(R.id.member_area_adapter_button);
            memberAreaHolder.member_area_adapter_image=(ImageView) view.findViewById(R.id.member_area_adapter_image);
            view.setTag(memberAreaHolder);
        }else{
            view=convertView;
            memberAreaHolder=(MemberAreaHolder) view.getTag();
        }
        memberAreaHolder.member_area_adapter_goodsName.setText(list.get(position).getName());
        // The count is turned into text with the unit after it, e.g. an edenNum of 30 is shown as
        // "30E币".
        memberAreaHolder.member_area_adapter_edenNum.setText(String.valueOf(list.get(position).getEdenNum())+"E币");
        // The goods image loads from UrlUtil.IMAGEPATH plus the item's img path, with a
        // placeholder shown until it arrives.
        Glide.with(context).load(UrlUtil.IMAGEPATH+list.get(position).getImg()).placeholder(R.mipmap.goods_details_background).centerCrop().into(memberAreaHolder.member_area_adapter_image);

        // The listener is replaced on every bind so that a recycled row reports the position it
        // now shows, not the one it first held.
        memberAreaHolder.member_area_adapter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按钮的点击事件
                onExchangeClick(position);
            }
        });

        return view;
    }

    /**
     * The position indexes the adapter's list, so the subclass can find the goods item whose
     * button was tapped.
     */
    public abstract void onExchangeClick(int position);

    class  MemberAreaHolder{
        TextView member_area_adapter_goodsName,member_area_adapter_goodsType,member_area_adapter_edenNum,member_area_adapter_button;
        ImageView member_area_adapter_image;
    }

}
