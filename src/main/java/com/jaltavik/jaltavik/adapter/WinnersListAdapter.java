/*
 * Fills a ListView of prize winners from a list of WinnersListBean rows, building a new view and
 * holder on every getView call. The row whose userId equals the stored "userId" preference is
 * highlighted. While that row is unclaimed (receiveState "0"), its status label gets a click
 * handler that passes the row's rankId to ReceivePrizeActivity when prizeType is "0", and to
 * ReceiverDummyActivity otherwise. Claimed rows show a fixed label on the hx_reject background,
 * and masterState "1" shows a level icon.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.ReceivePrizeActivity;
import com.jaltavik.jaltavik.activity.ReceiverDummyActivity;
import com.jaltavik.jaltavik.bean.WinnersListBean;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.hyphenate.easeui.utils.ImageLoadUtil;

import java.util.List;

public class WinnersListAdapter extends BaseAdapter {
    /**
     * This list is the only data source: getCount returns its size, and getView indexes it by
     * position.
     */
    List<WinnersListBean.DatasBean.RowsBean> list;
    Context context;

    public WinnersListAdapter(Context context, List<WinnersListBean.DatasBean.RowsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on each call and convertView is not used, so every row starts
        // from layout defaults and the highlight below needs no reset for other users' rows.
        View v = View.inflate(context, R.layout.winners_list_adapter, null);
        ViewHolder vh = new ViewHolder();
        vh.winners_list_num = (TextView) v.findViewById(R.id.winners_list_num);
        vh.winners_list_relative = (RelativeLayout) v.findViewById(R.id.winners_list_relative);
        vh.winners_list_type = (TextView) v.findViewById(R.id.winners_list_type);
        vh.winners_list_nickName = (TextView) v.findViewById(R.id.winners_list_nickName);
        vh.winners_list_goodsName = (TextView) v.findViewById(R.id.winners_list_goodsName);
        vh.winners_list_goodsType = (TextView) v.findViewById(R.id.winners_list_goodsType);
        vh.winners_list_photo = (CircleImageView) v.findViewById(R.id.winners_list_photo);
        vh.winners_list_goodsImg = (ImageView) v.findViewById(R.id.winners_list_goodsImg);
        vh.winners_list_level = (ImageView)v.findViewById(R.id.winners_list_level);


        // Highlights the row belonging to the user whose id is stored under the "userId"
        // preference, by comparing it with the row's userId.
        if (SharedPreferencesUtil.getString(context, "userId", "").equals(list.get(position).getUserId())) {
            vh.winners_list_num.setTextColor(Color.WHITE);
            vh.winners_list_nickName.setTextColor(Color.WHITE);
            vh.winners_list_goodsName.setTextColor(Color.WHITE);
            vh.winners_list_goodsType.setTextColor(Color.WHITE);
            vh.winners_list_goodsType.setTextColor(Color.WHITE);


            vh.winners_list_relative.setBackgroundColor(context.getResources().getColor(R.color.onthelist));
            vh.winners_list_type.setBackgroundResource(R.mipmap.hx_white);
            vh.winners_list_goodsType.setTextColor(Color.WHITE);
            vh.winners_list_type.setTextColor(context.getResources().getColor(R.color.newtext_color));


        }

        // The expression is evaluated left to right, so the addition happens before the string
        // join: position 4 gives "5", not "41".
        vh.winners_list_num.setText(position+1+"");
        ImageLoadUtil.imageLoad_Glide(context, vh.winners_list_photo, UrlUtil.IMAGEPATH + list.get(position).getPhoto());
        vh.winners_list_nickName.setText(list.get(position).getNickName());

        com.jaltavik.jaltavik.utils.glide.ImageLoadUtil.imageLoad_GlideThree(vh.winners_list_goodsImg, UrlUtil.IMAGEPATH+list.get(position).getPrizePicSmall());
        vh.winners_list_goodsName.setText(list.get(position).getPrizeName());
        vh.winners_list_goodsType.setText(list.get(position).getPrizeModel());

        // Only receiveState "0" counts as unclaimed; any other value, null included, takes the
        // claimed branch.
        if ("0".equals(list.get(position).getReceiveState())) {



            // The same match as the highlight check: only the matching user's own unclaimed row
            // gets a working label.
            if (SharedPreferencesUtil.getString(context, "userId", "").equals(list.get(position).getUserId())) {

                vh.winners_list_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is read again when clicked, through the captured final position,
                        // so its prizeType at click time chooses the screen.
                        if ("0".equals(list.get(position).getPrizeType())) {
                            Intent intent = new Intent(context, ReceivePrizeActivity.class);
                            intent.putExtra("rankId", list.get(position).getRankId());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ReceiverDummyActivity.class);
                            intent.putExtra("rankId", list.get(position).getRankId());
                            context.startActivity(intent);
                        }


                    }
                });

            }else {
                // Other users' unclaimed rows get the hx_reject background and no click handler.
                vh.winners_list_type.setBackgroundResource(R.mipmap.hx_reject);
            }


        } else {
            vh.winners_list_type.setText("已领取");
            vh.winners_list_type.setTextColor(Color.WHITE);
            vh.winners_list_type.setBackgroundResource(R.mipmap.hx_reject);
        }
        // The icon shows only for "1"; null or any other value hides it.
        if ("1".equals(list.get(position).getMasterState())){
            vh.winners_list_level.setVisibility(View.VISIBLE);
        }else {
            vh.winners_list_level.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * The holder only groups the lookups inside getView and is not stored on the view, so nothing
     * carries it between calls.
     */
    class ViewHolder {
        TextView winners_list_num;
        RelativeLayout winners_list_relative;
        TextView winners_list_type;
        TextView winners_list_nickName;
        TextView winners_list_goodsName;
        TextView winners_list_goodsType;
        CircleImageView winners_list_photo;
        ImageView winners_list_goodsImg;
        ImageView winners_list_level;

    }
}
