/*
 * Lets the user search a set of friends by nickname and open a chat with one of them. The
 * "friends" extra is read once in initViews. After each edit of the search box, searchFriends
 * posts those ids to the server and keeps only the returned rows whose nickname contains the typed
 * text. It then rebuilds the adapter and shows rl_fill when nothing matched. Tapping a row starts
 * ChatActivity with that friend's id.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.SearchFriendAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.SearchFriendsBean;
import com.jaltavik.jaltavik.easechat.ui.ChatActivity;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.search_friend_activity)
public class SearchFriendActivity extends BaseActivity {

    @ViewById
    protected RelativeLayout rl_cancle;
    @ViewById
    protected EditText edit_search_friend;
    @ViewById
    protected RelativeLayout rl_fill;
    @ViewById
    protected RecyclerView search_friends_recycleview;
    private ArrayList<SearchFriendsBean.DatasBean.RowsBean> friendsList;
    private SearchFriendAdapter searchFriendAdapter;
    private String friends;

    @Override
    protected void initViews() {
        // The extra is sent unchanged as the "ids" parameter; when it is null or empty, typing
        // never triggers a request.
        friends = getIntent().getStringExtra("friends");
        search_friends_recycleview.setLayoutManager(new LinearLayoutManager(mActivity));

        // Only afterTextChanged acts, so each single edit, including deleting characters, fetches
        // the whole friend set again and filters it on the client.
        edit_search_friend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(friends)) {
                    searchFriends();
                }
            }
        });
    }

    private void searchFriends() {
        HashMap<String, Object> friendsMap = new HashMap<>();
        friendsMap.put("ids", friends);
        OkHttpUtil.post_execute(UrlUtil.GETFRIENDS, friendsMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                SearchFriendsBean searchFriendsBean = gson.fromJson(result, SearchFriendsBean.class);
                // Only code "0" touches the screen; any other code leaves the previous results and
                // rl_fill as they were.
                if ("0".equals(searchFriendsBean.getCode())) {
                    List<SearchFriendsBean.DatasBean.RowsBean> rows = searchFriendsBean.getDatas().getRows();
                    // A fresh list is built for each response, and the click listener below reads
                    // this field, so it always indexes the latest results.
                    friendsList = new ArrayList<>();
                    for (int i = 0; i < rows.size(); i++) {
                        // The match is a case-sensitive substring test against the trimmed query,
                        // so "an" keeps "Dan" but not "DAN".
                        if (rows.get(i).getNickName().contains(edit_search_friend.getText().toString().trim())) {
                            friendsList.add(rows.get(i));
                        }
                    }
                    // An empty query matches every nickname through contains(""), so clearing here
                    // shows no rows instead of all of them.
                    if ("".equals(edit_search_friend.getText().toString().trim())) {
                        friendsList.clear();
                    }
                    if (friendsList.size() > 0) {
                        rl_fill.setVisibility(View.GONE);
                    } else {
                        rl_fill.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is set on every response rather than updating the old one.
                    searchFriendAdapter = new SearchFriendAdapter(mActivity, friendsList);
                    search_friends_recycleview.setAdapter(searchFriendAdapter);
                    searchFriendAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                            Intent intent = new Intent(mActivity, ChatActivity.class);
                            // position indexes friendsList, the same list this adapter was built
                            // from.
                            intent.putExtra("userId", friendsList.get(position).getId());
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * AndroidAnnotations binds this method by its name to the view with id rl_cancle.
     */
    @Click
    protected void rl_cancle() {
        finish();
    }
}
