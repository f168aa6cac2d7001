/*
 * Searches shops by name and shows the results in a three-column XRecyclerView grid, 18 rows per
 * page. findShop posts the query, and its BaseHttpCallBack result is passed through a short-lived
 * thread to handler. The handler parses the reply, replaces or extends lists depending on the
 * pagenum field, and calls update to create or refresh the adapter. Typing non-empty text reloads
 * page 1; pull-to-refresh reloads page 1 after 2 s, and load-more asks for the next page after 2
 * s.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.FindShopAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.FindShopBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindShoppingActivity extends AppCompatActivity {

    /**
     * Holds the rows of the most recent response only, and is null until one arrives. onLoadMore
     * uses its size to decide whether to request another page.
     */
    private List<FindShopBean.DatasBean.RowsBean> list;
    private XRecyclerView find_recycler;
    private String searchText = "";
    private EditText find_search;
    /**
     * The page the handler treats the next reply as: page 1 replaces lists and any later page
     * appends. findShop's parameter of the same name shadows this field, so callers set the field
     * themselves.
     */
    private int pagenum = 1;
    private FindShopAdapter fsa;
    /**
     * Accumulated rows shared with FindShopAdapter. The list is cleared and refilled in place and
     * never reassigned, so the adapter keeps seeing it.
     */
    private List<FindShopBean.DatasBean.RowsBean> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_shopping);
        final ImageView find_delete = (ImageView) findViewById(R.id.find_delete);
        find_search = (EditText) findViewById(R.id.find_search);
        TextView find_cancle = (TextView) findViewById(R.id.find_cancle);
        find_recycler = (XRecyclerView) findViewById(R.id.find_recycler);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        find_recycler.setLayoutManager(gridLayoutManager);
        // Loads page 1 with an empty name when the screen opens; pagenum is already 1.
        findShop("", 1);

        find_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        find_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                find_search.setText("");
                find_delete.setVisibility(View.GONE);
            }
        });

        find_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Clearing the text only hides the delete icon, and the grid keeps its last
                // results until a refresh.
                if (content.equals("")) {
                    find_delete.setVisibility(View.GONE);
                } else {
                    // pagenum must be reset before the request so the handler replaces the rows
                    // instead of appending them.
                    pagenum = 1;
                    findShop(content, 1);
                    LogUtils.e("ppppppppppppp", content + "店铺");
                    find_delete.setVisibility(View.VISIBLE);
                }
            }

        });
        find_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                final String content = find_search.getText().toString().trim();
                // The reload is delayed 2 s through handler. refreshComplete ends the spinner once
                // the request has been started, not when its result arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagenum = 1;
                        findShop(content, pagenum);
                        find_recycler.refreshComplete();
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String content = find_search.getText().toString().trim();
                        // pagenum grows before the check, so when the previous page came back
                        // empty no request is sent but the counter still moves on. For example, if
                        // page 3 was empty, a load-more sets it to 4 without asking for anything.
                        pagenum += 1;
                        if (list.size() == 0) {
                            Toast.makeText(FindShoppingActivity.this, "没有更多商品了", Toast.LENGTH_LONG).show();
                        } else {
                            findShop(content, pagenum);
                        }
                        find_recycler.refreshComplete();
                    }
                }, 2000);
            }

        });
    }

    public void findShop(String editString, int pagenum) {
        // Sends shopName, pageNo and a fixed pageSize of '18' through OkHttpUtil.post_execute. The
        // result string is handed to handler from a new thread, so parsing and view updates happen
        // on handler's thread.
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("shopName", editString);
        LogUtils.e("ppppppppppppp", editString + "店铺");
        hm.put("pageNo", pagenum);
        hm.put("pageSize", "18");
        OkHttpUtil.post_execute(UrlUtil.SEARCHSHOP, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, final String result) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Message message = handler.obtainMessage();
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                }.start();


            }
        });
    }

    /**
     * Built in a field initializer while the activity is created on the main thread, so its
     * default looper makes handleMessage run there. Only a reply whose message equals 'success' is
     * acted on; any other reply is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            Gson g = new Gson();
            if (g.fromJson(result, FindShopBean.class).getMessage().equals("success")) {
                list = g.fromJson(result, FindShopBean.class).getDatas().getRows();
                // An empty page shows a toast. On page 1 it also empties the grid; on later pages
                // the existing rows stay.
                if (list.size() == 0) {
                    Toast.makeText(FindShoppingActivity.this, "没有你要搜索的商店", Toast.LENGTH_LONG).show();
                    if (pagenum == 1) {
                        lists.clear();
                        update();
                    }
                } else {
                    // Page 1 replaces the accumulated rows and later pages append, so a full page
                    // 2 after a full page 1 leaves 36 rows.
                    if (pagenum == 1) {
                        if (lists != null) {
                            lists.clear();
                        }
                    }
                    lists.addAll(list);
                    update();
                }
            }
        }
    };


    public void update() {
        // The adapter is built once over lists, and later calls only notify it; this works because
        // lists is changed in place.
        if (fsa == null) {
            fsa = new FindShopAdapter(this, lists);
            find_recycler.setAdapter(fsa);
        } else {
            fsa.notifyDataSetChanged();
        }

    }

}
