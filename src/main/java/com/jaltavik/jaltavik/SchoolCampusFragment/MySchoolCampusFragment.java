/*
 * Shows a paged three-column grid of rows fetched by a POST request, with pull-to-refresh and
 * load-more. The request callback hands the raw JSON and the requested page number to the
 * fragment's Handler, which parses it, replaces or extends the shared lists, and refreshes the
 * adapter. The pagenum field is shared between the loading listener and the Handler, which uses it
 * to discard replies for pages past the current one.
 */
package com.jaltavik.jaltavik.SchoolCampusFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.DresserAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DresserBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MySchoolCampusFragment extends Fragment {

    /**
     * Kept across view recreation so the inflated layout and its recycler are reused instead of
     * inflated again.
     */
    private View rootView;
    private XRecyclerView myschoolcampusfragment_recycler;
    private DresserAdapter dresserAdapter;
    /**
     * The highest page requested so far; set back to 1 by a refresh and raised by one on each
     * load-more.
     */
    private int pagenum = 1;
    private List<DresserBean.DatasBean.RowsBean> lists = new ArrayList<>();
    public String url;

    /**
     * The string is stored under the "url" key and later sent as masterClassId, so each instance
     * lists rows for one id.
     */
    public static MySchoolCampusFragment newInstance(String url) {
        MySchoolCampusFragment newFragment = new MySchoolCampusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.myschoolcampusfragment, null);
        }
        // A cached view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        myschoolcampusfragment_recycler = (XRecyclerView) rootView.findViewById(R.id.myschoolcampusfragment_recycler);
        GridLayoutManager gridlayout = new GridLayoutManager(getActivity(), 3);
        gridlayout.setOrientation(GridLayoutManager.VERTICAL);
        myschoolcampusfragment_recycler.setLayoutManager(gridlayout);
        // Loads page 1 on every view creation and resets pagenum so later pages continue from it.
        pagenum = 1;
        getDresserList(1);
        myschoolcampusfragment_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The request is issued after a 2000 ms delay on the Handler, and the refresh
                // indicator is cleared right after sending, before the reply arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagenum = 1;
                        getDresserList(pagenum);
                        myschoolcampusfragment_recycler.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request, so the first load-more asks for page 2 and a
                        // later refresh makes its reply stale.
                        pagenum++;
                        getDresserList(pagenum);
                        myschoolcampusfragment_recycler.refreshComplete();
                    }
                }, 2000);
            }
        });

        return rootView;
    }


    public void getDresserList(final int num) {
        HashMap<String, Object> params = new HashMap<>();
        Bundle args = getArguments();
        if (args != null) {
            params.put("masterClassId", args.getString("url"));
        }
        params.put("pageNo", num);
        params.put("pageSize", "30");
        OkHttpUtil.post_execute(UrlUtil.DRESSERTYPE, params, new BaseHttpCallBack() {
            @Override
            protected void parseData(final Gson gson, final String result) {
                // The worker thread only posts a Message, so parsing and list changes run on the
                // Handler's looper; arg1 carries the requested page.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Message message = handler.obtainMessage();
                        message.obj = result;
                        message.arg1 = num;
                        handler.sendMessage(message);
                    }
                }.start();
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson gson = new Gson();
            DresserBean dresserBean = gson.fromJson(result, DresserBean.class);
            List<DresserBean.DatasBean.RowsBean> rows = dresserBean.getDatas().getRows();
            // The decision uses the page that was requested; pages beyond the current one are stale.
            if (msg.arg1 > pagenum) {
                return;
            }
            // Page 1 replaces the contents, while any other page appends. Example: a refresh
            // during load-more sets pagenum to 1, so a late reply for page 3 is dropped and page 1
            // clears and refills lists.
            if (msg.arg1 == 1) {
                if (lists != null) {
                    lists.clear();
                }
            }
            lists.addAll(rows);
            update();
        }
    };

    public void update() {
        if (dresserAdapter == null) {
            // The adapter is created once with the lists reference, and later changes are
            // signalled with notifyDataSetChanged.
            dresserAdapter = new DresserAdapter(getActivity(), lists);
            myschoolcampusfragment_recycler.setAdapter(dresserAdapter);
        } else {
            dresserAdapter.notifyDataSetChanged();
        }

    }
}
