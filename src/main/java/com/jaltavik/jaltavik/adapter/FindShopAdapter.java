/*
 * Lists shops in a RecyclerView as a logo plus a name taken from each row bean. Tapping the logo
 * starts IntoGoodShopActivity with the row's id under "shopId". The list passed in may be null,
 * and the adapter then reports no rows.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.IntoGoodShopActivity;
import com.jaltavik.jaltavik.bean.FindShopBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class FindShopAdapter extends RecyclerView.Adapter<FindShopAdapter.MyHolder> {

    Context con;
    List<FindShopBean.DatasBean.RowsBean> list;

    public FindShopAdapter(Context con, List<FindShopBean.DatasBean.RowsBean> list) {
        this.con = con;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyHolder(LayoutInflater.from(con).inflate(R.layout.findshopadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // The logo URL is IMAGEPATH followed by the row's logo path, loaded through the shared
        // Glide helper.
        ImageLoadUtil.imageLoad_Glide(holder.find_logo, UrlUtil.IMAGEPATH + list.get(position).getLogo());
        holder.find_name.setText(list.get(position).getName());
        // Only the logo gets a click listener; no listener is set on the name.
        holder.find_logo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(con, IntoGoodShopActivity.class);
                        in.putExtra("shopId", list.get(position).getId());
                        con.startActivity(in);
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so onBindViewHolder is never asked for a position.
        return list == null ? 0 : list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView find_logo;
        private final TextView find_name;

        public MyHolder(View itemView) {
            super(itemView);
            find_logo = (ImageView) itemView.findViewById(R.id.find_logo);
            find_name = (TextView) itemView.findViewById(R.id.find_name);
        }
    }
}
