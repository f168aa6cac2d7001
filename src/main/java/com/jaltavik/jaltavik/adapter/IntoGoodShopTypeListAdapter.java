/*
 * Binds each top-level goods category row: its name, an "all" link, and a nested MyGridView of
 * that category's children. The grid is filled by IntoGoodShopTypeErJiListAdapter. The "all" link
 * and a tap on a child cell both open GoodsTypeSecondActivity with a name and an id. The link
 * passes the parent category itself, and a child cell passes that child.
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
import com.jaltavik.jaltavik.view.MyGridView;

import java.util.List;

public class IntoGoodShopTypeListAdapter extends BaseAdapter {
    Context context;
    List<IntoGoodsTypeBean.DatasBean.RowsBean> list;

    public IntoGoodShopTypeListAdapter(Context context, List<IntoGoodsTypeBean.DatasBean.RowsBean> list) {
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
        IntoGoodShopTypeListAdapterViewHolder vh;
        // The holder keeps the grid and both text views, so a recycled row skips the three
        // findViewById lookups.
        if(convertView==null){
            view = View.inflate(context,R.layout.intogoodshoptypelistadapter,null);
            vh=new IntoGoodShopTypeListAdapterViewHolder();
            vh.into_good_shop_type_lva_gv= (MyGridView) view.findViewById(R.id.into_good_shop_type_lva_gv);
            vh.into_good_shop_typeName= (TextView) view.findViewById(R.id.into_good_shop_typeName);
            vh.into_good_shop_all= (TextView) view.findViewById(R.id.into_good_shop_all);
            view.setTag(vh);
        }else{
            view=convertView;
            vh= (IntoGoodShopTypeListAdapterViewHolder) view.getTag();
        }
        vh.into_good_shop_typeName.setText(list.get(position).getName());
        // The listener is replaced on each bind so that a reused row opens the category now shown
        // in it.
        vh.into_good_shop_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              //全部
                Intent intent=new Intent(context, GoodsTypeSecondActivity.class);
                // These extras use the same keys as a child tap, so the activity cannot tell
                // whether a parent or a child category was chosen.
                intent.putExtra("nameTwo",list.get(position).getName());
                intent.putExtra("categoryTwoId",list.get(position).getId());
                context.startActivity(intent);
            }
        });
        // A new child adapter is built on every getView, even for recycled rows. This keeps each
        // grid in step with the child list of the current position instead of the row's earlier
        // contents.
        IntoGoodShopTypeErJiListAdapter intoGoodShopTypeErJiListAdapter=new IntoGoodShopTypeErJiListAdapter(context,list.get(position).getChildList());
        vh.into_good_shop_type_lva_gv.setAdapter(intoGoodShopTypeErJiListAdapter);
        return view;
    }

    class IntoGoodShopTypeListAdapterViewHolder{
        MyGridView into_good_shop_type_lva_gv;
        TextView into_good_shop_typeName,into_good_shop_all;
    }

}
