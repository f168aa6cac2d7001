/*
 * Shows one daily lesson. The lessonId extra is posted to GETLESSONDETAILS, and a reply whose
 * message is "success" fills the title, the author and date line, and the list of text and image
 * segments. Any other reply leaves the views empty; back just finishes.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.DailyLessonDetailsAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DailyLessonDetailsBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.HashMap;

/**
 * 每日一课详情：标题、作者、时间，正文是文字段和图片段（DailyLessonDetailsAdapter）。extra "lessonId"。
 */
public class DailyLessonDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_lesson_details_activity);
        // Final locals so the anonymous callback can write to them after the reply arrives.
        final TextView title = (TextView) findViewById(R.id.title);
        final TextView info = (TextView) findViewById(R.id.daily_lesson_details_info);
        final ListView listView = (ListView) findViewById(R.id.daily_lesson_details_listview);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        HashMap<String, Object> hm = new HashMap<>();
        // A missing extra is sent as a null lessonId.
        hm.put("lessonId", getIntent().getStringExtra("lessonId"));
        OkHttpUtil.post_execute(UrlUtil.GETLESSONDETAILS, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                DailyLessonDetailsBean bean = gson.fromJson(result, DailyLessonDetailsBean.class);
                if ("success".equals(bean.getMessage())) {
                    DailyLessonDetailsBean.DatasBean datas = bean.getDatas();
                    title.setText(datas.getTitle());
                    // details_lesson_info takes two values, nickname and creation date; unlike the
                    // post pages, no view count is shown.
                    info.setText(getString(R.string.details_lesson_info, datas.getNickname(), datas.getCreateDate()));
                    // The whole content list is shown through one adapter built per successful
                    // reply.
                    listView.setAdapter(new DailyLessonDetailsAdapter(DailyLessonDetailsActivity.this, datas.getContentList()));
                }
            }
        });
    }
}
