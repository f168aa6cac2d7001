/*
 * Shows a paged list of nearby users, fetched from the server with the stored coordinates and an
 * optional sex filter. getNearbyBody posts the request, and its callback starts a thread that only
 * forwards the raw JSON to handler. handler parses the page, clears lists on page 1, appends the
 * rows and calls update, which wires the adapter on first use and afterwards only notifies it.
 * pagenum is shared state: filter choices and pull-to-refresh reset it to 1, while load-more
 * increments it. The "type" preference remembers the chosen filter for refresh and load-more, and
 * onStop clears it.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.NearPeopleAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.NearPeopleBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.PopWinShare;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//附近的人
public class NearPeople extends AppCompatActivity implements PopupWindow.OnDismissListener {

    private PopWinShare popWinShare;
    private XRecyclerView near_xrecycle;
    private List<NearPeopleBean.DatasBean.RowsBean> lists = new ArrayList<>();
    private NearPeopleAdapter nearPeopleAdapter;
    /**
     * Built with the no-argument constructor during activity construction, so it is bound to the
     * main looper; handleMessage and the postDelayed runnables below therefore run on the UI
     * thread and may touch views and the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson g = new Gson();
            NearPeopleBean nearPeopleBean = g.fromJson(result, NearPeopleBean.class);
            List<NearPeopleBean.DatasBean.RowsBean> row = nearPeopleBean.getDatas().getRows();
            // An empty page changes nothing, so load-more past the last page leaves the list as it
            // is, and an empty first page keeps whatever rows were already shown.
            if (row.size() != 0) {
                // pagenum is read when the response arrives, not when the request was sent, so it
                // reflects the latest reset or increment.
                if (pagenum == 1) {
                    if (lists != null) {
                        lists.clear();
                    }
                }
                // lists is the same object the adapter holds, so clearing and appending here is
                // what the adapter shows after update.
                lists.addAll(row);
                update();
            }
        }
    };
    private int pagenum = 1;
    private String userId;
    private LinearLayoutManager linearLayoutManager;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_people);

        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView near_choose = (ImageView) findViewById(R.id.near_choose);
        near_xrecycle = (XRecyclerView) findViewById(R.id.near_xrecycle);

        // Read once and captured as finals by every listener; a missing preference is sent to the
        // server as an empty string.
        final String Latitude = SharedPreferencesUtil.getString(NearPeople.this, "Latitude", "");
        final String Longitude = SharedPreferencesUtil.getString(NearPeople.this, "Longitude", "");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        near_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popWinShare == null) {
                    // The popup is created lazily on the first tap and reused afterwards. Each
                    // filter callback stores its sex value ("1", "0" or "" for all) under "type"
                    // for later refresh and load-more, resets pagenum and reloads page 1 with that
                    // value.
                    popWinShare = new PopWinShare(NearPeople.this, 450, 540) {
                        @Override
                        protected void gril() {
                            SharedPreferencesUtil.putString(NearPeople.this, "type", "1");
                            pagenum = 1;
                            getNearbyBody(userId, Longitude, Latitude, 1, 15, "1");
                            popWinShare.dismiss();
                            backgroundAlpha(1f);
                        }

                        @Override
                        protected void boy() {
                            SharedPreferencesUtil.putString(NearPeople.this, "type", "0");
                            pagenum = 1;
                            getNearbyBody(userId, Longitude, Latitude, 1, 15, "0");
                            popWinShare.dismiss();
                            backgroundAlpha(1f);
                        }

                        @Override
                        protected void all() {
                            SharedPreferencesUtil.putString(NearPeople.this, "type", "");
                            pagenum = 1;
                            getNearbyBody(userId, Longitude, Latitude, 1, 15, "");
                            popWinShare.dismiss();
                            backgroundAlpha(1f);
                        }

                        @Override
                        protected void delete() {
                            setNotOpenNearby(userId);
                            popWinShare.dismiss();
                            backgroundAlpha(1f);
                        }
                    };
                }

                popWinShare.setFocusable(true);
                // Shown under the filter icon, shifted 295 pixels left. The window is dimmed to
                // 0.8, and onDismiss restores full opacity however the popup closes.
                popWinShare.showAsDropDown(near_choose, -295, 0);
                popWinShare.update();
                popWinShare.getContentView().getId();
                backgroundAlpha(0.8f);
                popWinShare.setOnDismissListener(NearPeople.this);

            }
        });


        // Read after the listeners are set up but before any of them can fire, since they only run
        // on user action.
        userId = SharedPreferencesUtil.getString(NearPeople.this, "userId", "");

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        near_xrecycle.setLayoutManager(linearLayoutManager);

        // The first load uses an empty sex value, which is the same value the "all" choice sends.
        getNearbyBody(userId, Longitude, Latitude, 1, 15, "");

        near_xrecycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms before reloading page 1 with the stored filter. refreshComplete
                // runs right after the request is sent, not when its response arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String type = SharedPreferencesUtil.getString(NearPeople.this, "type", "");
                        pagenum = 1;
                        getNearbyBody(userId, Longitude, Latitude, 1, 15, type);
                        near_xrecycle.refreshComplete();
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String type = SharedPreferencesUtil.getString(NearPeople.this, "type", "");
                        // Incremented before the request, so the first load-more asks for page 2;
                        // the handler then appends because pagenum is no longer 1.
                        pagenum += 1;
                        getNearbyBody(userId, Longitude, Latitude, pagenum, 15, type);
                        near_xrecycle.refreshComplete();
                    }
                }, 2000);
            }
        });

    }

    /**
     * Every caller passes a page size of 15. The integers are put into the map as boxed values,
     * alongside the string fields.
     */
    public void getNearbyBody(String userId, String longitude, String latitude, int pageNo, int pageSize, String sex) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("userId", userId);
        hm.put("longitude", longitude);
        hm.put("latitude", latitude);
        hm.put("pageNo", pageNo);
        hm.put("pageSize", pageSize);
        hm.put("sex", sex);

        OkHttpUtil.post_execute(UrlUtil.GETNEARBYBODY, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(final Gson gson, final String result) {

                // Does no parsing; it only moves the result to handler, which does all work on the
                // UI thread.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Message message = handler.obtainMessage();
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                };
                thread.start();

            }
        });


    }


    //关闭定位
    public void setNotOpenNearby(String userId) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("userId", userId);

        OkHttpUtil.post_execute(UrlUtil.SETNOTOPENNEARBY, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, final String result) {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Parsed on the new thread; finish is reached only when the code is "0",
                        // and any other code leaves the screen open.
                        SuccessBean successBean = gson.fromJson(result, SuccessBean.class);
                        if ("0".equals(successBean.getCode())) {
                            NearPeople.this.finish();
                        }
                    }
                };
                thread.start();
            }
        });

    }

    /**
     * Changes the alpha of the whole activity window, from 0.0 for fully transparent to 1.0 for
     * fully opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getWindow().setAttributes(lp);
    }

    protected void onStop() {
        // Clears the remembered filter so refresh and load-more fall back to all users unless a
        // filter is chosen again.
        SharedPreferencesUtil.putString(NearPeople.this, "type", "");
        super.onStop();
    }

    @Override
    public void onDismiss() {
        backgroundAlpha(1f);
    }

    public void update() {
        // The adapter is created only on the first non-empty response; later calls just notify it,
        // because it already wraps lists.
        if (nearPeopleAdapter == null) {
            nearPeopleAdapter = new NearPeopleAdapter(NearPeople.this, lists);
            near_xrecycle.setAdapter(nearPeopleAdapter);
        } else {
            nearPeopleAdapter.notifyDataSetChanged();
        }
    }
}
