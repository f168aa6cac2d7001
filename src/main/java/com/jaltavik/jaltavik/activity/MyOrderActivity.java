/*
 * Hosts four order-list fragments behind a row of four tabs, with one tab's text selected and its
 * underline shown at a time. initViews marks the first tab selected, then builds the fragment list
 * and attaches it to the pager through a FragmentPagerAdapter. Tab clicks go to changeOrder, which
 * sets every tab's state and underline and moves the pager to the matching index, so the order of
 * mFragmentList must match the tab order 0 to 3.
 */
package com.jaltavik.jaltavik.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.fragment.OfferOrderListFragment1;
import com.jaltavik.jaltavik.fragment.OfferOrderListFragment2;
import com.jaltavik.jaltavik.fragment.OfferOrderListFragment3;
import com.jaltavik.jaltavik.fragment.OfferOrderListFragment4;
import com.jaltavik.jaltavik.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.myorder_activity)
public class MyOrderActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView layout_tv;

    @ViewById
    protected RelativeLayout rl_order_all;
    @ViewById
    protected TextView tv_order_all;
    /**
     * Underline for the first tab; view_order_two to four serve the others, and changeOrder leaves
     * exactly one of the four visible.
     */
    @ViewById
    protected View view_order_one;

    @ViewById
    protected TextView tv_order_wait_pay;
    @ViewById
    protected View view_order_two;
    @ViewById
    protected TextView tv_order_wait_pingjia;
    @ViewById
    protected View view_order_three;
    @ViewById
    protected TextView tv_order_complete;
    @ViewById
    protected View view_order_four;

    /**
     * Its index is the pager position; the adapter hands out these same instances from getItem.
     */
    private List<BaseFragment> mFragmentList;
    @ViewById
    protected NoScrollViewPager vp_fragment_order;

    @Override
    protected void initViews() {

        layout_tv.setText("我的买单");
        // Only the first tab's text is marked here, matching the pager's starting position 0.
        tv_order_all.setSelected(true);
        initData();
    }

    private void initData() {

        initFragmentList();
        initViewPager();
    }

    private void initFragmentList() {

        // Index 0 backs rl_order_all, 1 rl_order_wait_pay, 2 rl_order_wait_pingjia and 3
        // rl_order_complete.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new OfferOrderListFragment1());
        mFragmentList.add(new OfferOrderListFragment2());
        mFragmentList.add(new OfferOrderListFragment3());
        mFragmentList.add(new OfferOrderListFragment4());
    }

    /**
     * With four pages, an offscreen limit of 5 is above the count, so each fragment stays alive
     * once created and switching tabs does not rebuild it.
     */
    private void initViewPager() {

        //设置预加载的数目
        vp_fragment_order.setOffscreenPageLimit(5);
        vp_fragment_order.setNoScroll(true);
        vp_fragment_order.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks getItem only for a position whose fragment is not yet
                // in the fragment manager, so each pre-built instance is handed over once.
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
    }

    /**
     * Each branch sets all four tabs, not only the clicked one, so the previous tab is cleared
     * without tracking which it was; clicking the tab already shown just re-applies the same
     * state.
     */
    @Click({R.id.rl_order_all, R.id.rl_order_wait_pay, R.id.rl_order_wait_pingjia, R.id.rl_order_complete})
    protected void changeOrder(View view) {

        switch (view.getId()) {
            case R.id.rl_order_all:
                tv_order_all.setSelected(true);
                tv_order_wait_pay.setSelected(false);
                tv_order_wait_pingjia.setSelected(false);
                tv_order_complete.setSelected(false);
                view_order_one.setVisibility(View.VISIBLE);
                view_order_two.setVisibility(View.GONE);
                view_order_three.setVisibility(View.GONE);
                view_order_four.setVisibility(View.GONE);
                vp_fragment_order.setCurrentItem(0);
                break;

            case R.id.rl_order_wait_pay:
                tv_order_all.setSelected(false);
                tv_order_wait_pay.setSelected(true);
                tv_order_wait_pingjia.setSelected(false);
                tv_order_complete.setSelected(false);
                view_order_one.setVisibility(View.GONE);
                view_order_two.setVisibility(View.VISIBLE);
                view_order_three.setVisibility(View.GONE);
                view_order_four.setVisibility(View.GONE);
                vp_fragment_order.setCurrentItem(1);
                break;

            case R.id.rl_order_wait_pingjia:
                tv_order_all.setSelected(false);
                tv_order_wait_pay.setSelected(false);
                tv_order_wait_pingjia.setSelected(true);
                tv_order_complete.setSelected(false);
                view_order_one.setVisibility(View.GONE);
                view_order_two.setVisibility(View.GONE);
                view_order_three.setVisibility(View.VISIBLE);
                view_order_four.setVisibility(View.GONE);
                vp_fragment_order.setCurrentItem(2);
                break;

            case R.id.rl_order_complete:
                tv_order_all.setSelected(false);
                tv_order_wait_pay.setSelected(false);
                tv_order_wait_pingjia.setSelected(false);
                tv_order_complete.setSelected(true);
                view_order_one.setVisibility(View.GONE);
                view_order_two.setVisibility(View.GONE);
                view_order_three.setVisibility(View.GONE);
                view_order_four.setVisibility(View.VISIBLE);
                // Index 3 is the last fragment; another tab would need both a fragment added in
                // initFragmentList and a new case here.
                vp_fragment_order.setCurrentItem(3);
                break;
        }
    }

    @Click
    protected void iv_return() {
        finish();
    }
}
