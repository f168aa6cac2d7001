/*
 * Binds ranked history rows to a RecyclerView, showing each row's rank from its position, the
 * user's nickname and avatar, a prize name, model and picture, and a total E-coin amount. The base
 * class supplies the header view, data list, context and header view type. onCreateItemViewHolder
 * hands back either the header holder or a freshly inflated row, and onBindData fills a row. The
 * row whose user id matches the "userId" stored in shared preferences gets a highlighted
 * background and white text. Every other row gets the layout's own colors back, from values each
 * holder captured when it was built.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.HistoryBean;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.hyphenate.easeui.utils.ImageLoadUtil;

import java.util.List;

public class HistoryAdapter extends BaseRecycleViewAdapter<HistoryBean.DatasBean.RowsBean,HistoryAdapter.HistoryViewHolder> {



    public HistoryAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected HistoryViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The header type reuses the base class's single mHeaderView instead of inflating; every
        // other type gets a new visit_friend_item layout.
        if (viewType == ITEM_HEADER) {
            return new HistoryViewHolder(mHeaderView);
        }else {
            return new HistoryViewHolder(inflate(R.layout.visit_friend_item));
        }
    }

    @Override
    protected void onBindData(HistoryViewHolder holder, int position,int viewType) {
        HistoryBean.DatasBean.RowsBean rowsBean = mDataList.get(position);
        // Rank is one-based: position 0 shows "1" and position 4 shows "5".
        holder.tv_num_visit.setText(String.valueOf(position+1));
        holder.tv_visit_nick.setText(rowsBean.getNickName());
        holder.tv_goods_name.setText(rowsBean.getPrizeName());
        holder.tv_goods_script.setText(rowsBean.getPrizeModel());
        // The avatar goes through the easeui ImageLoadUtil and the prize picture through the app's
        // own glide helper; both prefix the relative path with UrlUtil.IMAGEPATH.
        ImageLoadUtil.imageLoad_Glide(mContext,holder.iv_portrait
                ,UrlUtil.IMAGEPATH+rowsBean.getPhoto());
        com.jaltavik.jaltavik.utils.glide.ImageLoadUtil.imageLoad_Glide(holder.iv_bg_goods,UrlUtil.IMAGEPATH+rowsBean.getPrizePicSmall());
        String masterState = rowsBean.getMasterState();
        // Only the exact string "1" shows the logo, and null or any other value hides it; calling
        // equals on the literal keeps a null state from throwing.
        if("1".equals(masterState)){
            holder.iv_post_daren_logo.setVisibility(View.VISIBLE);
        }else{
            holder.iv_post_daren_logo.setVisibility(View.GONE);
        }
        // Read from preferences on every bind, with "" as the default when nothing is stored.
        String userId = SharedPreferencesUtil.getString(mContext, "userId", "");
        // Both branches set the background and every text color, because a reused holder may still
        // carry the highlighted look from an earlier row.
        if(userId.equals(rowsBean.getUserId())){
            holder.rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.onthelist));
            holder.tv_num_visit.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_visit_nick.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_goods_name.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_goods_script.setTextColor(mContext.getResources().getColor(R.color.white));
            // There is no font tag here, so the whole text, number included, takes the white color
            // set on the view just after.
            String eString = "收获"+String.valueOf(rowsBean.getSumEden())+"个E币";
            holder.tv_get_visitmoney.setText(Html.fromHtml(eString));
            holder.tv_get_visitmoney.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            holder.rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.tv_num_visit.setTextColor(holder.numColors);
            holder.tv_visit_nick.setTextColor(holder.nickColors);
            holder.tv_goods_name.setTextColor(holder.goodsNameColors);
            holder.tv_goods_script.setTextColor(holder.goodsScriptColors);
            holder.tv_get_visitmoney.setTextColor(holder.moneyColors);
            // Example: a sum of 12 puts 12 inside a #0796FE font tag, so after Html.fromHtml only
            // the number is blue and the rest keeps moneyColors.
            String eString = "收获<font color='#0796FE'>"+String.valueOf(rowsBean.getSumEden())+"</font>个E币";
            holder.tv_get_visitmoney.setText(Html.fromHtml(eString));

        }
    }

    /**
     * Caches the row's views plus the text colors the layout gave them, which the non-highlighted
     * branch of onBindData restores.
     */
    public static class HistoryViewHolder extends BaseRecycleViewHolder{

        public TextView tv_num_visit;
        public TextView tv_visit_nick;
        public TextView tv_get_visitmoney;
        public TextView tv_goods_name;
        public TextView tv_goods_script;
        public CircleImageView iv_portrait;
        public ImageView iv_bg_goods;
        public ImageView iv_post_daren_logo;
        public RelativeLayout rl_item;
        public ColorStateList numColors, nickColors, moneyColors, goodsNameColors, goodsScriptColors;


        public HistoryViewHolder(View itemView) {
            super(itemView);
           tv_num_visit = (TextView) $(R.id.tv_num_visit);
            tv_visit_nick = (TextView) $(R.id.tv_visit_nick);
            tv_get_visitmoney = (TextView) $(R.id.tv_get_visitmoney);
            tv_goods_name = (TextView) $(R.id.tv_goods_name);
            tv_goods_script = (TextView) $(R.id.tv_goods_script);
            iv_portrait = (CircleImageView) $(R.id.iv_portrait);
            iv_bg_goods = (ImageView) $(R.id.iv_bg_goods);
            iv_post_daren_logo = (ImageView) $(R.id.iv_post_daren_logo);
            rl_item = (RelativeLayout) $(R.id.rl_item);
            // Captured right after lookup, before any bind can change them, so they hold the
            // layout's original colors; reading them later could capture the highlight white
            // instead.
            numColors = tv_num_visit.getTextColors();
            nickColors = tv_visit_nick.getTextColors();
            moneyColors = tv_get_visitmoney.getTextColors();
            goodsNameColors = tv_goods_name.getTextColors();
            goodsScriptColors = tv_goods_script.getTextColors();

        }
    }
}
