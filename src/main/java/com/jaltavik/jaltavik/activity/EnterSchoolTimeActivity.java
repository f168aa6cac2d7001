/*
 * Lets the user pick an enrolment year and a degree level from two PickerView wheels, then posts
 * the combined text on RxBus and closes. Each wheel's listener copies its choice into a TextView
 * and marks that a choice was made. The confirm button joins the year view, the middle view and
 * the degree view. The "type" intent extra decides which event class carries that text.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.RxPerfectInfo;
import com.jaltavik.jaltavik.bean.RxPerfectInfo2;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.view.PickerView;
import com.garbenia.library.util.RxBus;

import java.util.ArrayList;

public class EnterSchoolTimeActivity extends AppCompatActivity {

    private PickerView pick;
    private PickerView pick2;
    private ArrayList<String> list;
    private ArrayList<String> list2;
    private TextView tv;
    private TextView tv2;
    /**
     * Set by either wheel's listener. Until one fires, confirm only shows a toast, so the preset
     * "2016" and "本科" texts alone can never be submitted.
     */
    private boolean isSelect = false;
    private TextView tv_ok;
    private TextView tv1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterschooltime);
        initView();
    }

    private void initView() {
        // Must run before the pickers are set up, because both get their lists from it below.
        initData();
        tv2 = (TextView) findViewById(R.id.tv2);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv = (TextView) findViewById(R.id.tv);
        tv.setText("2016");
        tv2.setText("本科");

        pick = (PickerView) findViewById(R.id.pick);
        pick.setData(list);
        pick.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                isSelect = true;
                tv.setText(text);
            }
        });
        pick2 = (PickerView) findViewById(R.id.pick2);
        pick2.setData(list2);
        pick2.setOnSelectListener(text -> {
            isSelect = true;
            tv2.setText(text);
        });
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        //点击确定
        tv_ok.setOnClickListener(view -> {

            if (isSelect) {
                // The three texts are joined with no separator, e.g. a chosen "2015年", then
                // whatever tv1 holds, then "本科".
                String entertime = tv.getText().toString()+tv1.getText().toString() + tv2.getText().toString();
                String type = getIntent().getStringExtra("type");
                // Any type other than exactly "CertificationStep1Fragment", including a missing
                // extra (null), posts RxPerfectInfo. Only that one caller gets RxPerfectInfo2.
                if (!"CertificationStep1Fragment".equals(type)) {
                    RxPerfectInfo rxPerfectInfo = new RxPerfectInfo();
                    rxPerfectInfo.mInfoType = RxPerfectInfo.TAG_TIME;
                    rxPerfectInfo.mInfoString = entertime;
                    RxBus.getDefault().post(rxPerfectInfo);
                } else {
                    RxPerfectInfo2 rxPerfectInfo = new RxPerfectInfo2();
                    rxPerfectInfo.mInfoType = RxPerfectInfo2.TAG_TIME;
                    rxPerfectInfo.mInfoString = entertime;
                    RxBus.getDefault().post(rxPerfectInfo);
                }

                finish();
            } else ToastUtil.show(this, "请选择入学年份");
        });
    }

    /**
     * 获取数据
     */
    private void initData() {
        list = new ArrayList<>();
        // The upper bound is exclusive, giving eight entries from "2012年" to "2019年".
        for (int i = 2012; i < 2020; i++) {
            list.add(i + "年");
        }
        list2 = new ArrayList<>();
        list2.add("大专");
        list2.add("本科");
        list2.add("研究生");
        list2.add("博士生");
    }
}
