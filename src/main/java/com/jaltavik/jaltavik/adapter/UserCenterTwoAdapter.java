/*
 * Lists posts grouped by day. Each item shows the day and year.month taken from the day string,
 * and a nested list filled by a new UserCenterListViewAdapter over that day's posts. userType is
 * passed through unchanged for the rows' badge rule.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.UserCenterTwoBean;
import com.jaltavik.jaltavik.view.MyListView;

import java.util.List;

public class UserCenterTwoAdapter extends RecyclerView.Adapter<UserCenterTwoAdapter.UserCenterTwoHolder>{
    Context context;
    List<UserCenterTwoBean.DatasBean> list;
    /**
     * Only the most recently created holder is kept here; it is overwritten on each
     * onCreateViewHolder.
     */
    private UserCenterTwoHolder userCenterTwoHolder;
    private String userType;


    public UserCenterTwoAdapter(Context context, List<UserCenterTwoBean.DatasBean> list, String userType) {
        this.context = context;
        this.list = list;
        this.userType=userType;
    }


    @Override
    public UserCenterTwoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        userCenterTwoHolder = new UserCenterTwoHolder(LayoutInflater.from(context).inflate(R.layout.usercentertwoadapter, parent, false));
        return userCenterTwoHolder;
    }

    @Override
    public void onBindViewHolder(UserCenterTwoHolder holder, int position) {
        // Holders are not recycled, so a nested list never gets reused for another day.
        holder.setIsRecyclable(false);
        // For a "yyyy-MM-dd" day, characters 8 to 9 give "dd", and the next line gives "yyyy.MM".
        holder.darenadapter_date.setText(list.get(position).getDay().substring(8,10));
        holder.darenadapter_yearandmouth.setText(list.get(position).getDay().substring(0,4)+"."+list.get(position).getDay().substring(5,7));
        // A new inner adapter on every bind shares this day's post list, so collect and like
        // changes update those objects.
        UserCenterListViewAdapter userCenterListViewAdapter = new UserCenterListViewAdapter(context, list.get(position).getPosts(),userType);
        holder.myListView.setAdapter(userCenterListViewAdapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class UserCenterTwoHolder extends RecyclerView.ViewHolder{
        private final TextView darenadapter_date;
        private final TextView darenadapter_yearandmouth;
        private final MyListView myListView;

        public UserCenterTwoHolder(View itemView) {
            super(itemView);
            darenadapter_date = (TextView)itemView.findViewById(R.id.darenadapter_date);
            darenadapter_yearandmouth = (TextView)itemView.findViewById(R.id.darenadapter_yearandmouth);
            myListView = (MyListView) itemView.findViewById(R.id.mylistview);
        }
    }

}
