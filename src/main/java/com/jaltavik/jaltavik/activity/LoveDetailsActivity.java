/*
 * Shows one love or help post. The topicId extra is posted as postId to GETLOVEDETAILS, and a
 * reply whose message is "success" fills the title, the info line with author, date and views, and
 * the content list. Other replies leave the page empty.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.LoveDetailsAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.LoveDetailsBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.HashMap;

/**
 * 恋爱/求助帖详情：标题、作者、时间、浏览数，正文是文字段和图片段（LoveDetailsAdapter）。
 * extra "topicId" 是帖子的 postId。
 */
public class LoveDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love_details_activity);
        final TextView title = (TextView) findViewById(R.id.title);
        final TextView info = (TextView) findViewById(R.id.love_details_info);
        final ListView listView = (ListView) findViewById(R.id.love_details_listview);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        HashMap<String, Object> hm = new HashMap<>();
        // The extra key "topicId" is sent as the postId parameter.
        hm.put("postId", getIntent().getStringExtra("topicId"));
        OkHttpUtil.post_execute(UrlUtil.GETLOVEDETAILS, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                LoveDetailsBean bean = gson.fromJson(result, LoveDetailsBean.class);
                // Only the message text decides success; the reply code is not read.
                if ("success".equals(bean.getMessage())) {
                    LoveDetailsBean.DatasBean datas = bean.getDatas();
                    title.setText(datas.getTitle());
                    // Same details_info format as the appointment page: nickname, date, view
                    // count.
                    info.setText(getString(R.string.details_info, datas.getNickname(), datas.getCreateDate(), datas.getViewNum()));
                    listView.setAdapter(new LoveDetailsAdapter(LoveDetailsActivity.this, datas.getContentList()));
                }
            }
        });
    }
}
