/*
 * Binds a list of ShopList rows into cards inflated from walkpageradapter. Each card shows the
 * row's titles, a scene image with its caption, up to three brand recommendations as text and
 * logo, and tag labels placed over the image from the scene's radar points. onCreateViewHolder
 * inflates a card and MyHolder looks up its views by id once; onBindViewHolder then fills those
 * views for one position and attaches click and touch listeners. Every listener reads the shared
 * list and Context at click time to build an Intent, and for brand logos on rows other than the
 * first it passes the shop id through SharedPreferences rather than as an extra.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.DetailsActivity;
import com.jaltavik.jaltavik.activity.GoodsDetailActivity_;
import com.jaltavik.jaltavik.activity.IntoGoodShopActivity;
import com.jaltavik.jaltavik.activity.MoreActivity;
import com.jaltavik.jaltavik.bean.ShopList;
import com.jaltavik.jaltavik.label.LabelInfo;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.AnimateLabelView;

import java.util.List;

/**
 * Adapter whose item count, data and navigation targets all come from the one list and Context
 * given to the constructor; there is a single view type.
 */
public class RecyClerAdapter extends RecyclerView.Adapter<RecyClerAdapter.MyHolder> {
    /**
     * Held by reference, not copied; the click listeners call list.get(position) when tapped, so
     * they see whatever element sits at that index then, not at bind time.
     */
    List<ShopList.DatasBean.RowsBean> list;
    /**
     * Used for inflating, Glide loads, SharedPreferences writes and every startActivity call in
     * the listeners below.
     */
    Context con;
    private MyHolder mh;

    public RecyClerAdapter(Context con, List<ShopList.DatasBean.RowsBean> list) {
        this.con = con;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mh is overwritten with each newly created holder; onBindViewHolder writes into the
        // holder it is passed.
        mh = new MyHolder(LayoutInflater.from(con).inflate(R.layout.walkpageradapter, parent, false));
        return mh;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // This local shadows the field of the same name, so binding only ever writes into the
        // holder RecyclerView passed in.
        MyHolder mh = holder;
        //bindholder
       // 设置需要显示的数据
        mh.setIsRecyclable(false);
        // With an empty list nothing is bound at all; getItemCount also returns 0 then, so this
        // branch only matters if bind is reached some other way.
        if (list.size() != 0) {
            // Only an exact empty string is skipped; a null title passes the check because
            // "".equals(null) is false, and is handed to setText. A skipped field keeps whatever
            // text the view already had.
            if (!"".equals(list.get(position).getTitle())){
                mh.title.setText(list.get(position).getTitle());
            }
            if (!"".equals(list.get(position).getEnglishTitle())){
                mh.englishtitle.setText(list.get(position).getEnglishTitle());
            }
            // Assumes getSceneShop() is non-null for every row; each later step dereferences it
            // the same way without a check.
            if (!"".equals(list.get(position).getSceneShop().getTitle())){
                mh.bigtext.setText(list.get(position).getSceneShop().getTitle());
            }

            if (list.get(position).getSceneShop().getImg() != null){
                // The URL is UrlUtil.IMAGEPATH followed by the image id; the placeholder shows
                // until the load completes, and centerCrop fills the ImageView, cropping the
                // overflow.
                Glide.with(con).load(UrlUtil.IMAGEPATH+list.get(position).getSceneShop().getImg().getImgId())
                        .placeholder(R.mipmap.shopping_recommends_bg)
                        .centerCrop()
                        .into(mh.bigimage);
            }
            //品牌推荐
            if ((list.get(position).getSceneShop().getRecommendList() != null)
                    && list.get(position).getSceneShop().getRecommendList().size() != 0) {
                // Exactly one of these size branches runs, filling slots 1..n for n = 1, 2 or 3.
                // For example, size 2 fills textview1/imageview1 and textview2/imageview2 and
                // leaves slot 3 untouched. A list of four or more matches none of them, so no slot
                // is filled.
                if (list.get(position).getSceneShop().getRecommendList().size() == 1) {
                    if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(0).getTitle())){
                        mh.textview1.setText(list.get(position).getSceneShop().getRecommendList().get(0).getTitle());
                    }
                    if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(0).getBrandLogo())){
                        Glide.with(con).load(UrlUtil.IMAGEPATH+list.get(position).getSceneShop().getRecommendList().get(0).getBrandLogo())
                                .placeholder(R.mipmap.shopping_brand_bg)
                                .into(mh.imageview1);
                    }
                }
                // Two recommendations: indices 0 and 1 map to slots 1 and 2.
                if (list.get(position).getSceneShop().getRecommendList().size() == 2) {
                    if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(0).getTitle())){
                        mh.textview1.setText(list.get(position).getSceneShop().getRecommendList().get(0).getTitle());
                    }
                    if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(0).getBrandLogo())){
                        Glide.with(con).load(UrlUtil.IMAGEPATH+list.get(position).getSceneShop().getRecommendList().get(0).getBrandLogo())
                                .placeholder(R.mipmap.shopping_brand_bg)
                                .into(mh.imageview1);
                    }

                    if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(1).getTitle())){
                        mh.textview2.setText(list.get(position).getSceneShop().getRecommendList().get(1).getTitle());
                    }
                    if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(1).getBrandLogo())){
                        Glide.with(con).load(UrlUtil.IMAGEPATH+list.get(position).getSceneShop().getRecommendList().get(1).getBrandLogo())
                                .placeholder(R.mipmap.shopping_brand_bg)
                                .into(mh.imageview2);
                    }
                }
                // Three recommendations: indices 0, 1 and 2 map to slots 1, 2 and 3.
                if (list.get(position).getSceneShop().getRecommendList().size() == 3) {
                    if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(0).getTitle())){
                        mh.textview1.setText(list.get(position).getSceneShop().getRecommendList().get(0).getTitle());
                    }
                    if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(0).getBrandLogo())){
                        Glide.with(con).load(UrlUtil.IMAGEPATH+list.get(position).getSceneShop().getRecommendList().get(0).getBrandLogo())
                                .placeholder(R.mipmap.shopping_brand_bg)
                                .into(mh.imageview1);
                    }

                    if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(1).getTitle())){
                        mh.textview2.setText(list.get(position).getSceneShop().getRecommendList().get(1).getTitle());
                    }
                    if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(1).getBrandLogo())){
                        Glide.with(con).load(UrlUtil.IMAGEPATH+list.get(position).getSceneShop().getRecommendList().get(1).getBrandLogo())
                                .placeholder(R.mipmap.shopping_brand_bg)
                                .into(mh.imageview2);
                    }

                    if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(2).getTitle())){
                        mh.textview3.setText(list.get(position).getSceneShop().getRecommendList().get(2).getTitle());
                    }
                    if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(2).getBrandLogo())){
                        Glide.with(con).load(UrlUtil.IMAGEPATH+list.get(position).getSceneShop().getRecommendList().get(2).getBrandLogo())
                                .placeholder(R.mipmap.shopping_brand_bg)
                                .into(mh.imageview3);
                    }
                }
            }
         // Tag labels are built only when the scene has an image with a non-null radar list; one
         // label is created per radar point.
         if (list.get(position).getSceneShop().getImg() != null){
             if(list.get(position).getSceneShop().getImg().getRadarList() != null){
                     for (int i = 0; i < list.get(position).getSceneShop().getImg().getRadarList().size(); i++) {
                         //标签展示
                         LabelInfo info = new LabelInfo();
                         // The label's first line is the goods name; the second is the price
                         // converted to a string with + "".
                         info.title1Text = list.get(position).getSceneShop().getImg().getRadarList().get(i)
                                 .getGoodsName();
                         info.title2Text = list.get(position).getSceneShop().getImg().getRadarList().get(i)
                                 .getPrice() + "";
                         // radarX and radarY arrive as strings. Float.parseFloat throws
                         // NumberFormatException for text that is not a number and
                         // NullPointerException for null, which would abort the rest of this bind.
                         float x = Float.parseFloat(list.get(position).getSceneShop().getImg()
                                 .getRadarList().get(i).getRadarX());
                         float y = Float.parseFloat(list.get(position).getSceneShop().getImg()
                                 .getRadarList().get(i).getRadarY());
                         // Declared final so the anonymous touch listener can capture it; each
                         // label keeps the shop id of its own radar point.
                         final String shopid = list.get(position).getSceneShop().getImg().getRadarList().get(i)
                                 .getShopId();
                         // Coordinates are treated as percentages and turned into fractions, e.g.
                         // radarX "35" gives pcX 0.35 and radarY "80" gives pcY 0.8.
                         info.pcX = x / 100;
                         info.pcY = y / 100;
                         // A new label view is created and added to rl on every bind call; nothing
                         // in this method removes labels added by an earlier bind of the same
                         // holder.
                         AnimateLabelView label = new AnimateLabelView(con);
                         label.setLabelInfo(info);
                         label.setOnTouchListener(new View.OnTouchListener() {
                                 @Override
                                 public boolean onTouch(View v, MotionEvent event) {
                                 // On ACTION_DOWN the touched label is stored in the adapter-wide
                                 // currLabel field, so it holds the last label pressed in any row.
                                 if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                         currLabel = (AnimateLabelView) v;
                                 }
                                 // The Intent is built and started for whatever touch event
                                 // reaches this listener, carrying the point's id under "shopId".
                                 Intent intent = new Intent(con, IntoGoodShopActivity.class);
                                 intent.putExtra("shopId",shopid);
                                 con.startActivity(intent);
                                 // Returning false leaves the event unconsumed, so it goes on to
                                 // the label's own onTouchEvent.
                                 return false;
                             }
                         });
                         mh.rl.addView(label);
                     }
 }
}
            //更多
            if ((!"".equals(list.get(position).getId())) ||((!"".equals(list.get(position).getTitle())))){
                mh.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(con, MoreActivity.class);
                        intent.putExtra("id",list.get(position).getId());
                        intent.putExtra("title",list.get(position).getTitle());
                        con.startActivity(intent);
                    }
                });
            }
            //点击跳到场景详情
            if (list.get(position).getSceneShop().getImg() != null){
                // Tapping the scene image opens DetailsActivity with the scene shop's id under
                // "id".
                mh.bigimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(con, DetailsActivity.class);
                        intent.putExtra("id",list.get(position).getSceneShop().getId());
                        con.startActivity(intent);
                    }
                });

                //点击跳转到品牌推荐
                if ((list.get(position).getSceneShop().getRecommendList() != null)
                        && list.get(position).getSceneShop().getRecommendList().size() != 0) {
                    // The brand logo listeners are nested inside the scene-image check above, so a
                    // row without a scene image gets no logo listeners even when it has
                    // recommendations. Sizes are matched the same way as for display; an id that
                    // is exactly "" gets no listener.
                    if (list.get(position).getSceneShop().getRecommendList().size() == 1) {
                        if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(0).getShopId())){
                            mh.imageview1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // position is the final bind parameter captured by the
                                    // listener. The first row opens IntoGoodShopActivity with the
                                    // id as an Intent extra. Every other row stores the id in
                                    // SharedPreferences under "shopId" and starts
                                    // GoodsDetailActivity_ with no extras, so the id reaches that
                                    // screen only through the stored preference.
                                    if (position == 0){
                                        Intent intent = new Intent(con, IntoGoodShopActivity.class);
                                        intent.putExtra("shopId",list.get(position).getSceneShop().getRecommendList().get(0).getShopId());
                                        con.startActivity(intent);
                                    }else{
                                        SharedPreferencesUtil.putString(con,"shopId",list.get(position).getSceneShop().getRecommendList().get(0).getShopId());
                                        Intent intent = new Intent(con, GoodsDetailActivity_.class);
                                        con.startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                    // Same routing as above for two logos: imageview1 uses recommendation 0 and
                    // imageview2 uses recommendation 1.
                    if (list.get(position).getSceneShop().getRecommendList().size() == 2) {
                        if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(0).getShopId())){
                            mh.imageview1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (position == 0){
                                        Intent intent = new Intent(con, IntoGoodShopActivity.class);
                                        intent.putExtra("shopId",list.get(position).getSceneShop().getRecommendList().get(0).getShopId());
                                        con.startActivity(intent);
                                    }else{
                                        SharedPreferencesUtil.putString(con,"shopId",list.get(position).getSceneShop().getRecommendList().get(0).getShopId());
                                        Intent intent = new Intent(con, GoodsDetailActivity_.class);
                                        con.startActivity(intent);
                                    }

                                }
                            });
                        }
                        if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(1).getShopId())){
                            mh.imageview2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (position == 0){
                                        Intent intent = new Intent(con, IntoGoodShopActivity.class);
                                        intent.putExtra("shopId",list.get(position).getSceneShop().getRecommendList().get(1).getShopId());
                                        con.startActivity(intent);
                                    }else{
                                        SharedPreferencesUtil.putString(con,"shopId",list.get(position).getSceneShop().getRecommendList().get(1).getShopId());
                                        Intent intent = new Intent(con, GoodsDetailActivity_.class);
                                        con.startActivity(intent);
                                    }
                                }
                            });

                        }
                    }
                    // Same routing for three logos, each ImageView bound to the recommendation at
                    // its matching index 0, 1 or 2.
                    if (list.get(position).getSceneShop().getRecommendList().size() == 3) {
                        if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(0).getShopId())){
                            mh.imageview1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (position == 0){
                                        Intent intent = new Intent(con, IntoGoodShopActivity.class);
                                        intent.putExtra("shopId",list.get(position).getSceneShop().getRecommendList().get(0).getShopId());
                                        con.startActivity(intent);
                                    }else{
                                        SharedPreferencesUtil.putString(con,"shopId",list.get(position).getSceneShop().getRecommendList().get(0).getShopId());
                                        Intent intent = new Intent(con, GoodsDetailActivity_.class);
                                        con.startActivity(intent);
                                    }
                                }
                            });
                        }
                        if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(1).getShopId())){
                            mh.imageview2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (position == 0){
                                        Intent intent = new Intent(con, IntoGoodShopActivity.class);
                                        intent.putExtra("shopId",list.get(position).getSceneShop().getRecommendList().get(1).getShopId());
                                        con.startActivity(intent);
                                    }else{
                                        SharedPreferencesUtil.putString(con,"shopId",list.get(position).getSceneShop().getRecommendList().get(1).getShopId());
                                        Intent intent = new Intent(con, GoodsDetailActivity_.class);
                                        con.startActivity(intent);
                                    }

                                }
                            });
                        }

                        if (!"".equals(list.get(position).getSceneShop().getRecommendList().get(2).getShopId())){
                            mh.imageview3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (position == 0){
                                        Intent intent = new Intent(con, IntoGoodShopActivity.class);
                                        intent.putExtra("shopId",list.get(position).getSceneShop().getRecommendList().get(2).getShopId());
                                        con.startActivity(intent);
                                    }else{
                                        SharedPreferencesUtil.putString(con,"shopId",list.get(position).getSceneShop().getRecommendList().get(2).getShopId());
                                        Intent intent = new Intent(con, GoodsDetailActivity_.class);
                                        con.startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
            }

            }
        }
    }

    /**
     * Adapter-level, not per row; written by every tag label's touch listener on ACTION_DOWN.
     */
    AnimateLabelView currLabel;
    @Override
    public int getItemCount() {
        // Reads the live list, so the count follows whatever the caller's list currently holds.
        return list.size();
    }

    /**
     * Caches the card's views so that binding does no id lookups; the fields are final and are set
     * once in the constructor.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
       //ui内容、控件
        private final TextView title;
        private final TextView englishtitle;
        private final ImageView more;
        private final TextView textview1;
        private final TextView textview2;
        private final TextView textview3;
        private final ImageView bigimage;
        private final TextView bigtext;
        private final ImageView imageview1;
        private final ImageView imageview2;
        private final ImageView imageview3;
        private final RelativeLayout rl;

        public MyHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_wpa);
            englishtitle = (TextView) itemView.findViewById(R.id.tv_wpa1);
            more = (ImageView) itemView.findViewById(R.id.more);
            // textview1–3 with imageview1–3 form the three recommendation slots, filled from
            // recommendation indices 0, 1 and 2.
            textview1 = (TextView) itemView.findViewById(R.id.textview1);
            textview2 = (TextView) itemView.findViewById(R.id.textview2);
            textview3 = (TextView) itemView.findViewById(R.id.textview3);
            bigimage =  (ImageView) itemView.findViewById(R.id.bigimage);
            bigtext = (TextView) itemView.findViewById(R.id.bigtext);
            imageview1 = (ImageView) itemView.findViewById(R.id.imageview1);
            imageview2 = (ImageView) itemView.findViewById(R.id.imageview2);
            imageview3 = (ImageView) itemView.findViewById(R.id.imageview3);
            // The viewMain container; every AnimateLabelView tag created in onBindViewHolder is
            // added here.
            rl = (RelativeLayout) itemView.findViewById(R.id.viewMain);
        }
    }
}
