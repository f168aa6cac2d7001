/*
 * Binds a list of rows to a RecyclerView. Each entry is cast to CuurentListBean.DatasBean.RowsBean
 * and shown with its 1-based rank, nickname, avatar, prize name, model and small picture, then
 * restyled by its type code. MyViewHolder looks up the row's views once and keeps the money text's
 * original colors, so binding can restore them after a white-text style. An optional
 * OnItemClickLitener, set through setOnItemClickLitener, receives clicks and long clicks with the
 * row's current layout position.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.CuurentListBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class RecylerAdpater extends RecyclerView.Adapter<RecylerAdpater.MyViewHolder> {

    /**
     * Raw list held by reference, so the compiler does not check element types; onBindViewHolder
     * needs every element to be a RowsBean.
     */
    private List items;
    private Context mContext;
    public RecylerAdpater(Context context, List items){
        this.items=items;
        this.mContext = context;
    }


    @Override
    public int getItemCount(){
        // Read from the list on every call, so outside changes to the list show once the adapter
        // is notified.
        return items.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType){
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed only so the layout's root sizes are applied.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.visit_friend_item,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position){
        // Throws ClassCastException if this position holds any other type.
        CuurentListBean.DatasBean.RowsBean rowsBean = (CuurentListBean.DatasBean.RowsBean) items.get(position );
        // The rank is the bind position plus one, not a row field: position 0 shows "1", position
        // 4 shows "5".
        holder.tv_num_visit.setText(String.valueOf(position + 1));
        holder.tv_visit_nick.setText(rowsBean.getNickName());
        //通过url 加载头像
        ImageLoadUtil.imageLoad_Glide(holder.iv_portrait,UrlUtil.IMAGEPATH +  rowsBean.getPhoto());

        holder.tv_goods_name.setText(rowsBean.getPrizeName());
        holder.tv_goods_script.setText(rowsBean.getPrizeModel());
        // The prize picture path is appended to the same prefix as the avatar.
        ImageLoadUtil.imageLoad_Glide(holder.iv_bg_goods,UrlUtil.IMAGEPATH +  rowsBean.getPrizePicSmall());


        //根据获取到的type字段的值来设置不同的显示情况
        String type = rowsBean.getType();
        LogUtils.e("PWJTYPE",type + "这是打印出来的type字段");
        // Each of the four known codes sets every text color, the row background and the money
        // text, so a reused holder carries nothing over from its previous row.
        switch (type){
            // Black text with a white background; the goods description uses not_certify. The
            // money line is HTML, so only the sum gets the inline font color: with getSumEden 30
            // it reads 收获, then 30 in that color, then 个E币.
            case "01":
                holder.tv_num_visit.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_visit_nick.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_goods_name.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_goods_script.setTextColor(mContext.getResources().getColor(R.color.not_certify));
                holder.rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                String eString = "收获"+
                        "<font color='#0796FE'>"+String.valueOf(rowsBean.getSumEden())+"</font>"+
                        "个E币";
                holder.tv_get_visitmoney.setText(Html.fromHtml(eString));
                // Restores the layout's own color for the uncolored part of the line, since a "10"
                // or "11" bind may have left this TextView white.
                holder.tv_get_visitmoney.setTextColor(holder.defaultMoneyColor);
                break;
            // Inverted style: white text on the onthelist background, and the money line is plain
            // text with no inline color.
            case "10":
                holder.tv_num_visit.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_visit_nick.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_goods_name.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_goods_script.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.onthelist));
                holder.tv_get_visitmoney.setText("收获"+String.valueOf(rowsBean.getSumEden())+"个E币");
                holder.tv_get_visitmoney.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
                // Styled exactly like "10".
                case "11":
                    holder.tv_num_visit.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_visit_nick.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_goods_name.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_goods_script.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.onthelist));
                    holder.tv_get_visitmoney.setText("收获"+String.valueOf(rowsBean.getSumEden())+"个E币");
                    holder.tv_get_visitmoney.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
            // Same as "01" except the goods name also uses not_certify and the background is
            // noton.
            case "00":
                holder.tv_num_visit.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_visit_nick.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_goods_name.setTextColor(mContext.getResources().getColor(R.color.not_certify));
                holder.tv_goods_script.setTextColor(mContext.getResources().getColor(R.color.not_certify));
                holder.rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.noton));
                String eString1 = "收获"+
                        "<font color='#0796FE'>"+String.valueOf(rowsBean.getSumEden())+"</font>"+
                        "个E币";
                holder.tv_get_visitmoney.setText(Html.fromHtml(eString1));
                holder.tv_get_visitmoney.setTextColor(holder.defaultMoneyColor);
                break;

            // Any other code runs none of the styling above, so the row keeps the colors and money
            // text from its last bind or from the layout.
            default:
                break;
        }
        String masterState = rowsBean.getMasterState();
        // "0".equals also handles null: a null or any value other than "0" shows the logo.
        if ("0".equals(masterState)){

            holder.iv_post_daren_logo.setVisibility(View.GONE);
        }else {
            holder.iv_post_daren_logo.setVisibility(View.VISIBLE);
        }
        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            // Listeners are attached only when a callback is set at bind time, so rows bound while
            // none was set stay unclickable until they are bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is read at click time instead of capturing the bind position,
                    // which can go stale after items are inserted or moved without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning true consumes the long press, so a plain click is not also
                    // delivered.
                    return true;
                }
            });
        }

    }


    /**
     * Holds the item's view lookups so that each bind only sets values and does not search the
     * view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        /**
         * 排名字段
         */
        public TextView tv_num_visit;
        /**
         * 头像
         */
        public  CircleImageView  iv_portrait;
        /**
         * 昵称
         */
        public TextView tv_visit_nick;
        /**
         * 收获的E币
         */
        public TextView tv_get_visitmoney;
        /**
         * 商品背景图
         */
        public ImageView iv_bg_goods;
        /**
         * 商品名称
         */
        public TextView tv_goods_name;
        /**
         * 商品描述
         */
        public TextView tv_goods_script;
        /**
         * 是否是达人logo
         */
        public ImageView iv_post_daren_logo;


        public RelativeLayout rl_item;

        /**
         * The money TextView's color state list as the layout defines it, captured before any bind
         * changes it.
         */
        private ColorStateList defaultMoneyColor;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_num_visit = (TextView) itemView.findViewById(R.id.tv_num_visit);
            iv_portrait = (CircleImageView) itemView.findViewById(R.id.iv_portrait);
            tv_visit_nick = (TextView) itemView.findViewById(R.id.tv_visit_nick);
            tv_get_visitmoney = (TextView) itemView.findViewById(R.id.tv_get_visitmoney);
            // Read right after the lookup, before onBindViewHolder can call setTextColor on this
            // view.
            defaultMoneyColor = tv_get_visitmoney.getTextColors();
            iv_bg_goods = (ImageView) itemView.findViewById(R.id.iv_bg_goods);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_script = (TextView) itemView.findViewById(R.id.tv_goods_script);
            iv_post_daren_logo = (ImageView) itemView.findViewById(R.id.iv_post_daren_logo);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * 条目点击事件回调接口
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view , int position);
    }

    /**
     * Read both at bind time, to decide whether to attach listeners, and again inside each click
     * handler.
     */
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
