/*
 * Shows two money-detail pages as tabs over a pager, one page per currency. initViews calls
 * initFragment before initViewShow because the pager adapter reads the fragments list as soon as
 * it is attached. That adapter also pairs fragments and tabNames by the same index, so the two
 * must keep the same order and length.
 */
package com.jaltavik.jaltavik.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.minefragment.EDetailsFragment;
import com.jaltavik.jaltavik.minefragment.RMBDetailFragment;
import com.jaltavik.jaltavik.view.NoScrollViewPager;
import com.jaltavik.jaltavik.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 伊甸币和人民币明细
 */
@EActivity(R.layout.moneydetails_activity)
public class MoneyDetailsActivity extends BaseActivity {

    @ViewById
    protected ImageView money_return;
    @ViewById
    protected NoScrollViewPager money_detail_viewpage;
    @ViewById
    protected PagerSlidingTabStrip money_detail_tabs;
    private List<Fragment> fragments;
    /**
     * Titles by pager position: index 0 goes with EDetailsFragment and index 1 with
     * RMBDetailFragment.
     */
    private String tabNames[] = {"伊甸币明细", "人民币明细"};

    @Override
    protected void initViews() {
        //初始化Fragment
        initFragment();
        //视图展示
        initViewShow();
    }

    /**
     * 视图展示
     */
    private void initViewShow() {
        money_detail_viewpage.setNoScroll(false);
        // With only two pages, any limit of 1 or more keeps both fragments alive while switching
        // tabs.
        money_detail_viewpage.setOffscreenPageLimit(5);
        money_detail_viewpage.setAdapter(new MyMoneyDetailAadpter(getSupportFragmentManager()));
        money_detail_viewpage.setCurrentItem(0);
        money_detail_tabs.setIndicatorHeight(5);
        money_detail_tabs.setBackgroundColor(getResources().getColor(R.color.playground_tabs_background));
        money_detail_tabs.setDividerColor(Color.TRANSPARENT);
        money_detail_tabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.my_text_size));
        money_detail_tabs.setIndicatorColor(getResources().getColor(R.color.text_color_getverfy));
        money_detail_tabs.setAllCaps(false);
        // The tab strip reads the pager's adapter for its titles, so this call comes after
        // setAdapter.
        money_detail_tabs.setViewPager(money_detail_viewpage);
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        EDetailsFragment eDetailsFragment = new EDetailsFragment();
        fragments.add(eDetailsFragment);
        RMBDetailFragment rmbDetailFragment = new RMBDetailFragment();
        fragments.add(rmbDetailFragment);
    }

    // ====================返回==================
    @Click
    protected void money_return() {
        finish();
    }

    /**
     * Serves the prebuilt fragments. FragmentPagerAdapter calls getItem only when the fragment
     * manager does not already hold that page.
     */
    private class MyMoneyDetailAadpter extends FragmentPagerAdapter {

        public MyMoneyDetailAadpter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the fragments list, so tabNames needs at least as many
            // entries or getPageTitle goes out of bounds.
            return fragments.size();
        }
    }
}
