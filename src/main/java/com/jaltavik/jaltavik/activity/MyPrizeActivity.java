/*
 * Lists the signed-in user's prizes. onCreate wires the back arrow and row clicks, then
 * getPrizeOwn posts the saved userId to the server. When the response code is "0", an empty row
 * list shows the placeholder layout and hides the list, while a non-empty one fills the list
 * through MyPrizeAdapter. Tapping a row opens MyPrizeStateActivity with that row's rankId and
 * status.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.MyPrizeAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.MyPrizeBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/*
*奖品列表
 */

public class MyPrizeActivity extends AppCompatActivity {
    private RelativeLayout noting_show;
    private ListView my_prize_listview;
    /**
     * Holds the rows from the last response and is set only when that row list is non-empty. That
     * is also the only case where the ListView gets an adapter, so onItemClick can index it by the
     * tapped position.
     */
    private List<MyPrizeBean.DatasBean.RowsBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prize);
        TextView title=findViewById(R.id.title);
        ImageView back=findViewById(R.id.back);
        noting_show=findViewById(R.id.noting_show);
        my_prize_listview=findViewById(R.id.my_prize_listview);
        title.setText("我的奖品");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        my_prize_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(MyPrizeActivity.this,MyPrizeStateActivity.class);
                intent.putExtra("rankId",list.get(position).getRankId());
                intent.putExtra("status",list.get(position).getStatus());
                startActivity(intent);
            }
        });
        getPrizeOwn();
    }

    /*
     *客户获取自己的奖品
     */
    private void getPrizeOwn(){
        // The request body carries only userId, read from shared preferences, or an empty string
        // if none is saved.
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("userId", SharedPreferencesUtil.getString(this,"userId",""));
        OkHttpUtil.post_execute(UrlUtil.GETPRIZEOWN,hm,new BaseHttpCallBack(){

            @Override
            protected void parseData(Gson gson, String result) {
                // When the code is anything other than "0", no view is changed, so the list and
                // placeholder stay as the layout inflates them.
                if("0".equals(gson.fromJson(result, MyPrizeBean.class).getCode())){
                    if(gson.fromJson(result, MyPrizeBean.class).getDatas().getRows().size()==0){
                        noting_show.setVisibility(View.VISIBLE);
                        my_prize_listview.setVisibility(View.GONE);
                    }else{
                        list = gson.fromJson(result, MyPrizeBean.class).getDatas().getRows();
                        MyPrizeAdapter myPrizeAdapter=new MyPrizeAdapter(MyPrizeActivity.this,list);
                        my_prize_listview.setAdapter(myPrizeAdapter);
                    }

                }
            }



        });
    }
}
