/*
 * Shows a user's refund and exchange orders as two tabs that share one FrameLayout, each tab
 * backed by its own fragment. On a fresh start both fragments are created and added under the tags
 * "all" (refund) and "pay" (exchange). After recreation they are looked up by those same tags,
 * because the fragment manager has already restored them. Switching tabs shows one fragment and
 * hides the other, recolors the tab labels and toggles the underline views. onCreate always ends
 * on the refund tab, and onClick handles the back button and both tab headers.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.refundsfragment.RefundsGoods;
import com.jaltavik.jaltavik.refundsfragment.RefundsMoney;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RefundsActivity extends AppCompatActivity implements View.OnClickListener {
    private FragmentTransaction fragmentTransaction;
    private RefundsMoney refundsMoney;
    private RefundsGoods refundsGoods;
    private LinearLayout my_orders_all, my_orders_pay;
    private FrameLayout my_orders_fragmentlayout;
    private TextView my_orders_all_textview, my_orders_all_view, my_orders_pay_textview, my_orders_pay_view;
    private XRecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refunds);
        // The back and title views come from the layout, and the back button's click is routed to
        // onClick through R.id.back.
        ImageView refunds_back = (ImageView) findViewById(R.id.back);
        TextView refunds_title = (TextView) findViewById(R.id.title);
        refunds_title.setText("我的退/换货订单");
        //订单切换的布局
        my_orders_fragmentlayout = (FrameLayout) findViewById(R.id.my_orders_framelayout);
        my_orders_pay = (LinearLayout) findViewById(R.id.my_orders_pay);
        my_orders_all = (LinearLayout) findViewById(R.id.my_orders_all);
        my_orders_all_textview = (TextView) findViewById(R.id.my_orders_all_textview);
        my_orders_all_view = (TextView) findViewById(R.id.my_orders_all_view);
        my_orders_pay_textview = (TextView) findViewById(R.id.my_orders_pay_textview);
        my_orders_pay_view = (TextView) findViewById(R.id.my_orders_pay_view);

        //我的退换货的recycler
        recycler = (XRecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Only a vertical layout manager is attached to the list here.
        recycler.setLayoutManager(linearLayoutManager);

        //点击返回
        refunds_back.setOnClickListener(this);

        //换货标签
        my_orders_pay.setOnClickListener(this);

        //退款标签
        my_orders_all.setOnClickListener(this);

        //退款
        refundsMoney = savedInstanceState == null ? new RefundsMoney()
                : (RefundsMoney) getSupportFragmentManager().findFragmentByTag("all");
        //换货
        refundsGoods = savedInstanceState == null ? new RefundsGoods()
                : (RefundsGoods) getSupportFragmentManager().findFragmentByTag("pay");


        //得到Fragment管理器
        FragmentManager fragmentManager = getSupportFragmentManager();
        //开启事物
        if (savedInstanceState == null) {
            // Fragments are added only when there is no saved state; after recreation the manager
            // has already restored them, and adding again would stack duplicates in the container.
            fragmentTransaction = fragmentManager.beginTransaction();
            // These tags must match the findFragmentByTag lookups above, or restored fragments
            // come back as null.
            fragmentTransaction.add(R.id.my_orders_framelayout, refundsMoney, "all")
                    .add(R.id.my_orders_framelayout, refundsGoods, "pay")
                    .commit();
        }


        // The header styling and fragment visibility reset to the refund tab even on recreation,
        // so a previously selected exchange tab is not kept.
        my_orders_all_textview.setTextColor(getResources().getColor(R.color.wode));
        my_orders_all_view.setVisibility(View.VISIBLE);
        my_orders_pay_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
        my_orders_pay_view.setVisibility(View.GONE);
        //得到Fragment管理器
        FragmentManager fragmentManager1 = getSupportFragmentManager();
        //开启事物
        FragmentTransaction transaction = fragmentManager1.beginTransaction();
        // show/hide keeps both fragments attached, so each keeps its views and state while hidden
        // instead of being rebuilt on every switch.
        transaction.show(refundsMoney)
                .hide(refundsGoods)
                .commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.my_orders_all:
                // The same styling and show/hide as the end of onCreate, so a refund-tab click
                // gives the same state as a fresh start.
                my_orders_all_textview.setTextColor(getResources().getColor(R.color.wode));
                my_orders_all_view.setVisibility(View.VISIBLE);
                my_orders_pay_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_pay_view.setVisibility(View.GONE);
                //得到Fragment管理器
                FragmentManager fragmentManager = getSupportFragmentManager();
                //开启事物
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(refundsMoney)
                        .hide(refundsGoods)
                        .commit();
                break;
            case R.id.my_orders_pay:
                // Mirrors the refund branch with the roles swapped: the exchange label takes the
                // active color and the exchange fragment is shown.
                my_orders_pay_textview.setTextColor(getResources().getColor(R.color.wode));
                my_orders_pay_view.setVisibility(View.VISIBLE);
                my_orders_all_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_all_view.setVisibility(View.GONE);
                //得到Fragment管理器
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                //开启事物
                FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
                transaction1.show(refundsGoods)
                        .hide(refundsMoney)
                        .commit();
                break;
        }
    }
}
