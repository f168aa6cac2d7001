/*
 * Lists the current user's rows from the GETADDFRIENDAGAIN endpoint, 15 per page, so a row can be
 * invited again or deleted. searchPosting posts the stored userId and page. handler receives the
 * reply on the main thread with a page-1 flag, replaces or extends lists on code "0" and rebinds a
 * new adapter. Typing filters the loaded rows by nickname into a new list and rebinds to it;
 * shownLists records the bound list so delete positions match the screen. Confirming a delete
 * calls removeAddFriendAgain, which drops the row from both lists on success.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.AddFriendAgainAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.AddFriendAgainBean;
import com.jaltavik.jaltavik.bean.AddFriendBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.LogUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class AddFriendAgain extends AppCompatActivity {
    private XRecyclerView huanxin_add_recycleview;
    private AddFriendAgainAdapter addFriendAgainAdapter;
    /**
     * Page of the latest request, 1-based; refresh resets it, load-more raises it and a failed
     * later page lowers it back.
     */
    private int pageNum = 1;
    /**
     * Rows of the last page received, before they are merged into lists.
     */
    private List<AddFriendAgainBean.DatasBean.RowsBean> list;
    /**
     * Every row loaded so far across pages; the name filter always searches this list, not the
     * rows on screen.
     */
    private List<AddFriendAgainBean.DatasBean.RowsBean> lists = new ArrayList<>();
    // The rows on screen: lists itself, or its filtered copy while text is typed.
    private List<AddFriendAgainBean.DatasBean.RowsBean> shownLists;
    private EditText query;
    private ImageButton searchBtn;
    /**
     * iv_nothing is shown when page 1 comes back empty; conversation_empty is shown when typed
     * text matches no row.
     */
    private ImageView iv_nothing;
    private ImageView conversation_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_again);
        huanxin_add_recycleview = findViewById(R.id.huanxin_add_recycleview);
        huanxin_add_recycleview.setLayoutManager(new LinearLayoutManager(this));
        iv_nothing = (ImageView) findViewById(R.id.iv_nothing);
        conversation_empty = (ImageView) findViewById(R.id.conversation_empty);
        query = (EditText) findViewById(R.id.query);
        // The search_clear button, visible only while the query field holds text.
        searchBtn = (ImageButton) findViewById(R.id.search_clear);
        // refreshComplete runs as soon as the request is queued, not when the response arrives.
        huanxin_add_recycleview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                searchPosting(pageNum+"");
                huanxin_add_recycleview.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; onFailure lowers it again if it still names the
                // failed page.
                pageNum ++;
                searchPosting(pageNum+"");
                huanxin_add_recycleview.refreshComplete();
            }
        });
        // First load; pageNum already starts at 1.
        searchPosting(1+"");
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering is a case-sensitive substring match on the nickname over all loaded
                // rows. Empty text matches every row, so clearing the field rebinds a full copy of
                // lists. Example: with nicknames "Tom" and "tommy", typing "Tom" keeps only "Tom".
                List<AddFriendAgainBean.DatasBean.RowsBean> queryLists = new ArrayList<>();
                for (int j = 0; j < lists.size(); j++) {
                    if (lists.get(j).getFriendNickName().contains(s.toString())){
                        queryLists.add(lists.get(j));
                    }
                }
                // iv_nothing is hidden only in the no-match branch; the other two branches leave
                // it as it was.
                if(!("".equals(s.toString())) && queryLists.size() == 0){
                    conversation_empty.setVisibility(View.VISIBLE);
                    iv_nothing.setVisibility(View.GONE);
                    huanxin_add_recycleview.setVisibility(View.GONE);
                }else if(!"".equals(s.toString()) && !(queryLists.size() == 0)){
                    conversation_empty.setVisibility(View.GONE);
                    huanxin_add_recycleview.setVisibility(View.VISIBLE);
                }else if("".equals(s.toString())){
                    conversation_empty.setVisibility(View.GONE);
                    huanxin_add_recycleview.setVisibility(View.VISIBLE);
                }
                // A new adapter is bound to the filtered list on every edit, so shownLists follows
                // it.
                update(queryLists);
                if("".equals(s.toString())){
                    searchBtn.setVisibility(View.INVISIBLE);
                }else {
                    searchBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which rebinds all loaded rows.
                query.setText("");
                searchBtn.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void back(View v){
        finish();
    }


    /**
     * Whether this is page 1 is fixed here from the string and travels with the reply, because
     * pageNum may change before the reply arrives.
     */
    public  void searchPosting(final String pagenum){
        final boolean firstPage = "1".equals(pagenum);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", SharedPreferencesUtil.getString(AddFriendAgain.this,"userId",""));
        hm.put("pageNo",pagenum);
        hm.put("pageSize","15");
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(AddFriendAgain.this);
        OkHttpUtil.post(ohc, UrlUtil.GETADDFRIENDAGAIN,hm, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed later page is requested again on the next load.
                        if (pageNum > 1 && String.valueOf(pageNum).equals(pagenum)) {
                            pageNum--;
                        }
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read once on the OkHttp thread, because the body cannot be read a second time.
                final String body = response.body().string();
                new Thread(){
                    public void run() {
                        super.run();
                        Message message =  handler.obtainMessage();
                        message.obj = body;
                        // arg1 is 1 for a first-page reply and 0 otherwise.
                        message.arg1 = firstPage ? 1 : 0;
                        handler.sendMessage(message);
                    };
                }.start();
            }
        });
    }

    /**
     * Built in a field initializer, so it runs on the main thread and every list and view change
     * happens there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            boolean firstPage = msg.arg1 == 1;
            Gson g = new Gson();
            // Malformed JSON or missing fields raise a RuntimeException here (Gson's parse errors
            // are runtime exceptions); it is logged and the screen is left unchanged.
            try {
                // The code is read through AddFriendBean and the rows through AddFriendAgainBean,
                // so the same text is parsed twice.
                String code = g.fromJson(result, AddFriendBean.class).getCode();
                if("0".equals(code)){
                    list = g.fromJson(result, AddFriendAgainBean.class).getDatas().getRows();
                    // An empty first page shows iv_nothing; an empty later page keeps the list and
                    // adds nothing.
                    if(firstPage && list.size() == 0){
                        iv_nothing.setVisibility(View.VISIBLE);
                        huanxin_add_recycleview.setVisibility(View.GONE);
                    }else {
                        iv_nothing.setVisibility(View.GONE);
                        huanxin_add_recycleview.setVisibility(View.VISIBLE);
                    }
                    // Page 1 replaces the rows and later pages append. Example: 15 rows on page 1,
                    // then 4 on page 2, leaves 19 in lists.
                    if(firstPage && lists.size() != 0){
                        lists.clear();
                    }
                    lists.addAll(list);
                    // Rebinds all loaded rows, whatever text is in the query field.
                    update(lists);
                }
            } catch (RuntimeException e) {
                LogUtils.e("AddFriendAgain", String.valueOf(e));
            }
        }
    };

    /**
     * Each call builds a new adapter over the given list and binds it; the parameter hides the
     * lists field. shownLists is set first so later deletes index the list on screen.
     */
    public void update(List<AddFriendAgainBean.DatasBean.RowsBean> lists){
        shownLists = lists;
        addFriendAgainAdapter = new AddFriendAgainAdapter(AddFriendAgain.this,lists){
            @Override
            public void addfriend(String content, String name, int position) {
                    // The adapter's content value is used as the user to invite.
                    Dialog dialog = createAddFriendDialog(content);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
            }
            @Override
            public void deleteMessage(String imAddFriendUserId, int number) {
                // number is the row's position in shownLists and is passed on to the removal.
                Dialog dialog = blackListDialog(imAddFriendUserId,number);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        };
        huanxin_add_recycleview.setAdapter(addFriendAgainAdapter);
    }


    /**
     * On code "0" the row at number on screen is removed from the shown rows and from the field
     * lists, and the adapter is notified.
     * Other codes leave everything unchanged.
     */
    private void removeAddFriendAgain(String imAddFriendAgainId, final int number){
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("imAddFriendAgainId", imAddFriendAgainId);
        OkHttpUtil.post_execute(UrlUtil.REMOVEADDFRIENDAGAIN, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String json) {
                String code = gson.fromJson(json, SuccessBean.class).getCode();
                if("0".equals(code)){
                    LogUtils.e("修改成功","修改成功");
                    // Removes the row by position from shownLists, then removes that returned row
                    // from lists, so a row deleted while filtered stays gone when the filter is
                    // cleared.
                    lists.remove(shownLists.remove(number));
                    addFriendAgainAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Builds, but does not show, a dialog whose send button invites userId with the typed message.
     */
    Dialog createAddFriendDialog(String userId) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.createaddfrienddialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        final EditText content = dialog.findViewById(R.id.content);
        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView send = dialog.findViewById(R.id.send);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on a worker thread. If an exception is thrown, an error toast is posted
                // instead.
                new Thread(new Runnable() {
                    public void run() {

                        try {
                            String s = "" + content.getText().toString();
                            // An empty message is replaced with a fixed default greeting.
                            if("".equals(s)){
                                EMClient.getInstance().contactManager().addContact(userId, "加个好友吧~");
                            }else {
                                EMClient.getInstance().contactManager().addContact(userId, s);
                            }
                            final String s1 = getResources().getString(R.string.send_successful);
                            // Toasts need a Looper, so show it on the UI thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (final Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "发送失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }).start();
                // Dismissed at once; the result comes later as a toast.
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * The buttons are relabelled: the view with id cancel carries the delete label and runs
     * removeAddFriendAgain, while the view with id send only closes the dialog.
     */
    Dialog blackListDialog(final String id, final int number) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.black_list_dialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        TextView content = dialog.findViewById(R.id.content);
        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView send = dialog.findViewById(R.id.send);
        content.setText("删除再也回不来了哦~");
        cancel.setText("确定删除");
        send.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal request is sent and the dialog closes before its reply comes back;
                // the row disappears only if the reply's code is "0".
                removeAddFriendAgain(id,number);
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }


}
