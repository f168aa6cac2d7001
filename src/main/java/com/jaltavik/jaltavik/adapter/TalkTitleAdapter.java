/*
 * Binds talk title items to rows showing each item's name, and hides the row of the item named
 * "我的校园".
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.TalkTitleBean;

import java.util.List;

public class TalkTitleAdapter extends BaseRecycleViewAdapter<TalkTitleBean.DatasBean, TalkTitleAdapter.TalkTitleViewHolder> {

    public TalkTitleAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected TalkTitleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TalkTitleViewHolder(inflate(R.layout.talk_title_item));
    }

    @Override
    protected void onBindData(TalkTitleViewHolder holder, int position, int viewType) {
        TalkTitleBean.DatasBean datasBean = mDataList.get(position);
        // The item named exactly "我的校园" gets a GONE row with its text left unset. Every other item
        // sets VISIBLE again, so a holder reused from the hidden row shows up.
        if ("我的校园".equals(datasBean.getName())) {
            holder.rl_talk_title.setVisibility(View.GONE);
        }else {
            holder.rl_talk_title.setVisibility(View.VISIBLE);
            holder.tv_talk_title_content.setText(datasBean.getName());
        }
    }

    public static class TalkTitleViewHolder extends BaseRecycleViewHolder {
        /**
         * Field initializers run after super(itemView) returns, so $ looks views up only once the
         * base holder constructor has finished.
         */
        public TextView tv_talk_title_content = $(R.id.tv_talk_title_content);
        public RelativeLayout rl_talk_title = $(R.id.rl_talk_title);

        public TalkTitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
