/*
 * Shows the contacts tab as one list: three fixed entry rows (new friends, groups, chat rooms),
 * then one row per friend. onResume fetches friend names from the Hyphenate server on a worker
 * thread and passes them to setContactsMap. setContactsMap republishes the names through the
 * static listUser and userString, then posts refresh to the UI thread. refresh rebuilds the users
 * list in place, and both the click listener and ContactAdapter index that list by position. The
 * adapter is created in onCreate, so refresh can only run after it.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.SearchFriendActivity_;
import com.jaltavik.jaltavik.easechat.Constant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录: 顶部是新的朋友、群聊、聊天室三个入口, 下面是全部好友, 点好友进入单聊
 */
public class ContactListFragment extends Fragment {

    /** 全部好友的用户名, 加好友、建群选人、转发和个人主页都读它 */
    public static ArrayList<String> listUser = new ArrayList<>();
    /** 全部好友的用户名, 以逗号连接 */
    public static String userString = "";

    /**
     * One instance for the fragment's lifetime: the adapter holds it, so it is cleared and
     * refilled, never replaced.
     */
    private final List<EaseUser> users = new ArrayList<>();
    /**
     * Null until the first fetch arrives; until then refresh shows only the three entry rows.
     */
    private Map<String, EaseUser> contactsMap;
    private ContactAdapter adapter;

    /**
     * MessagePage 在后台线程取到好友后调用
     */
    public void setContactsMap(Map<String, EaseUser> contactsMap) {
        this.contactsMap = contactsMap;
        // Both statics are replaced on each call, not edited: friends a and b give listUser [a, b]
        // and userString "a,b", while an empty map gives an empty list and "".
        listUser = new ArrayList<>(contactsMap.keySet());
        userString = TextUtils.join(",", listUser);
        // When the fragment is detached getActivity returns null, so contactsMap and the statics
        // still update but the list is only redrawn by the next onCreateView.
        Activity activity = getActivity();
        if (activity != null) {
            // The caller may be on a worker thread, while the users list and adapter must only be
            // touched on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ContactAdapter(getActivity(), users);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_fragment_contact_list, container, false);
        view.findViewById(R.id.search_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the current comma-joined friend names as the
                // "friends" extra.
                startActivity(new Intent(getActivity(), SearchFriendActivity_.class).putExtra("friends", userString));
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow users as last built by refresh, so entry rows are told apart
                // from friends by their fixed usernames.
                String username = users.get(position).getUsername();
                if (Constant.NEW_FRIENDS_USERNAME.equals(username)) {
                    startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
                } else if (Constant.GROUP_USERNAME.equals(username)) {
                    startActivity(new Intent(getActivity(), GroupsActivity.class));
                } else if (Constant.CHAT_ROOM.equals(username)) {
                    startActivity(new Intent(getActivity(), PublicChatRoomsActivity.class));
                } else {
                    // Any other row is a friend, and its username becomes the chat's userId.
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", username));
                }
            }
        });
        // Draws the entry rows at once, plus any friends already fetched.
        refresh();
        return view;
    }

    /** 从新的朋友等页面回来时重读好友: 刚同意的好友也要列出来 */
    @Override
    public void onResume() {
        super.onResume();
        new Thread() {
            @Override
            public void run() {
                try {
                    // LinkedHashMap keeps friends in the order the server returned them.
                    Map<String, EaseUser> contacts = new LinkedHashMap<>();
                    for (String name : EMClient.getInstance().contactManager().getAllContactsFromServer()) {
                        contacts.put(name, new EaseUser(name));
                    }
                    setContactsMap(contacts);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void refresh() {
        users.clear();
        // These three rows must stay first and stay three: onItemClick matches them by username,
        // and ContactAdapter treats positions below 3 as entry rows. With two friends, users holds
        // five items and the friends sit at positions 3 and 4.
        users.add(new EaseUser(Constant.NEW_FRIENDS_USERNAME, getString(R.string.chat_new_friends)));
        users.add(new EaseUser(Constant.GROUP_USERNAME, getString(R.string.chat_groups)));
        users.add(new EaseUser(Constant.CHAT_ROOM, getString(R.string.chat_rooms)));
        if (contactsMap != null) {
            users.addAll(contactsMap.values());
        }
        adapter.notifyDataSetChanged();
    }

    private static class ContactAdapter extends ArrayAdapter<EaseUser> {

        ContactAdapter(Context context, List<EaseUser> users) {
            super(context, R.layout.em_row_contact, users);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 好友行的头像由网络回填, 不复用行以免串到入口行上
            View view = LayoutInflater.from(getContext()).inflate(R.layout.em_row_contact, parent, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            EaseUser user = getItem(position);
            // Entry rows show the nickname set in refresh; friend rows, avatar included, are
            // filled by EaseUserUtils from the username.
            if (position < 3) {
                name.setText(user.getNick());
            } else {
                EaseUserUtils.setUserMessage(getContext(), user.getUsername(), (ImageView) view.findViewById(R.id.avatar), name);
            }
            return view;
        }
    }
}
