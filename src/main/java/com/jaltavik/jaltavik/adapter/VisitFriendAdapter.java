/*
 * Binds a RecyclerView of ranked prize rows, each showing a 1-based rank, the user's nickname and
 * portrait, the prize name, model and small picture, and a summed E-coin total. The row's type
 * code picks one of four styles. "11" and "10" use white text on the onthelist background. "01"
 * and "00" use dark text and colour only the coin number through an HTML font tag.
 * VisitFriendViewHolder looks up its child views once when it is built, and onBindData fills them
 * from the row at the given position, with a separate masterState flag toggling a badge image.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.CuurentListBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.hyphenate.easeui.utils.ImageLoadUtil;

import java.util.List;

/**
 * The constructor takes a raw List, so every element is cast to RowsBean only when onBindData
 * reads it; a list holding other types fails at bind time, not at construction.
 */
public class VisitFriendAdapter extends BaseRecycleViewAdapter<CuurentListBean.DatasBean.RowsBean, VisitFriendAdapter.VisitFriendViewHolder> {
    public VisitFriendAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected VisitFriendViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored here and in onBindData.
        return new VisitFriendViewHolder(inflate(R.layout.visit_friend_item));
    }

    @Override
    protected void onBindData(VisitFriendViewHolder holder, final int position, int viewType) {
        // Keeps this holder out of reuse, so colours set by one type branch are never carried into
        // a row whose type hits the else branch, which changes only the coin text.
        holder.setIsRecyclable(false);
        CuurentListBean.DatasBean.RowsBean rowsBean=mDataList.get(position);
        // Rank is 1-based: position 0 shows "1" and position 9 shows "10".
        holder.tv_num_visit.setText(String.valueOf(position+1));
        holder.tv_visit_nick.setText(rowsBean.getNickName());
        // The URL is IMAGEPATH followed by the row's relative photo path; a null path is appended
        // as the text "null".
        ImageLoadUtil.imageLoad_Glide(mContext
                ,holder.iv_portrait, UrlUtil.IMAGEPATH+ rowsBean.getPhoto());
        holder.tv_goods_name.setText(rowsBean.getPrizeName());
        holder.tv_goods_script.setText(rowsBean.getPrizeModel());

        com.jaltavik.jaltavik.utils.glide.ImageLoadUtil.imageLoad_Glide(holder.iv_bg_goods,
                UrlUtil.IMAGEPATH+ rowsBean.getPrizePicSmall());
        // Each branch compares the literal against the type with equals, so a null type reaches
        // the else branch without throwing.
        String type=rowsBean.getType();
            if ("11".equals(type)){
                LogUtils.e("logtag","11");
                //最优奖池
                holder.tv_num_visit.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_visit_nick.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_goods_name.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_goods_script.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.onthelist));
                // This is plain text with no markup, so for sumEden 25 the whole line, number
                // included, is drawn in white.
                holder.tv_get_visitmoney.setText("收获"+String.valueOf(rowsBean.getSumEden())+"个E币");
                holder.tv_get_visitmoney.setTextColor(mContext.getResources().getColor(R.color.white));
            }else if ("01".equals(type)){
                //精选奖池中奖的
                LogUtils.e("logtag","01");
                holder.tv_num_visit.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_visit_nick.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_goods_name.setTextColor(mContext.getResources().getColor(R.color.black));
                // Unlike "00", the goods name stays black here and only the model line uses
                // not_certify.
                holder.tv_goods_script.setTextColor(mContext.getResources().getColor(R.color.not_certify));
                holder.rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                // Html.fromHtml colours only the number. For sumEden 25 the "25" shows in #0796FE
                // and the rest in black_text, set below.
                String eString="收获"+"<font color='#0796FE'>"+String.valueOf(rowsBean.getSumEden())+"</font>"+"个E币";
                holder.tv_get_visitmoney.setText(Html.fromHtml(eString));
                holder.tv_get_visitmoney.setTextColor(mContext.getResources().getColor(R.color.black_text));
            }else if ("10".equals(type)){
                LogUtils.e("logtag","10");
                //最优奖池未中奖的
                holder.tv_num_visit.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_visit_nick.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_goods_name.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_goods_script.setTextColor(mContext.getResources().getColor(R.color.white));
                // The styling matches the "11" branch exactly; only the log tag differs.
                holder.rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.onthelist));
                holder.tv_get_visitmoney.setText("收获"+String.valueOf(rowsBean.getSumEden())+"个E币");
                holder.tv_get_visitmoney.setTextColor(mContext.getResources().getColor(R.color.white));
            }else if ("00".equals(type)){
                LogUtils.e("logtag","00");
                //精选奖池未中奖的
                holder.tv_num_visit.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_visit_nick.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_goods_name.setTextColor(mContext.getResources().getColor(R.color.not_certify));
                holder.tv_goods_script.setTextColor(mContext.getResources().getColor(R.color.not_certify));
                // The noton background and the greyed goods name set these rows apart from the
                // "01" rows, which sit on white.
                holder.rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.noton));
                String Str="收获"+"<font color='#0796FE'>"+String.valueOf(rowsBean.getSumEden())+"</font>"+"个E币";
                holder.tv_get_visitmoney.setText(Html.fromHtml(Str));
                holder.tv_get_visitmoney.setTextColor(mContext.getResources().getColor(R.color.black_text));
            }else {
                // Only the coin text changes here; colours and background stay as inflated from
                // the layout.
                holder.tv_get_visitmoney.setText("错误的状态码");
            }

        String masterState=rowsBean.getMasterState();
        // The badge is hidden only for "0"; null or any other value shows it, the opposite default
        // to WinnersListAdapter, which shows its level icon only for "1".
        if ("0".equals(masterState)){
            holder.iv_post_daren_logo.setVisibility(View.GONE);
        }else {
            holder.iv_post_daren_logo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each child is found by id and cast once, when the holder is built, so binding touches only
     * these fields.
     */
    public static class VisitFriendViewHolder extends BaseRecycleViewHolder{

        public  TextView tv_num_visit;
        public  TextView tv_visit_nick;
        public  TextView tv_get_visitmoney;
        public  TextView tv_goods_name;
        public  TextView tv_goods_script;
        public  CircleImageView iv_portrait;
        public  ImageView iv_bg_goods;
        public  ImageView iv_post_daren_logo;
        public  RelativeLayout rl_item;
        public VisitFriendViewHolder(View itemView) {
            super(itemView);
            tv_num_visit=(TextView) $(R.id.tv_num_visit);
            tv_visit_nick=(TextView) $(R.id.tv_visit_nick);
            tv_get_visitmoney=(TextView) $(R.id.tv_get_visitmoney);
            tv_goods_name=(TextView) $(R.id.tv_goods_name);
            tv_goods_script=(TextView) $(R.id.tv_goods_script);
            iv_portrait=(CircleImageView) $(R.id.iv_portrait);
            iv_bg_goods=(ImageView) $(R.id.iv_bg_goods);
            iv_post_daren_logo=(ImageView) $(R.id.iv_post_daren_logo);
            rl_item=(RelativeLayout) $(R.id.rl_item);
        }
    }
}
