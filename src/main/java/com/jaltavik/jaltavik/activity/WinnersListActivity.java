/*
 * Shows the winners list for the previous calendar month. onCreate sets the header to that month
 * and wires the back button. It then posts the stored userId to the winners endpoint. When the
 * JSON reply carries code "0", its rows go into a WinnersListAdapter on the ListView. The running
 * instance is also kept in a static field.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.WinnersListAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.WinnersListBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class WinnersListActivity extends AppCompatActivity{

    /**
     * Holds the most recently created instance. onCreate sets it and nothing here clears it.
     */
    public static Activity winnersListActivity;
    private Calendar calendar;
    private ListView winners_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        winnersListActivity=this;
        setContentView(R.layout.activity_winners_list);
        TextView title= (TextView) findViewById(R.id.title);
        TextView winners_date= (TextView) findViewById(R.id.winners_date);
        ImageView back= (ImageView) findViewById(R.id.back);
        winners_listview= (ListView) findViewById(R.id.winners_listview);
        calendar=Calendar.getInstance();
        // Step back to the previous month; Calendar.MONTH is zero-based, so add 1 for display.
        calendar.add(Calendar.MONTH,-1);
        // Calendar.add rolls the year as needed: when the current month is January, the label
        // shows 12 and a year one lower.
        int mouth=calendar.get(Calendar.MONTH)+1;
        winners_date.setText(calendar.get(Calendar.YEAR)+"年"+mouth+"月");
        title.setText("获奖名单");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getWinnerList();
    }

    private void getWinnerList() {
        HashMap<String ,Object> hm=new HashMap<>();
        // The userId comes from shared preferences, and an empty string is sent when none is
        // stored.
        hm.put("userId",SharedPreferencesUtil.getString(this,"userId",""));
        OkHttpUtil.post_execute(UrlUtil.GETWINNERLIST, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                WinnersListBean wlb=gson.fromJson(result,WinnersListBean.class);
                // Only a success code of "0" sets an adapter. On any other code the ListView keeps
                // whatever it showed before.
                if("0".equals(wlb.getCode())){
                    List<WinnersListBean.DatasBean.RowsBean> list=gson.fromJson(result,WinnersListBean.class).getDatas().getRows();
                    WinnersListAdapter winnersListAdapter=new WinnersListAdapter(WinnersListActivity.this,list);
                    winners_listview.setAdapter(winnersListAdapter);
                }
            }
        });
    }
}
