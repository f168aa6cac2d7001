/*
 * Renders a ranking list of contribution values for the shake feature: each row shows an avatar,
 * the nickname, the value as "+N" and a number badge. The first two rows also get their own badge
 * and row backgrounds. The adapter reads the list it was given on every bind, and it turns off
 * recycling for each holder it binds, which stops those special backgrounds from showing up on
 * other rows.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.ShakeItemBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;

import java.util.List;

/**
摇一摇贡献值排行榜适配器
 */

public class ShakeItemAdapter extends RecyclerView.Adapter<ShakeItemAdapter.ShakeItemHolder> {

    Context con;
    List<ShakeItemBean.DatasBean.RowsBean > list;
    /**
     * Holds the holder most recently created in onCreateViewHolder. Binding below writes into the
     * holder it is passed.
     */
    private ShakeItemHolder sih;

    public ShakeItemAdapter(Context con, List<ShakeItemBean.DatasBean.RowsBean> list) {
        this.con = con;
        this.list = list;
    }

    @Override
    public ShakeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        sih=new ShakeItemHolder(LayoutInflater.from(con).inflate(R.layout.shake_item_adapter,parent,false));
        return sih;
    }

    @Override
    public void onBindViewHolder(ShakeItemHolder holder, final int position) {
        ShakeItemHolder sih = holder;
        // Rows from position 2 onward never reset the badge or row background, so a reused holder
        // from row 0 or 1 would keep those colours. Marking each holder non-recyclable prevents
        // that, at the cost of creating a new holder for each row that scrolls in.
        sih.setIsRecyclable(false);
        if (position==0){
            sih.sia_num.setBackgroundResource(R.drawable.first);
            sih.sia_relative.setBackgroundResource(R.color.first_background);
            Glide.with(con)
                    .load(UrlUtil.IMAGEPATH+list.get(position).getPhoto())
                    .placeholder(R.mipmap.head_bg)
                    .into(sih.sia_inco);
            sih.sia_addnum.setText("+"+list.get(position).getEdenNum());
            // The badge shows position + 2, so row 0 shows 2 and row 1 shows 3; the value text is
            // "+" followed by the eden number, e.g. "+15".
            sih.sia_num.setText((position+2)+"");
            sih.sia_name.setText(list.get(position).getNickName());

        }
        if (position==1){
            sih.sia_num.setBackgroundResource(R.drawable.second);
            sih.sia_relative.setBackgroundResource(R.color.second_background);
            Glide.with(con)
                    .load(UrlUtil.IMAGEPATH+list.get(position).getPhoto())
                    .placeholder(R.mipmap.head_bg)
                    .into(sih.sia_inco);
            sih.sia_addnum.setText("+"+list.get(position).getEdenNum());
            sih.sia_num.setText((position+2)+"");
            sih.sia_name.setText(list.get(position).getNickName());

        }else {
            // The else pairs only with position == 1, so row 0 also runs this block after its own
            // and sets the same avatar and texts again. Rows from 2 onward get only this block.
            Glide.with(con)
                    .load(UrlUtil.IMAGEPATH+list.get(position).getPhoto())
                    .placeholder(R.mipmap.head_bg)
                    .into(sih.sia_inco);
            sih.sia_addnum.setText("+"+list.get(position).getEdenNum());
            sih.sia_num.setText((position+2)+"");
            sih.sia_name.setText(list.get(position).getNickName());
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ShakeItemHolder extends RecyclerView.ViewHolder {
        private final CircleImageView sia_inco;
        private final TextView sia_num;
        private final TextView sia_name;
        private final TextView sia_addnum;
        private final RelativeLayout sia_relative;

        public ShakeItemHolder(View itemView) {
            super(itemView);
            sia_relative = (RelativeLayout) itemView.findViewById(R.id.sia_relative);
            sia_inco = (CircleImageView) itemView.findViewById(R.id.sia_inco);
            sia_num = (TextView) itemView.findViewById(R.id.sia_num);
            sia_name = (TextView) itemView.findViewById(R.id.sia_name);
            sia_addnum = (TextView) itemView.findViewById(R.id.sia_addnum);

        }
    }


}
