/*
 * Shows a list of people with avatar, name and school. Tapping an avatar opens
 * UserCenterTwoActivity with that person's user id as the "id" extra. Holders are inflated from
 * the dressadapter layout with the parent passed but not attached, and each holder is marked
 * non-recyclable when it is bound.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.UserCenterTwoActivity;
import com.jaltavik.jaltavik.bean.DresserBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DresserAdapter extends RecyclerView.Adapter<DresserAdapter.Holders> {
    private DresserAdapter.Holders h;
    private DresserAdapter.Holders mh;
    Context con;
    List<DresserBean.DatasBean.RowsBean> list;


    public DresserAdapter(Context con, List<DresserBean.DatasBean.RowsBean> list) {
        this.con = con;
        this.list = list;



    }

    @Override
    public DresserAdapter.Holders onCreateViewHolder(ViewGroup parent, int viewType) {

        // The new holder is also stored in h, which is overwritten on every call and so refers
        // only to the most recently created holder.
        h=new DresserAdapter.Holders(LayoutInflater.from(con).inflate(R.layout.dressadapter,parent,false));

        return h;
    }

    @Override
    public void onBindViewHolder(DresserAdapter.Holders holder, final int position) {
        // setIsRecyclable(false) keeps RecyclerView from returning this holder to its recycled
        // pool.
        holder.setIsRecyclable(false);
        Picasso.with(con).load(UrlUtil.IMAGEPATH+list.get(position).getPhoto()).placeholder(R.mipmap.head_bg).into(holder.dresser_icon);
        holder.dresser_name.setText(list.get(position).getName());
        holder.dresser_school.setText(list.get(position).getSchool());
        // position is captured as final at bind time. The listener calls list.get(position) only
        // when clicked, so it reads whatever item is at that index by then.
        holder.dresser_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(con,UserCenterTwoActivity.class);
                in.putExtra("id",list.get(position).getUserId());
                con.startActivity(in);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holders extends RecyclerView.ViewHolder {
        private final TextView dresser_name;
        private final TextView dresser_school;
        private final CircleImageView dresser_icon;


        public Holders(View itemView) {
            super(itemView);
            dresser_name=(TextView)itemView.findViewById(R.id.dresser_name);
            dresser_school=(TextView)itemView.findViewById(R.id.dresser_school);
            dresser_icon=(CircleImageView)itemView.findViewById(R.id.dresser_icon);

        }
    }
}
