/*
 * Lets the user pick a major by typing part of its name. On opening and after each edit,
 * getDataFromNet posts the stored schoolId and the trimmed text to the server. progressJson
 * replaces rows and sets a new adapter when the response code is "0". Tapping a row posts the
 * chosen name on RxBus as either RxPerfectInfo or RxPerfectInfo2, chosen by the "type" extra, and
 * closes the screen.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseListAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.MajorBean;
import com.jaltavik.jaltavik.bean.RxPerfectInfo;
import com.jaltavik.jaltavik.bean.RxPerfectInfo2;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPrefessionActivity extends AppCompatActivity {

    private EditText et_major;
    private ListView list;
    private List<MajorBean.DatasBean.RowsBean> rows = new ArrayList<>();


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchprefession);
        initView();
    }

    private void initView() {
        et_major = (EditText) findViewById(R.id.et_major);
        // afterTextChanged fires for every edit, including clearing the box, so an empty name is
        // also sent to the server.
        et_major.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getDataFromNet();
            }
        });

        list = (ListView) findViewById(R.id.list);

        // The first request goes out with an empty majorName before the user types anything.
        getDataFromNet();

    }


    private void getDataFromNet() {
        // When no schoolId is stored, an empty string is sent.
        String schoolId = SharedPreferencesUtil.getString(this, "schoolId", "");
        HashMap<String, Object> prefessMap = new HashMap<>();
        prefessMap.put("schoolId", schoolId);
        prefessMap.put("majorName", et_major.getText().toString().trim());
        OkHttpUtil.post_execute(UrlUtil.GETMAJOR, prefessMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                progressJson(result);
            }
        });

    }

    private void progressJson(String json) {
        MajorBean majorBean = JsonUtil.parseJsonToBean(json, MajorBean.class);
        if ("0".equals(majorBean.getCode())) {
            // rows is replaced on each successful response, and both the adapter and the click
            // listener read this field, so they use the latest results.
            rows = majorBean.getDatas().getRows();
            list.setAdapter(new MyAdapter(rows));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String major = rows.get(position).getName();
                    // The extra is read at tap time. Only the exact value
                    // "CertificationStep1Fragment" selects RxPerfectInfo2; any other value,
                    // including a missing extra, selects RxPerfectInfo. Both carry TAG_MAJOR and
                    // the major's name.
                    String type = getIntent().getStringExtra("type");
                    if(!"CertificationStep1Fragment".equals(type)) {
                        RxPerfectInfo rxPerfectInfo = new RxPerfectInfo();
                        rxPerfectInfo.mInfoType = RxPerfectInfo.TAG_MAJOR;
                        rxPerfectInfo.mInfoString = major;
                        RxBus.getDefault().post(rxPerfectInfo);
                    }else {
                        RxPerfectInfo2 rxPerfectInfo = new RxPerfectInfo2();
                        rxPerfectInfo.mInfoType = RxPerfectInfo2.TAG_MAJOR;
                        rxPerfectInfo.mInfoString = major;
                        RxBus.getDefault().post(rxPerfectInfo);
                    }
                    // The screen closes right after posting, so only one major is sent per visit.
                    finish();
                }
            });
        }
    }

    /**
     * Caches the row's TextView in the view's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView tv;
    }


    private class MyAdapter extends BaseListAdapter {

        /**
         * Built from rows right after that field is assigned, so the list passed in and the rows
         * read by getView are the same object.
         */
        public MyAdapter(List<MajorBean.DatasBean.RowsBean> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = getLayoutInflater();
            ViewHolder viewHolder;

            // A null convertView means no recycled row is available, so a new one is inflated and
            // tagged; otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_searchprefession, null);
                viewHolder = new ViewHolder();
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The text comes from the activity's rows field, not from a list held by the adapter.
            viewHolder.tv.setText(rows.get(position).getName());
            return convertView;
        }
    }
}
