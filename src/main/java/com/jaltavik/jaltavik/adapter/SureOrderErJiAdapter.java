/*
 * Lists the goods of one shop inside a confirm-order row. Each line shows the goods name, its
 * attributes, the quantity after "×", the price after "¥" and a thumbnail loaded through
 * ImageLoadUtil. SureOrderAdapter creates one of these for each shop row, from that shop's goods
 * list. getView keeps the looked-up views in a ListViewViewHolder tag, so only newly inflated rows
 * pay for the lookups.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.GetShoppingCartBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class SureOrderErJiAdapter extends BaseAdapter{
    Context context;
    List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean> list;

    public SureOrderErJiAdapter(Context context,List<GetShoppingCartBean.DatasBean.RowsBean.GoodsListBean> list) {
        this.context = context;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ListViewViewHolder lvvh=null;
        View v;
        if(convertView==null){
            // The row is inflated with a null parent, so the inflater does not apply the layout
            // parameters of the row's root from the XML.
            v=View.inflate(context, R.layout.sure_order_erji_adapter,null);
            lvvh=new ListViewViewHolder();
            lvvh.soeja_price=(TextView)v.findViewById(R.id.soeja_price);
            lvvh.soeja_shopname=(TextView)v.findViewById(R.id.soeja_shopname);
            lvvh.soeja_goodsnum=(TextView)v.findViewById(R.id.soeja_goodsnum);
            lvvh.soeja_shopcolor=(TextView)v.findViewById(R.id.soeja_shopcolor);
            lvvh.soeja_image=(ImageView) v.findViewById(R.id.soeja_image);
            v.setTag(lvvh);
        }else{
            v=convertView;
            lvvh=(ListViewViewHolder)v.getTag();
        }
            // Every field is set on every call, so a reused view shows only the current item. The
            // stored price is appended after "¥" as it is, without multiplying it by the quantity.
            lvvh.soeja_goodsnum.setText("×"+list.get(i).getGoodsNum());
            lvvh.soeja_price.setText("¥"+list.get(i).getPrice());
            lvvh.soeja_shopname.setText(list.get(i).getGoodsName());
            lvvh.soeja_shopcolor.setText(list.get(i).getAttributes());
        ImageLoadUtil.imageLoad_Glide(lvvh.soeja_image,UrlUtil.IMAGEPATH+list.get(i).getBreviaryImg());

        return v;
    }
    class ListViewViewHolder{
        TextView soeja_price;
        TextView soeja_shopname;
        TextView soeja_goodsnum;
        TextView soeja_shopcolor;
        ImageView soeja_image;
    }
}
