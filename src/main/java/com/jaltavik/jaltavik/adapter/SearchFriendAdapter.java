/*
 * Shows a friend-search result list in which each row gets an avatar and the friend's nickname.
 * BaseRecycleViewAdapter supplies the data list and calls the create and bind hooks. The view
 * holder finds both views once, when its row is inflated.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.SearchFriendsBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.CircleImageView;

import java.util.List;

/**
 * 搜索朋友adapter
 */

public class SearchFriendAdapter extends BaseRecycleViewAdapter<SearchFriendsBean.DatasBean.RowsBean,SearchFriendAdapter.SearchFriendsViewHolder> {

    public SearchFriendAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected SearchFriendsViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new SearchFriendsViewHolder(inflate(R.layout.serach_friends_adapter));
    }

    @Override
    protected void onBindData(SearchFriendsViewHolder viewHolder, int position, int viewType) {
        SearchFriendsBean.DatasBean.RowsBean datasBean = mDataList.get(position);
        // The URL is built by plain concatenation, so a null photo value gives a URL ending in
        // "null" rather than an error here.
        ImageLoadUtil.imageLoad_Glide(viewHolder.circle_search_friends, UrlUtil.IMAGEPATH+datasBean.getPhoto());
        viewHolder.tv_search_friends_name.setText(datasBean.getNickName());
    }

    public static class SearchFriendsViewHolder extends BaseRecycleViewHolder{
        public CircleImageView circle_search_friends;
        public TextView tv_search_friends_name;
        public SearchFriendsViewHolder(View itemView) {
            super(itemView);
            circle_search_friends = (CircleImageView) $(R.id.circle_search_friends);
            tv_search_friends_name = (TextView) $(R.id.tv_search_friends_name);
        }
    }
}
