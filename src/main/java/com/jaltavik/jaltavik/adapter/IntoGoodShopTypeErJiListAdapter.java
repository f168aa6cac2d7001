/*
 * Shows a grid of second-level goods categories by name, one cell per entry of the child list
 * passed in. Tapping a cell's name opens GoodsTypeSecondActivity for that child category.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.GoodsTypeSecondActivity;
import com.jaltavik.jaltavik.bean.IntoGoodsTypeBean;

import java.util.List;

public class IntoGoodShopTypeErJiListAdapter extends BaseAdapter {
    Context context;
    List<IntoGoodsTypeBean.DatasBean.RowsBean.ChildListBean> childList;

    /**
     * The list is held as passed in, not copied, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    public IntoGoodShopTypeErJiListAdapter(Context context, List<IntoGoodsTypeBean.DatasBean.RowsBean.ChildListBean> childList) {
        this.context = context;
        this.childList = childList;
    }

    @Override
    public int getCount() {
        // The cell count follows the child list; an empty list gives an empty grid.
        return childList.size();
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
        IntoGoodShopTypeErJiListAdapterViewHolder vh;
        // A new cell is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused and only its text and listener are replaced.
        if(convertView==null){
            view = View.inflate(context, R.layout.intogoodshoptypeerjilistadapter,null);
            vh = new IntoGoodShopTypeErJiListAdapterViewHolder();
            vh.goodsName= (TextView) view.findViewById(R.id.goodsName);
            view.setTag(vh);
        }else{
            view=convertView;
            vh= (IntoGoodShopTypeErJiListAdapterViewHolder) view.getTag();
        }

        vh.goodsName.setText(childList.get(position).getName());
        // The listener is set again on every bind, so a recycled cell opens the category at its
        // current position, not the one it was first built for.
        vh.goodsName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, GoodsTypeSecondActivity.class);
                // The keys "nameTwo" and "categoryTwoId" are the same ones the parent-level "all"
                // link uses, so GoodsTypeSecondActivity is opened the same way from either level.
                intent.putExtra("nameTwo",childList.get(position).getName());
                intent.putExtra("categoryTwoId",childList.get(position).getId());
                context.startActivity(intent);
            }
        });
        return view;
    }

    class IntoGoodShopTypeErJiListAdapterViewHolder{
        TextView goodsName;
    }

}
