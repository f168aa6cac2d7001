/*
 * Binds a list of activity entries to RecyclerView rows. Each row shows a cover image loaded with
 * Glide from UrlUtil.IMAGEPATH plus the entry's image path, the name, the sign-up count, the type
 * and a status label. Tapping the cover opens ActionDetailActivity with the entry's id and name.
 * Holders are marked non-recyclable, so each bind fills a freshly inflated row.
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

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.ActionDetailActivity;
import com.jaltavik.jaltavik.bean.ActionListBean;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

public class ActionListAdapter extends RecyclerView.Adapter<ActionListAdapter.HuoDongHolder> {
    Context con;
    List<ActionListBean.DatasBean> list;
    /**
     * Only ever holds the last holder created in onCreateViewHolder. Binding does not read it.
     */
    private HuoDongHolder hdh;

    public ActionListAdapter(List<ActionListBean.DatasBean> list, Context con) {
        this.list = list;
        this.con = con;
    }

    @Override
    public HuoDongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
        hdh = new HuoDongHolder(LayoutInflater.from(con).inflate(R.layout.huodongadapter, parent, false));
        return hdh;
    }

    @Override
    public void onBindViewHolder(final HuoDongHolder holder, final int position) {
        Glide.with(con).load(UrlUtil.IMAGEPATH + list.get(position).getFirstImg()).centerCrop().into(holder.huodongadapter_firstImg);
        holder.huodongadapter_actName.setText(list.get(position).getActName());
        holder.huodongadapter_signUpNum.setText(list.get(position).getSignUpNum() + "人报名");
        holder.huodongadapter_actType.setText(list.get(position).getActType());
        holder.setIsRecyclable(false);//数据回放的方法
        // Status codes "0", "1" and "2" each pick one of three labels. Any other value leaves the
        // layout's default text.
        if (list.get(position).getActStatus().equals("0")) {
            holder.huodongadapter_actStatus.setText("活动未开始");
        }
        if (list.get(position).getActStatus().equals("1")) {
            holder.huodongadapter_actStatus.setText("活动进行中");
        }
        if (list.get(position).getActStatus().equals("2")) {
            holder.huodongadapter_actStatus.setText("活动已结束");
        }
        // The position is captured at bind time. Because holders are not recycled, the click
        // always refers to the row it was bound for.
        holder.huodongadapter_firstImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(con, ActionDetailActivity.class);
                // The detail screen receives the keys "actId" and "actname", which it must read
                // under exactly these names.
                intent.putExtra("actId", list.get(position).getActId());
                intent.putExtra("actname", list.get(position).getActName());
                con.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class HuoDongHolder extends RecyclerView.ViewHolder {

        private final ImageView huodongadapter_firstImg;
        private final TextView huodongadapter_actStatus;
        private final TextView huodongadapter_signUpNum;
        private final TextView huodongadapter_actType;
        private final TextView huodongadapter_actName;

        public HuoDongHolder(View itemView) {
            super(itemView);
            huodongadapter_firstImg = (ImageView) itemView.findViewById(R.id.huodongadapter_firstImg);
            huodongadapter_actStatus = (TextView) itemView.findViewById(R.id.huodongadapter_actStatus);
            huodongadapter_signUpNum = (TextView) itemView.findViewById(R.id.huodongadapter_signUpNum);
            huodongadapter_actType = (TextView) itemView.findViewById(R.id.huodongadapter_actType);
            huodongadapter_actName = (TextView) itemView.findViewById(R.id.huodongadapter_actName);

        }
    }


}
