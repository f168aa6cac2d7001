/*
 * Shows a list of shops, each row with the shop's logo and name plus one large and two small
 * previews taken from the first three entries of that shop's goods list. Image paths get
 * UrlUtil.IMAGEPATH joined in front before loading. Four views in each row open
 * IntoGoodShopActivity for that shop, passing its shopId.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.IntoGoodShopActivity;
import com.jaltavik.jaltavik.bean.TopGoodsBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class TopGoodShopAdapter extends RecyclerView.Adapter<TopGoodShopAdapter.TopGoodShopHolder> {
    Context context;
    /**
     * Shop rows. Each shop's goods list must hold at least three entries, because binding reads
     * indices 0, 1 and 2, and a shorter list throws IndexOutOfBoundsException.
     */
    List<TopGoodsBean.DatasBean.GoodShopListBean> list;

    public TopGoodShopAdapter(Context context, List<TopGoodsBean.DatasBean.GoodShopListBean> list) {
        this.context = context;
        this.list = list;
    }
    private TopGoodShopHolder topGoodShopHolder;
    @Override
    public TopGoodShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        topGoodShopHolder = new TopGoodShopHolder(LayoutInflater.from(context).inflate(R.layout.top_good_shop_adapter,parent,false));
        return topGoodShopHolder;
    }

    @Override
    public void onBindViewHolder(TopGoodShopHolder holder, final int position) {
        TopGoodShopHolder topGoodShopHolder = holder;
        //底层透明
        topGoodShopHolder.tgsa_big_rl.getBackground().setAlpha(80);
        // An alpha of 80 out of 255 leaves each panel's background about 31% opaque. It is applied
        // to the Drawable each panel's getBackground returns.
        topGoodShopHolder.tgsa_small1_rl.getBackground().setAlpha(80);
        topGoodShopHolder.tgsa_small2_rl.getBackground().setAlpha(80);
        //加载店铺logo
        Glide.with(context).load(UrlUtil.IMAGEPATH+list.get(position).getLogo()).placeholder(R.mipmap.head_bg).into(topGoodShopHolder.tgsa_inco);
        //加载title
        topGoodShopHolder.tgsa_shopname.setText(list.get(position).getName());

        //加载大图
        Glide.with(context).load(UrlUtil
                .IMAGEPATH+list.get(position).getGoodsList().get(0).getListImg())
                .placeholder(R.mipmap.top_bigimage)
                .centerCrop()
                .into(topGoodShopHolder.tgsa_big);
        // Index 0 fills the large preview and its caption, while indices 1 and 2 fill the two
        // small ones in that order.
        topGoodShopHolder.tgsa_big_text.setText(list.get(position).getGoodsList().get(0).getName());
        //加载图1
        ImageLoadUtil.imageLoad_GlideThree(topGoodShopHolder.tgsa_small1,
                UrlUtil.IMAGEPATH+list.get(position).getGoodsList().get(1).getListImg());
        topGoodShopHolder.tgsa_small1_text.setText(list.get(position).getGoodsList().get(1).getName());
        //加载图2
        ImageLoadUtil.imageLoad_GlideThree(topGoodShopHolder.tgsa_small2,
                UrlUtil.IMAGEPATH+list.get(position).getGoodsList().get(2).getListImg());
        topGoodShopHolder.tgsa_small2_text.setText(list.get(position).getGoodsList().get(2).getName());
        //进入店铺的点击事件
        topGoodShopHolder.tgsa_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IntoGoodShopActivity.class);
                // The extra key "shopId" is the name under which the id reaches
                // IntoGoodShopActivity. position is fixed at bind time, but list.get runs at tap
                // time, so the id comes from whatever shop is at that index then.
                intent.putExtra("shopId",list.get(position).getShopId());
                context.startActivity(intent);
            }
        });
        // The large image and both small images repeat the button's action. Tapping a preview
        // opens the same shop screen rather than a single good.
        topGoodShopHolder.tgsa_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IntoGoodShopActivity.class);
                intent.putExtra("shopId",list.get(position).getShopId());
                context.startActivity(intent);
            }
        });
        topGoodShopHolder.tgsa_small1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IntoGoodShopActivity.class);
                intent.putExtra("shopId",list.get(position).getShopId());
                context.startActivity(intent);
            }
        });
        topGoodShopHolder.tgsa_small2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IntoGoodShopActivity.class);
                intent.putExtra("shopId",list.get(position).getShopId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the caller's list object. Changes to it reach the
        // screen only after the adapter is notified.
        return list.size();
    }

    /**
     * Holds the twelve views a row binds: the logo, the shop name, the three preview images and
     * their captions, their three background panels, and the enter-shop button.
     */
    public class TopGoodShopHolder extends RecyclerView.ViewHolder {
        private final ImageView tgsa_inco;
        private final TextView tgsa_shopname;

        private final TextView tgsa_big_text;

        private final TextView tgsa_small1_text;

        private final TextView tgsa_small2_text;
        private final ImageView tgsa_big;
        private final ImageView tgsa_small1;
        private final ImageView tgsa_small2;
        private final RelativeLayout tgsa_big_rl;
        private final RelativeLayout tgsa_small1_rl;
        private final RelativeLayout tgsa_small2_rl;
        private final TextView tgsa_button;

        public TopGoodShopHolder(View itemView) {
            super(itemView);
            tgsa_inco = (ImageView) itemView.findViewById(R.id.tgsa_inco);
            tgsa_shopname = (TextView) itemView.findViewById(R.id.tgsa_shopname);
            tgsa_big_text = (TextView) itemView.findViewById(R.id.tgsa_big_text);
            tgsa_small1_text = (TextView) itemView.findViewById(R.id.tgsa_small1_text);
            tgsa_small2_text = (TextView) itemView.findViewById(R.id.tgsa_small2_text);
            tgsa_big = (ImageView) itemView.findViewById(R.id.tgsa_big);
            tgsa_small1 = (ImageView) itemView.findViewById(R.id.tgsa_small1);
            tgsa_small2 = (ImageView) itemView.findViewById(R.id.tgsa_small2);
            tgsa_big_rl = (RelativeLayout) itemView.findViewById(R.id.tgsa_big_rl);
            tgsa_small1_rl = (RelativeLayout) itemView.findViewById(R.id.tgsa_small1_rl);
            tgsa_small2_rl = (RelativeLayout) itemView.findViewById(R.id.tgsa_small2_rl);
            tgsa_button = (TextView) itemView.findViewById(R.id.tgsa_button);
        }
    }


}
