/*
 * Shows one scene recommendation. The id extra is posted as sceneShopId to GETSCENESHOPDETAILS,
 * and on code "0" the title and the content list of text and priced image segments are filled.
 * Other replies leave the page empty.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.DetailsAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DetailsBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.HashMap;

/**
 * 场景推荐详情：文字段和带商品价签的图片段（DetailsAdapter）。extra "id" 是场景的 id。
 */
public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_details_activity);
        final TextView title = (TextView) findViewById(R.id.title);
        final ListView listView = (ListView) findViewById(R.id.details_listview);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        HashMap<String, Object> hm = new HashMap<>();
        // The extra key "id" becomes the request parameter "sceneShopId".
        hm.put("sceneShopId", getIntent().getStringExtra("id"));
        OkHttpUtil.post_execute(UrlUtil.GETSCENESHOPDETAILS, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                DetailsBean bean = gson.fromJson(result, DetailsBean.class);
                // Success here is code "0", whereas the lesson and post pages check the message
                // "success".
                if ("0".equals(bean.getCode())) {
                    title.setText(bean.getDatas().getTitle());
                    listView.setAdapter(new DetailsAdapter(DetailsActivity.this, bean.getDatas().getContentList()));
                }
            }
        });
    }
}
