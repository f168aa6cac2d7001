/*
 * Shows one date post. The header image loads at once from IMAGEPATH plus the innerImage extra
 * while postId is sent to GETLOVEDETAILS. Only a reply whose message is "success" fills the title,
 * author line and content list; any other reply leaves just the image. The views are final locals
 * because the callback writes to them.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.EngagementsDetailsAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.AppointmentDetailsBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.HashMap;

/**
 * 约会帖详情：顶部是列表页传来的大图 innerImage，下面是标题、作者和正文段落（EngagementsDetailsAdapter）。
 * extras "innerImage"、"postId"。
 */
public class AppointmentDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_details_activity);
        final TextView title = (TextView) findViewById(R.id.title);
        final TextView info = (TextView) findViewById(R.id.appointment_details_info);
        final ListView listView = (ListView) findViewById(R.id.appointment_details_listview);
        ImageView image = (ImageView) findViewById(R.id.appointment_details_image);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The placeholder shows until the image has loaded.
        Glide.with(this).load(UrlUtil.IMAGEPATH + getIntent().getStringExtra("innerImage"))
                .placeholder(R.mipmap.yue_list_background).centerCrop().into(image);

        HashMap<String, Object> hm = new HashMap<>();
        hm.put("postId", getIntent().getStringExtra("postId"));
        // Same endpoint as LoveDetailsActivity, but the reply is parsed into
        // AppointmentDetailsBean.
        OkHttpUtil.post_execute(UrlUtil.GETLOVEDETAILS, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                AppointmentDetailsBean bean = gson.fromJson(result, AppointmentDetailsBean.class);
                // Success is judged by the message text, not by a code.
                if ("success".equals(bean.getMessage())) {
                    AppointmentDetailsBean.DatasBean datas = bean.getDatas();
                    title.setText(datas.getTitle());
                    // details_info takes nickname, creation date and view count, in that order.
                    info.setText(getString(R.string.details_info, datas.getNickname(), datas.getCreateDate(), datas.getViewNum()));
                    // Each successful reply sets a new adapter over its content list.
                    listView.setAdapter(new EngagementsDetailsAdapter(AppointmentDetailsActivity.this, datas.getContentList()));
                }
            }
        });
    }
}
