/*
 * Searches users by the text typed in the query field and lists the matches so a friend invitation
 * can be sent. Each non-empty edit, pull-to-refresh and load-more calls searchPosting. It posts
 * the condition, a 1-based page number and a page size of 15, and tags the request with a new
 * requestSeq value. The OkHttp callback hands the body to handler on the main thread, which
 * ignores it unless its tag is still the latest. An accepted code "0" reply replaces lists on page
 * 1 or appends to it, mirrors it into contactList and refreshes the adapter.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.AddContactAdapter;
import com.jaltavik.jaltavik.bean.AddFriendBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class AddContactActivity extends BaseActivity2{
    private AddContactAdapter addContactAdapter;
    private ProgressDialog progressDialog;
    private String toAddUsername;
    private EditText editText;
    private XRecyclerView huanxin_add_recycleview;
    private View foot;
    /**
     * Copy of lists, rebuilt after each accepted reply; a row's add callback reads the row id from
     * it by position.
     */
    private ArrayList<AddFriendBean.DatasBean.RowsBean> contactList = new ArrayList<>();
    private LinearLayout linearLayouts;
    /**
     * Rows of the last accepted page only, before they are merged into lists.
     */
    private List<AddFriendBean.DatasBean.RowsBean> list;
    private String content;
    /**
     * All rows on screen; the adapter is built on this same list object, so it is cleared and
     * appended in place rather than replaced.
     */
    private List<AddFriendBean.DatasBean.RowsBean> lists = new ArrayList<>();
    /**
     * Page of the newest request, starting at 1; refresh and text edits reset it, load-more raises
     * it, and a failed later page lowers it again.
     */
    private int pageNum = 1;
    /**
     * Tag of the newest request. Each searchPosting call and each clearing of the text raises it,
     * so replies to older requests no longer match. Example: typing "a" sends tag 1, then "ab"
     * sends tag 2; when the reply tagged 1 arrives late, 1 != 2 and it is dropped.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_add_contact);
        TextView mTextView = (TextView) findViewById(R.id.add_list_friends);
        editText = (EditText) findViewById(R.id.query);
        linearLayouts = (LinearLayout) findViewById(R.id.linearLayouts);
        String strAdd = getResources().getString(R.string.add_friend);
        mTextView.setText(strAdd);
        String strUserName = getResources().getString(R.string.user_name);
        editText.setHint(strUserName);
        huanxin_add_recycleview = findViewById(R.id.huanxin_add_recycleview);
        foot = LayoutInflater.from(this).inflate(R.layout.add_contact_foot,null);
        huanxin_add_recycleview.setFootView(foot);
        huanxin_add_recycleview.setLayoutManager(new LinearLayoutManager(this));
        // Both the result list and linearLayouts stay hidden until a search reply decides which
        // one to show.
        huanxin_add_recycleview.setVisibility(View.GONE);
        linearLayouts.setVisibility(View.GONE);
        // Both callbacks end the refresh indicator as soon as the request is queued; the rows
        // change later, when handler accepts the reply.
        huanxin_add_recycleview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                searchPosting(editText.getText().toString(),pageNum+"");
                huanxin_add_recycleview.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; if the request fails, onFailure takes it
                // back down while this is still the newest request.
                pageNum ++;
                searchPosting(editText.getText().toString(),pageNum+"");
                huanxin_add_recycleview.refreshComplete();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = s.toString();
                if(content.equals("")){
                    // Raising the tag here drops any reply still in flight for the old text, so
                    // the cleared list is not refilled.
                    requestSeq++;
                    huanxin_add_recycleview.setVisibility(View.GONE);
                    linearLayouts.setVisibility(View.GONE);
                    lists.clear();
                    update();
                }else {
                    // Every edit restarts at page 1 and sends a new request. Responses to
                    // superseded requests are dropped.
                    pageNum = 1;
                    searchPosting(content,pageNum+"");
                }
            }
        });
    }

    /**
     * Posts one page query for content with a fixed page size of 15 and captures a new tag in seq
     * for both callbacks. Callers here run on the main thread, the same thread that reads
     * requestSeq in handler and onFailure.
     */
    public  void searchPosting(String content,String pagenum){
        HashMap<String, String> hm = new HashMap<>();
        hm.put("condition",content);
        hm.put("pageNo",pagenum);
        hm.put("pageSize","15");
        final int seq = ++requestSeq;
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        OkHttpUtil.post(ohc, UrlUtil.QueryUser,hm, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed later page is asked for again by the next load-more.
                        if (seq == requestSeq && pageNum > 1) {
                            pageNum--;
                        }
                        Toast.makeText(getApplicationContext(), "搜索失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is read here on the OkHttp thread and
                // passed on as a string.
                final String body = response.body().string();
                new Thread(){
                    public void run() {
                        super.run();
                        // The message carries the body in obj and the request tag in arg1.
                        Message message =  handler.obtainMessage();
                        message.obj = body;
                        message.arg1 = seq;
                        handler.sendMessage(message);
                    };
                }.start();
            }
        });
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Created in a field initializer, so it is bound to the main thread's Looper and every list
     * change happens there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stale replies are dropped before any parsing.
            if (msg.arg1 != requestSeq) {
                return;
            }
            String result = msg.obj.toString();
            Gson g = new Gson();
            // Only code "0" changes the screen; any other code leaves the rows and visibility as
            // they were.
            String code = g.fromJson(result, AddFriendBean.class).getCode();
            if("0".equals(code)){
                list = g.fromJson(result, AddFriendBean.class).getDatas().getRows();
                // An empty first page shows linearLayouts instead of the list; an empty later page
                // keeps the list visible and adds nothing.
                if(pageNum == 1 && list.size() == 0){
                    huanxin_add_recycleview.setVisibility(View.GONE);
                    linearLayouts.setVisibility(View.VISIBLE);
                    lists.clear();
                }else {
                    huanxin_add_recycleview.setVisibility(View.VISIBLE);
                    linearLayouts.setVisibility(View.GONE);
                }
                // Page 1 replaces the rows and later pages append. Example: page 1 returns 15 rows
                // and page 2 returns 7, leaving 22 rows in lists.
                if(pageNum == 1 && lists.size() != 0){
                    lists.clear();
                }
                lists.addAll(list);
                // contactList is refilled from lists so that positions given by the adapter point
                // at the same rows.
                contactList.clear();
                contactList.addAll(lists);
                update();
            }
        }
    };

    public void update(){
        // The adapter is made once over lists; later calls only notify it, because lists is
        // changed in place.
        if (addContactAdapter == null) {
            addContactAdapter = new AddContactAdapter(AddContactActivity.this,lists){
                @Override
                public void addfriend(String content, String name, int position) {
                    // The row's id is stored in toAddUsername, while the dialog itself sends to
                    // the content value passed by the adapter.
                    toAddUsername = contactList.get(position).getId();
                    Dialog dialog = createAddFriendDialog(content);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            };
            huanxin_add_recycleview.setAdapter(addContactAdapter);
        }
        else {
            addContactAdapter.notifyDataSetChanged();
        }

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
                            // An empty message is replaced with a fixed default greeting before
                            // addContact is called.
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
                // The dialog closes at once; the outcome arrives later as a toast from the worker
                // thread.
                dialog.dismiss();
            }
        });
        return dialog;
    }


}
