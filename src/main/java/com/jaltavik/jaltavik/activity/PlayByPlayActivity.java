/*
 * Loads one parent order by the "orderId" extra and lays it out as a single list. The header holds
 * recipient, phone and address, the rows are the per-shop child orders from PlayByPalyAdapter, and
 * the footer holds amount, order number and creation time. The response is kept in datas, which
 * the pay button reads later. Until a successful response arrives, the pay button does nothing;
 * back finishes the screen.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.PlayByPalyAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.PlayByPlayPayBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;

/**
 * 待付款订单详情：收货人和地址（头部），每个店铺一个子订单（PlayByPalyAdapter），订单编号、创建时间和实付款（尾部），
 * 底部"去付款"。extra "orderId" 是父订单 id。
 */
public class PlayByPlayActivity extends AppCompatActivity implements View.OnClickListener {

    private XRecyclerView recycler;
    private View playbyplayhead, playbyplayfoot;
    /**
     * Null until getOrder succeeds; onClick uses it to tell whether the order has loaded.
     */
    private PlayByPlayPayBean.DatasBean datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_by_play);
        // Header and footer are inflated without a parent and kept in fields, so the response
        // callback can find their text views after the request returns.
        playbyplayhead = View.inflate(this, R.layout.playbyplayhead_pay, null);
        playbyplayfoot = View.inflate(this, R.layout.playbyplayfoot_pay, null);
        ((TextView) playbyplayhead.findViewById(R.id.title)).setText(R.string.play_by_play_title);
        recycler = (XRecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Both are attached before any adapter exists, so they are already in place when the
        // callback sets the adapter.
        recycler.addHeaderView(playbyplayhead);
        recycler.setFootView(playbyplayfoot);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.play_by_play_pay).setOnClickListener(this);
        // A missing extra puts a null orderId into the request map.
        getOrder(getIntent().getStringExtra("orderId"));
    }

    /*
        订单详细
        传入参数：orderId 父订单id
     */
    private void getOrder(String orderId) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("orderId", orderId);
        OkHttpUtil.post_execute(UrlUtil.GETORDERDETAIL, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                PlayByPlayPayBean bean = gson.fromJson(result, PlayByPlayPayBean.class);
                // This endpoint is judged by the message "success" rather than a code; any other
                // message leaves the header, footer and list empty.
                if ("success".equals(bean.getMessage())) {
                    datas = bean.getDatas();
                    ((TextView) playbyplayhead.findViewById(R.id.sure_order_name)).setText(datas.getName());
                    ((TextView) playbyplayhead.findViewById(R.id.sure_order_tel)).setText(datas.getPhone());
                    ((TextView) playbyplayhead.findViewById(R.id.sure_order_address1)).setText(getString(R.string.play_by_play_address, datas.getAddress()));
                    ((TextView) playbyplayfoot.findViewById(R.id.molva_menoy)).setText(getString(R.string.play_by_play_money, datas.getPayMoney() + ""));
                    ((TextView) playbyplayfoot.findViewById(R.id.playbyplay_pay_orderNum)).setText(getString(R.string.play_by_play_order_no, datas.getOrderNo()));
                    ((TextView) playbyplayfoot.findViewById(R.id.playbyplay_pay_createTime)).setText(getString(R.string.play_by_play_create_time, datas.getCreateTime()));
                    // The adapter is created only here, so child-order rows appear only after a
                    // successful load.
                    recycler.setAdapter(new PlayByPalyAdapter(PlayByPlayActivity.this, datas.getChildOrderList()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.play_by_play_pay:
                // 同订单列表的"去付款"：金额和订单号经 SharedPreferences 交给付款页
                if (datas != null) {
                    // The amount is stored as text, using the same conversion as the footer.
                    SharedPreferencesUtil.putString(this, "OfferMoney", datas.getPayMoney() + "");
                    SharedPreferencesUtil.putString(this, "OfferOrderNo", datas.getOrderNo());
                    startActivity(new Intent(this, OfferToPayActivity_.class));
                }
                break;
        }
    }
}
