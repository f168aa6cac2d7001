/*
 * Builds the messaging screen: a pager of three child fragments (conversations, contacts, find)
 * under a tab strip, and a popup from the add icon offering add-contact, create-group and scan. It
 * also registers a local broadcast receiver that refreshes the conversation list on group changes.
 * All of this is set up in initView only when a non-empty "userId" is stored; otherwise the bare
 * layout is returned. When a token is stored, contacts are fetched from the server on a background
 * thread and handed both to the contact fragment and to the local database. The receiver is
 * unregistered in onDestroy.
 */
package com.jaltavik.jaltavik.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.MainActivity;
import com.jaltavik.jaltavik.activity.UserCenterTwoActivity;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.easechat.db.DemoDBManager;
import com.jaltavik.jaltavik.easechat.ui.AddContactActivity;
import com.jaltavik.jaltavik.easechat.ui.ContactListFragment;
import com.jaltavik.jaltavik.easechat.ui.ConversationListFragment;
import com.jaltavik.jaltavik.easechat.ui.CreateGroupActivity;
import com.jaltavik.jaltavik.easechat.ui.FindFragment;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.view.NoScrollViewPager;
import com.jaltavik.jaltavik.view.PagerSlidingTabStrip;
import com.jaltavik.jaltavik.view.PopWinContect;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * It implements OnDismissListener so that any dismissal of the popup restores full window alpha
 * through onDismiss.
 */
public class MessagePage extends BaseFragment implements PopupWindow.OnDismissListener {

    private ImageView iv_add_concact;

    /**
     * Created on the first tap of iv_add_concact and reused on later taps.
     */
    private PopWinContect popWinContect;

    private NoScrollViewPager message_viewpage;

    private PagerSlidingTabStrip message_tabs;

    /**
     * Read from preferences in initView. An empty value leaves the fragments, the popup and the
     * receiver all unset.
     */
    private String userId;

    /**
     * 消息碎片列表
     */
    private ArrayList<Fragment> messageFragments;

    /**
     * tab名称
     */
    private String[] tabNames = {"消息", "通讯录", "发现",};

    /**
     * 会话列表碎片
     */
    private ConversationListFragment conversationListFragment;
    /**
     * 联系人碎片
     */
    private ContactListFragment contactListFragment;
    /**
     * 发现碎片
     */
    private FindFragment findFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Handles the result of scan(), which starts the scanner with request code 0. The code is
        // not checked, and the first 7 characters of the text are stripped before it is used as
        // the id; a shorter text is ignored.
        if (resultCode == activity.RESULT_OK) {
            Intent intent = new Intent(getActivity(), UserCenterTwoActivity.class);
            String result = data.getExtras().getString("result");
            if (result.length() < 7) {
                return;
            }
            String sub1 = result.substring(7, result.length());
            intent.putExtra("id", sub1);
            startActivity(intent);
        }
    }

    private View view;

    /**
     * Returns the inflated layout in both cases. When no userId is stored, the fragment fields
     * stay null and the receiver is never registered.
     */
    @Override
    public View initView() {
        view = View.inflate(getActivity(), R.layout.message_page, null);
        iv_add_concact = (ImageView) view.findViewById(R.id.iv_add_concact);
        message_viewpage = (NoScrollViewPager) view.findViewById(R.id.message_viewpage);
        message_tabs = (PagerSlidingTabStrip) view.findViewById(R.id.message_tabs);
        userId = SharedPreferencesUtil.getString(getActivity(), "userId", "");
        if (!"".equals(userId)) {
            initFragment();

            iv_add_concact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popWinContect == null) {
                        // 450 and 405 are passed unchanged to the PopWinContect constructor. Each
                        // of the three actions starts its screen or the scanner, restores alpha to
                        // 1 and dismisses the popup.
                        popWinContect = new PopWinContect(getActivity(), 450, 405) {
                            @Override
                            protected void add() {
                                Intent intent = new Intent(getActivity(),
                                        AddContactActivity.class);
                                startActivity(intent);
                                backgroundAlpha(1f);
                                popWinContect.dismiss();
                            }

                            @Override
                            protected void create() {
                                Intent intent = new Intent(getActivity(),
                                        CreateGroupActivity.class);
                                startActivity(intent);
                                backgroundAlpha(1f);
                                popWinContect.dismiss();
                            }

                            @Override
                            protected void scan() {
                                // Request code 0 brings the scanned text back to onActivityResult
                                // above.
                                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 0);
                                backgroundAlpha(1f);
                                popWinContect.dismiss();

                            }
                        };
                    }
                    // 显示窗口
                    popWinContect.setFocusable(true);
                    // The -360 x offset shifts the popup to the left of the anchor icon.
                    popWinContect.showAsDropDown(iv_add_concact, -360, 0); //设置layout在PopupWindow中显示的位置

                    popWinContect.update();
                    View contentView = popWinContect.getContentView();
                    int id = contentView.getId();
                    // Dims the window while the popup is open. onDismiss resets the alpha to 1, so
                    // any dismissal restores it, not only the three actions.
                    backgroundAlpha(0.8f); //0.0-1.0
                    popWinContect.setOnDismissListener(MessagePage.this);

                }
            });

            // Registered only for a stored userId and after initFragment, because the receiver
            // calls conversationListFragment, which initFragments creates.
            registerBroadcastReceiver();
        }
        return view;
    }

    @Override
    protected void initData() {

    }

    /**
     * Returns null when initView found no userId.
     */
    public ConversationListFragment getConversationListFragment() {

        return conversationListFragment;
    }

    public ContactListFragment getContactListFragment(){
        return contactListFragment;
    }

    private LocalBroadcastManager broadcastManager;

    /**
     * Unregisters any earlier receiver before making a new one, so repeated calls keep a single
     * registration.
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        // Both actions are registered, but only "action_group_changed" leads to a refresh.
        // "action_contact_changed" is received and ignored.
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("action_group_changed")) {
                    conversationListFragment.refresh();
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private BroadcastReceiver broadcastReceiver;

    /**
     * 初始化数据碎片
     */
    private void initFragment() {
        initFragments();
    }

    /**
     * 初始化碎片
     */
    private void initFragments() {

        // Read on the UI thread. An empty token skips the server fetch, so the contact fragment
        // gets no contacts map from here.
        final String token = SharedPreferencesUtil.getString(getActivity(), "token", "");


        messageFragments = new ArrayList<>();
        conversationListFragment = new ConversationListFragment();
        contactListFragment = new ContactListFragment();
        // getContact makes a blocking server call, so it runs on a new thread. setContactsMap is
        // therefore called from that thread, not the UI thread.
        new Thread() {
            @Override
            public void run() {
                if (!"".equals(token)) {
                    contactListFragment.setContactsMap(getContact());
                }
            }
        }.start();
        findFragment = new FindFragment();

        // This order sets the page order and must match tabNames: conversations, contacts, find.
        messageFragments.add(conversationListFragment);
        messageFragments.add(contactListFragment);
        messageFragments.add(findFragment);
        message_viewpage.setNoScroll(false);
        message_viewpage.setOffscreenPageLimit(5);
        message_viewpage.setAdapter(new MyMessageAdapter(getChildFragmentManager()));
        message_tabs.setBackgroundColor(getResources().getColor(R.color.title_color));
        message_tabs.setIndicatorHeight(5);
        // A fully transparent color hides the dividers between tabs.
        message_tabs.setDividerColor(0x00000000);
        message_tabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.my_text_size));
        message_tabs.setIndicatorColor(getResources().getColor(R.color.tabscolor));
        message_tabs.setAllCaps(false);

        // Called after setAdapter, so the strip can take its tab titles from
        // MyMessageAdapter.getPageTitle.
        message_tabs.setViewPager(message_viewpage);
        ((MainActivity) getActivity()).updateUnreadLabel();

    }

    @Override
    public void onDismiss() {
        backgroundAlpha(1f);
    }

    /**
     * Changes the host activity's window alpha, so the whole screen behind the popup dims, not
     * just this fragment.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Both fields are checked because they are set only when a userId was found. Nulling the
        // receiver stops a second call from unregistering it again.
        if (broadcastManager != null && broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    private class MyMessageAdapter extends FragmentPagerAdapter {

        public MyMessageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes tabNames directly, so titles follow the order in which messageFragments was
            // filled.
            return tabNames[position];
        }


        @Override
        public Fragment getItem(int position) {
            return messageFragments.get(position);
        }

        @Override
        public int getCount() {
            return messageFragments.size();
        }

    }
        /**
         * Puts each name from EMClient's server contact list into a name-keyed map and into a list
         * of EaseUser. A duplicate name keeps one map entry but is added to the list twice. If the
         * server call throws, both stay empty: the empty list is still saved through DemoDBManager
         * and the empty map is returned.
         */
        private Map<String, EaseUser> getContact () {

            Map<String, EaseUser> contactsMap = new HashMap<>();
            List<EaseUser> contactList = new ArrayList<>();

            try {
                List<String> names = EMClient.getInstance().contactManager().getAllContactsFromServer();
                for (String name : names) {
                    contactsMap.put(name, new EaseUser(name));
                    EaseUser easeUser = new EaseUser(name);
                    contactList.add(easeUser);
                }

            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            DemoDBManager.getInstance().saveContactList(contactList);

            return contactsMap;
        }

    }
