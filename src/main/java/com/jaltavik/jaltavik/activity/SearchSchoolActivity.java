/*
 * Lets the user search schools by name and pick one. Each edit of the name box, plus one call at
 * start-up, posts the trimmed text as "schoolName" and parses the reply into SearchSchoolBean. A
 * reply with code "0" fills the list. A tap on a row stores the school id under "schoolId" in
 * shared preferences, posts the school name on RxBus, and closes the screen. The "type" intent
 * extra decides which event class is posted.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jaltavik.jaltavik.bean.RxPerfectInfo;
import com.jaltavik.jaltavik.bean.RxPerfectInfo2;
import com.jaltavik.jaltavik.bean.SearchSchoolBean;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchSchoolActivity extends AppCompatActivity {
    /**
     * Search box; its trimmed text is the only request parameter, sent on every call to
     * getDataFromNet.
     */
    private EditText et_schoolname;
    private SearchSchoolBean searchSchoolBean;
    /**
     * Rows of the latest successful reply. The adapter's getView and the row click listener both
     * read this field when they run, not a copy, so they always use the newest rows.
     */
    private List<SearchSchoolBean.DatasBean.RowsBean> rows = new ArrayList<>();
    private ListView list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchschool);
        initView();
    }

    private void initView() {
        et_schoolname = (EditText) findViewById(R.id.et_schoolname);
        // afterTextChanged fires once per edit, deletions included, so every keystroke sends its
        // own request.
        et_schoolname.addTextChangedListener(new TextWatcher() {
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
        // Sends the first request before the user types, using whatever text the box holds at this
        // point.
        getDataFromNet();
    }
    public void getDataFromNet() {
        HashMap<String, Object> scholllistMap = new HashMap<>();
        scholllistMap.put("schoolName", et_schoolname.getText().toString().trim());
        //添加url
        OkHttpUtil.post_execute(UrlUtil.GETSCHOOLNAME, scholllistMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // The raw reply string is handed on unparsed; processJson does the Gson parsing.
                processJson(result);
            }
        });
    }
    //解析json
    private void processJson(String json) {
        // Only code "0" counts as success. Any other code leaves the previous adapter, rows and
        // click listener in place.
        searchSchoolBean = JsonUtil.parseJsonToBean(json, SearchSchoolBean.class);
        if ("0".equals(searchSchoolBean.getCode())) {
            rows = searchSchoolBean.getDatas().getRows();
            // A fresh adapter is set on every successful reply rather than refreshing the old one.
            list.setAdapter(new MyAdapter(rows));
            //设置点击事件
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //存储学校id
                    SharedPreferencesUtil.putString(SearchSchoolActivity.this, "schoolId", rows.get(position).getId());
                    //取出学校名字
                    String name = rows.get(position).getName();
                    // Only the exact value "CertificationStep1Fragment" selects RxPerfectInfo2. A
                    // null or missing extra falls to the RxPerfectInfo branch. Both events carry
                    // TAG_SCHOOL and the name.
                    String type = getIntent().getStringExtra("type");
                    if("CertificationStep1Fragment".equals(type)) {
                        RxPerfectInfo2 rxPerfectInfo = new RxPerfectInfo2();
                        rxPerfectInfo.mInfoType = RxPerfectInfo2.TAG_SCHOOL;
                        rxPerfectInfo.mInfoString = name;
                        RxBus.getDefault().post(rxPerfectInfo);
                    }else {
                        RxPerfectInfo rxPerfectInfo = new RxPerfectInfo();
                        rxPerfectInfo.mInfoType = RxPerfectInfo.TAG_SCHOOL;
                        rxPerfectInfo.mInfoString = name;
                        RxBus.getDefault().post(rxPerfectInfo);
                    }

                    // Closes the screen right after posting, so exactly one event is sent per tap.
                    finish();
                }
            });
        }
    }
    /**
     * Caches a row's TextView in the row view's tag, so recycled rows skip the findViewById
     * lookup.
     */
    class ViewHolder {
        private TextView tv;
    }
    private class MyAdapter extends BaseListAdapter {
        private LayoutInflater layoutInflater;

        public MyAdapter(List<SearchSchoolBean.DatasBean.RowsBean> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            layoutInflater = getLayoutInflater();
            ViewHolder viewHolder;
            if (convertView == null) {
                // Rows are inflated without a parent.
                convertView = layoutInflater.inflate(R.layout.list_searchschool, null);
                viewHolder = new ViewHolder();
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            viewHolder.tv.setText("" + rows.get(position).getName());
            return convertView;
        }
    }
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
