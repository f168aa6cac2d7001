/*
 * Shows a five-tab order screen in which five fragments share one FrameLayout and only one is
 * visible at a time, with the selected tab marked by its label colour and an indicator view.
 * onCreate either adds the five fragments under fixed tags or, after recreation, looks them up
 * again by those tags. It then uses the "minepage" intent extra to pick the first tab. onClick
 * switches tabs by recolouring labels, toggling indicators and committing one show/hide
 * transaction. Fragments stay added throughout, so switching tabs never recreates them.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.myordersfragment.MyOrdersAllFragment;
import com.jaltavik.jaltavik.myordersfragment.MyOrdersCommentFragment;
import com.jaltavik.jaltavik.myordersfragment.MyOrdersPayFragment;
import com.jaltavik.jaltavik.myordersfragment.MyOrdersRejectedFragment;
import com.jaltavik.jaltavik.myordersfragment.MyOrdersSendFragment;

/**
 * 我的订单
 */

public class MyOrdersActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each tab has a pair of views. The _textview is its label, recoloured when selected, and the
     * _view is an indicator shown only for the selected tab. The pay, send, rejected and comment
     * pairs work like the all pair.
     */
    private TextView my_orders_comment_view,my_orders_comment_textview,my_orders_rejected_view,my_orders_rejected_textview,
            my_orders_send_view,my_orders_send_textview,my_orders_pay_view,my_orders_pay_textview,my_orders_all_view,my_orders_all_textview;
    /**
     * Container the five fragments are added into; the add calls pass its id
     * R.id.my_orders_framelayout directly rather than reading this field.
     */
    private FrameLayout my_orders_fragmentlayout;
    /**
     * These five fields are set in onCreate, either to new instances or to the instances the
     * fragment manager restored. Every show/hide transaction in this class names all five of them.
     */
    private MyOrdersAllFragment myOrdersAllFragment;                   //全部订单
    private MyOrdersSendFragment myOrdersSendFragment;                 //待发货
    private MyOrdersPayFragment myOrdersPayFragment;                   //待付款
    private MyOrdersRejectedFragment myOrdersRejectedFragment;         //待收货
    private MyOrdersCommentFragment myOrdersCommentFragment;           //待评价
    /**
     * Only used for the single add transaction in onCreate when there is no saved state.
     */
    private FragmentTransaction fragmentTransaction1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        ImageView my_orders_back = findViewById(R.id.back);
        LinearLayout my_orders_all = findViewById(R.id.my_orders_all);                            //全部
        LinearLayout my_orders_pay = findViewById(R.id.my_orders_pay);                            //待付款
        LinearLayout my_orders_send = findViewById(R.id.my_orders_send);                         //待发货
        LinearLayout my_orders_rejected = findViewById(R.id.my_orders_rejected);                  //待收货
        LinearLayout my_orders_comment = findViewById(R.id.my_orders_comment);                    //待评价
        my_orders_fragmentlayout = findViewById(R.id.my_orders_framelayout);
        my_orders_comment_view = findViewById(R.id.my_orders_comment_view);
        my_orders_comment_textview = findViewById(R.id.my_orders_comment_textview);
        TextView tetle = findViewById(R.id.title);
        my_orders_rejected_view = findViewById(R.id.my_orders_rejected_view);
        my_orders_rejected_textview = findViewById(R.id.my_orders_rejected_textview);
        my_orders_send_view = findViewById(R.id.my_orders_send_view);
        my_orders_send_textview = findViewById(R.id.my_orders_send_textview);
        my_orders_pay_view = findViewById(R.id.my_orders_pay_view);
        my_orders_pay_textview = findViewById(R.id.my_orders_pay_textview);
        my_orders_all_view = findViewById(R.id.my_orders_all_view);
        my_orders_all_textview = findViewById(R.id.my_orders_all_textview);

        tetle.setText("我的订单");
        my_orders_back.setOnClickListener(this);                                    //返回
        my_orders_all.setOnClickListener(this);                                     //全部
        my_orders_pay.setOnClickListener(this);                                     //待付款
        my_orders_send.setOnClickListener(this);                                    //待发货
        my_orders_rejected.setOnClickListener(this);                                //待收货
        my_orders_comment.setOnClickListener(this);                                 //待评价

        //添加Fragment框架
        FragmentManager fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager reattaches the fragments it added earlier, so adding
        // new instances as well would put a second set into the same container; this branch reuses
        // the restored ones instead.
        if (savedInstanceState != null) {
            // The fragment manager has already restored the five fragments; reuse them by tag.
            myOrdersAllFragment = (MyOrdersAllFragment) fragmentManager.findFragmentByTag("all");
            myOrdersPayFragment = (MyOrdersPayFragment) fragmentManager.findFragmentByTag("pay");
            myOrdersSendFragment = (MyOrdersSendFragment) fragmentManager.findFragmentByTag("send");
            myOrdersRejectedFragment = (MyOrdersRejectedFragment) fragmentManager.findFragmentByTag("rejected");
            myOrdersCommentFragment = (MyOrdersCommentFragment) fragmentManager.findFragmentByTag("comment");
        } else {
            // First launch: create the five fragments, then add them together in one transaction.
            myOrdersAllFragment = new MyOrdersAllFragment();                //全部订单
            myOrdersSendFragment = new MyOrdersSendFragment();              //待发货
            myOrdersPayFragment = new MyOrdersPayFragment();                //待付款
            myOrdersRejectedFragment = new MyOrdersRejectedFragment();      //待收货
            myOrdersCommentFragment = new MyOrdersCommentFragment();        //待评价
            fragmentTransaction1 = fragmentManager.beginTransaction();
            // All five go into the same container, each with the tag the restore branch looks up,
            // so a tag changed here must also change there. Which fragment ends up visible is
            // decided by the show/hide transactions that follow.
            fragmentTransaction1
                    .add(R.id.my_orders_framelayout,myOrdersAllFragment,"all")
                    .add(R.id.my_orders_framelayout,myOrdersPayFragment,"pay")
                    .add(R.id.my_orders_framelayout,myOrdersSendFragment,"send")
                    .add(R.id.my_orders_framelayout,myOrdersRejectedFragment,"rejected")
                    .add(R.id.my_orders_framelayout,myOrdersCommentFragment,"comment")
                    .commit();
        }
        // The show/hide transactions below are committed after the add transaction, if any. The
        // fragment manager runs commits in order, so they act on fragments that are already added.
        Intent intent = getIntent();
        // The tab to open first is passed by the launching screen as one of mine_page_all,
        // mine_page_pay, mine_page_send, mine_page_comment or mine_page_rejected. After recreation
        // getIntent returns the same intent, so the starting tab is applied again.
        String minepage=intent.getStringExtra("minepage");
        // The five checks are separate ifs, but their values are distinct, so at most one matches.
        // Only the chosen tab's label and indicator are set here; the other four stay as the
        // layout inflates them. A value outside the five commits no show/hide transaction.
        if(minepage.equals("mine_page_all")){
            my_orders_all_textview.setTextColor(getResources().getColor(R.color.wode));
            my_orders_all_view.setVisibility(View.VISIBLE);
            FragmentManager fm_1 = getSupportFragmentManager();
            FragmentTransaction tran_0 = fm_1.beginTransaction();
            // One transaction shows the chosen fragment and hides the other four, the same
            // transaction the matching onClick case commits.
            tran_0.show(myOrdersAllFragment).hide(myOrdersPayFragment).hide(myOrdersSendFragment).hide(myOrdersRejectedFragment).hide(myOrdersCommentFragment).commit();
        }
        // Same steps for the pay tab, showing MyOrdersPayFragment.
        if(minepage.equals("mine_page_pay")){
            my_orders_pay_textview.setTextColor(getResources().getColor(R.color.wode));
            my_orders_pay_view.setVisibility(View.VISIBLE);
            FragmentManager fm_2 = getSupportFragmentManager();
            FragmentTransaction tran_2 = fm_2.beginTransaction();
            tran_2.show(myOrdersPayFragment).hide(myOrdersAllFragment).hide(myOrdersSendFragment).hide(myOrdersRejectedFragment).hide(myOrdersCommentFragment).commit();
        }
        // Same steps for the send tab, showing MyOrdersSendFragment.
        if(minepage.equals("mine_page_send")){
            my_orders_send_textview.setTextColor(getResources().getColor(R.color.wode));
            my_orders_send_view.setVisibility(View.VISIBLE);
            FragmentManager fm_3 = getSupportFragmentManager();
            FragmentTransaction tran_3 = fm_3.beginTransaction();
            tran_3.show(myOrdersSendFragment).hide(myOrdersAllFragment).hide(myOrdersPayFragment).hide(myOrdersRejectedFragment).hide(myOrdersCommentFragment).commit();
        }
        // Same steps for the comment tab. It is checked before rejected, which makes no difference
        // because the values are distinct.
        if(minepage.equals("mine_page_comment")){
            my_orders_comment_textview.setTextColor(getResources().getColor(R.color.wode));
            my_orders_comment_view.setVisibility(View.VISIBLE);
            FragmentManager fm_5 = getSupportFragmentManager();
            FragmentTransaction tran_5 = fm_5.beginTransaction();
            tran_5.show(myOrdersCommentFragment).hide(myOrdersAllFragment).hide(myOrdersPayFragment).hide(myOrdersSendFragment).hide(myOrdersRejectedFragment).commit();
        }
        // Same steps for the rejected tab, showing MyOrdersRejectedFragment.
        if(minepage.equals("mine_page_rejected")){
            my_orders_rejected_textview.setTextColor(getResources().getColor(R.color.wode));
            my_orders_rejected_view.setVisibility(View.VISIBLE);
            FragmentManager fm_4 = getSupportFragmentManager();
            FragmentTransaction tran_4 = fm_4.beginTransaction();
            tran_4.show(myOrdersRejectedFragment).hide(myOrdersAllFragment).hide(myOrdersPayFragment).hide(myOrdersSendFragment).hide(myOrdersCommentFragment).commit();
        }


    }


    /**
     * Handles the back arrow and the five tab rows, all registered in onCreate. Each tab case
     * rebuilds the whole tab state itself. It colours its own label wode and shows its indicator,
     * sets the other four labels to playground_tabs_normal with indicators GONE, then shows its
     * fragment and hides the rest. Because every case resets all five tabs, the result does not
     * depend on which tab was selected before.
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id not listed matches no case and nothing
        // changes.
        switch (v.getId()){
            case R.id.back:                         //返回
                finish();
                break;
            case R.id.my_orders_all:                //全部

                my_orders_all_textview.setTextColor(getResources().getColor(R.color.wode));
                my_orders_all_view.setVisibility(View.VISIBLE);

                // Reset the other four tabs to the unselected colour and hide their indicators.
                my_orders_pay_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_pay_view.setVisibility(View.GONE);

                my_orders_send_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_send_view.setVisibility(View.GONE);

                my_orders_rejected_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_rejected_view.setVisibility(View.GONE);

                my_orders_comment_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_comment_view.setVisibility(View.GONE);
                // getSupportFragmentManager returns this activity's one manager, the same one that
                // added or restored the fragments in onCreate.
                FragmentManager fm_1 = getSupportFragmentManager();
                FragmentTransaction tran_0 = fm_1.beginTransaction();
                // Fragments are only shown or hidden, never replaced, so a hidden tab keeps its
                // fragment instance and views while another tab is open.
                tran_0.show(myOrdersAllFragment).hide(myOrdersPayFragment).hide(myOrdersSendFragment).hide(myOrdersRejectedFragment).hide(myOrdersCommentFragment).commit();
                break;
            // Pay tab: same pattern, with MyOrdersPayFragment shown.
            case R.id.my_orders_pay:                //待付款
                my_orders_pay_textview.setTextColor(getResources().getColor(R.color.wode));
                my_orders_pay_view.setVisibility(View.VISIBLE);

                my_orders_all_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_all_view.setVisibility(View.GONE);

                my_orders_send_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_send_view.setVisibility(View.GONE);

                // Same reset as in the other cases; calling setVisibility before setTextColor here
                // has no effect on the result.
                my_orders_rejected_view.setVisibility(View.GONE);
                my_orders_rejected_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));

                my_orders_comment_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_comment_view.setVisibility(View.GONE);
                FragmentManager fm_2 = getSupportFragmentManager();
                FragmentTransaction tran_2 = fm_2.beginTransaction();
                tran_2.show(myOrdersPayFragment).hide(myOrdersAllFragment).hide(myOrdersSendFragment).hide(myOrdersRejectedFragment).hide(myOrdersCommentFragment).commit();
                break;
            // Send tab: same pattern, with MyOrdersSendFragment shown.
            case R.id.my_orders_send:               //待发货
                my_orders_send_textview.setTextColor(getResources().getColor(R.color.wode));
                my_orders_send_view.setVisibility(View.VISIBLE);

                my_orders_pay_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_pay_view.setVisibility(View.GONE);

                my_orders_all_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_all_view.setVisibility(View.GONE);

                my_orders_rejected_view.setVisibility(View.GONE);
                my_orders_rejected_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));

                my_orders_comment_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_comment_view.setVisibility(View.GONE);
                FragmentManager fm_3 = getSupportFragmentManager();
                FragmentTransaction tran_3 = fm_3.beginTransaction();
                tran_3.show(myOrdersSendFragment).hide(myOrdersAllFragment).hide(myOrdersPayFragment).hide(myOrdersRejectedFragment).hide(myOrdersCommentFragment).commit();
                break;
            // Rejected tab: same pattern, with MyOrdersRejectedFragment shown.
            case R.id.my_orders_rejected:           //待收货
                my_orders_rejected_textview.setTextColor(getResources().getColor(R.color.wode));
                my_orders_rejected_view.setVisibility(View.VISIBLE);

                my_orders_pay_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_pay_view.setVisibility(View.GONE);

                my_orders_send_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_send_view.setVisibility(View.GONE);

                my_orders_all_view.setVisibility(View.GONE);
                my_orders_all_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));

                my_orders_comment_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_comment_view.setVisibility(View.GONE);
                FragmentManager fm_4 = getSupportFragmentManager();
                FragmentTransaction tran_4 = fm_4.beginTransaction();
                tran_4.show(myOrdersRejectedFragment).hide(myOrdersAllFragment).hide(myOrdersPayFragment).hide(myOrdersSendFragment).hide(myOrdersCommentFragment).commit();
                break;
            // Comment tab: same pattern, with MyOrdersCommentFragment shown.
            case R.id.my_orders_comment:            //待评价
                my_orders_comment_textview.setTextColor(getResources().getColor(R.color.wode));
                my_orders_comment_view.setVisibility(View.VISIBLE);

                my_orders_pay_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_pay_view.setVisibility(View.GONE);

                my_orders_send_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_send_view.setVisibility(View.GONE);

                my_orders_rejected_view.setVisibility(View.GONE);
                my_orders_rejected_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));

                my_orders_all_textview.setTextColor(getResources().getColor(R.color.playground_tabs_normal));
                my_orders_all_view.setVisibility(View.GONE);
                FragmentManager fm_5 = getSupportFragmentManager();
                FragmentTransaction tran_5 = fm_5.beginTransaction();
                tran_5.show(myOrdersCommentFragment).hide(myOrdersAllFragment).hide(myOrdersPayFragment).hide(myOrdersSendFragment).hide(myOrdersRejectedFragment).commit();
                break;
        }
    }
}
