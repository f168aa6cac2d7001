/*
 * Lists nearby users in a RecyclerView: each row shows an avatar, a sex icon, nickname, distance
 * text and signature from a RowsBean, and a tap opens UserCenterTwoActivity with that user's id.
 * Holders are marked non-recyclable when bound. The list passed in must not be null, since
 * getItemCount reads its size.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.UserCenterTwoActivity;
import com.jaltavik.jaltavik.bean.NearPeopleBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class NearPeopleAdapter extends RecyclerView.Adapter<NearPeopleAdapter.NearPeopleHolder> {
    Context context;
    List<NearPeopleBean.DatasBean.RowsBean> list;
    /**
     * Holds the most recently created holder, and each onCreateViewHolder call overwrites it.
     */
    private NearPeopleHolder nearPeopleHolder;

    public NearPeopleAdapter(Context context, List<NearPeopleBean.DatasBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NearPeopleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        nearPeopleHolder = new NearPeopleHolder(LayoutInflater.from(context).inflate(R.layout.nearpeopleadapter, parent, false));
        return nearPeopleHolder;
    }

    @Override
    public void onBindViewHolder(NearPeopleHolder holder, final int position) {
        // Marking the holder non-recyclable keeps RecyclerView from putting it in the pool for
        // reuse at another position. Values set here, such as the INVISIBLE sex icon, are
        // therefore not carried over through pool reuse.
        holder.setIsRecyclable(false);//禁止复用
        // The avatar URL is IMAGEPATH plus the user's photo path.
        ImageLoadUtil.imageLoad_GlideThree(holder.nearpeople_head, UrlUtil.IMAGEPATH + list.get(position).getPhoto());
        // Sex "0" and "1" each pick their own icon. Any other value, including null, hides the
        // icon but keeps its space.
        if ("0".equals(list.get(position).getSex())) {
            holder.nearpeople_sex.setImageResource(R.mipmap.nan_biaozhi);
        } else if ("1".equals(list.get(position).getSex())) {
            holder.nearpeople_sex.setImageResource(R.mipmap.nv_biaozhi);

        } else {
            holder.nearpeople_sex.setVisibility(View.INVISIBLE);
        }
        holder.nearpeople_name.setText(list.get(position).getNickName());
        holder.nearpeople_distance.setText(list.get(position).getShowDistance());
        // Only an empty signature gets the fallback text; a null signature fails this check and
        // goes straight to setText.
        if ("".equals(list.get(position).getSignature())) {
            holder.nearpeople_sign.setText("主人的签名还待完善哦~");
        } else {
            holder.nearpeople_sign.setText(list.get(position).getSignature());
        }
        // position is captured at bind time, so the tap reads whichever user sits at that index of
        // list when clicked and passes that user's id as the "id" extra.
        holder.nearpeople_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, UserCenterTwoActivity.class);
                in.putExtra("id", list.get(position).getId());
                context.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the six row views once, in the constructor, so binding does no further lookups.
     */
    class NearPeopleHolder extends RecyclerView.ViewHolder {
        private final ImageView nearpeople_head;
        private final ImageView nearpeople_sex;
        private final TextView nearpeople_name;
        private final TextView nearpeople_distance;
        private final TextView nearpeople_sign;
        private final LinearLayout nearpeople_linear;

        public NearPeopleHolder(View itemView) {
            super(itemView);
            nearpeople_head = (ImageView) itemView.findViewById(R.id.nearpeople_head);
            nearpeople_sex = (ImageView) itemView.findViewById(R.id.nearpeople_sex);
            nearpeople_name = (TextView) itemView.findViewById(R.id.nearpeople_name);
            nearpeople_distance = (TextView) itemView.findViewById(R.id.nearpeople_distance);
            nearpeople_sign = (TextView) itemView.findViewById(R.id.nearpeople_sign);
            nearpeople_linear = (LinearLayout) itemView.findViewById(R.id.nearpeople_linear);
        }
    }
}
