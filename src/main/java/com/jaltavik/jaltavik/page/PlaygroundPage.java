/*
 * Builds the square page: a ViewPager with three tabs driven by a PagerSlidingTabStrip. Titles
 * come from tabNames and pages from fragments, by the same index. The page fragments are made anew
 * in each onCreateView and served by a FragmentPagerAdapter on the child fragment manager, so they
 * live under this fragment.
 */
package com.jaltavik.jaltavik.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.LabelListBean;
import com.jaltavik.jaltavik.fragment.FreshFragment;
import com.jaltavik.jaltavik.fragment.SelectionFragment_T_;
import com.jaltavik.jaltavik.view.PagerSlidingTabStrip;

import java.util.LinkedHashSet;

/**
 * 广场：精选、新鲜、订阅
 */
public class PlaygroundPage extends Fragment {

    /**
     * 发帖时最近选过的标签，按选择先后排列
     */
    public static LinkedHashSet<LabelListBean.DatasBean> mSelectedItem;

    /**
     * Must match fragments in length and order, since getPageTitle indexes it by page position.
     */
    private final String[] tabNames = {"精选", "新鲜", "订阅"};
    private Fragment[] fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.playground_page, container, false);
        fragments = new Fragment[]{
                SelectionFragment_T_.builder().mIsShowHeaderView(true).mTabType("0").build(),
                new FreshFragment(),
                SelectionFragment_T_.builder().mTabType("2").build()};
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.playground_viewpager);
        // A limit of 3 keeps every page alive while the user switches tabs, so none is torn down
        // and rebuilt.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new PlaygroundAdapter(getChildFragmentManager()));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.playground_tabs);
        tabs.setViewPager(viewPager);
        return view;
    }

    class PlaygroundAdapter extends FragmentPagerAdapter {

        PlaygroundAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than making a new one.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
