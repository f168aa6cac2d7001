/*
 * Shows the user's collected items as seven swipeable tabs: posts, news, activities, goods, shops,
 * study and dates. The fragments are built once into fragmentList, and a FragmentPagerAdapter
 * serves them to the view pager. The tab strip is then attached to that pager. initViews must
 * build the fragments before configuring the pager, because the adapter reads fragmentList for its
 * count and items.
 */
package com.jaltavik.jaltavik.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.minefragment.CollectPostFragment;
import com.jaltavik.jaltavik.minefragment.MineAppointmentFragment;
import com.jaltavik.jaltavik.minefragment.MineGoodsFragment;
import com.jaltavik.jaltavik.minefragment.MineShopFragment;
import com.jaltavik.jaltavik.minefragment.MineStudyFragment;
import com.jaltavik.jaltavik.minefragment.MyActivityFragment;
import com.jaltavik.jaltavik.minefragment.NewsDetailsCollectFragment;
import com.jaltavik.jaltavik.view.NoScrollViewPager;
import com.jaltavik.jaltavik.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.minecollect_activity)
public class MineCollectActivity extends BaseActivity {

    @ViewById
    PagerSlidingTabStrip mine_collect_playground_tabs;

    @ViewById
    NoScrollViewPager mine_collect_viewpager;

    /**
     * Each title must sit at the same index as its fragment in initFragment, since getPageTitle
     * and getItem share one position.
     */
    private String[] tabNames = {"帖子", "资讯", "活动", "商品", "店铺", "学习", "约会"};

    private List<Fragment> fragmentList;

    @Override
    protected void initViews() {

        // This runs first because the adapter set in initView calls fragmentList.size() and would
        // fail on a null list.
        initFragment();

        initView();
    }

    private void initView() {
        mine_collect_viewpager.setNoScroll(false);

        // A limit of 5 keeps up to five pages on each side of the current one. From tab 0 that
        // retains tabs 0 to 5, and from tab 3 it retains all seven.
        mine_collect_viewpager.setOffscreenPageLimit(5);
        //通过下面该方法实现Pager Adapter设定。
        mine_collect_viewpager.setAdapter(new MineCollectAdapter(getSupportFragmentManager()));

        //设定显示的界面
        mine_collect_viewpager.setCurrentItem(0);

        mine_collect_playground_tabs.setIndicatorHeight(5);
        mine_collect_playground_tabs.setBackgroundColor(getResources().getColor(R.color.title_color));
        mine_collect_playground_tabs.setDividerColor(Color.TRANSPARENT);
        // The dimension resource is converted to pixels before it is passed to the tab strip.
        mine_collect_playground_tabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_16sp));
        mine_collect_playground_tabs.setIndicatorColor(getResources().getColor(R.color.tabscolor));
        mine_collect_playground_tabs.setAllCaps(false);
        //通过下面的setViewPager()方法将标签栏和ViewPager关联起来
        mine_collect_playground_tabs.setViewPager(mine_collect_viewpager);
    }

    private void initFragment() {

        fragmentList = new ArrayList<>();
        CollectPostFragment collectPostFragment = new CollectPostFragment();
        fragmentList.add(collectPostFragment);
        NewsDetailsCollectFragment newsDetailsCollectFragment = new NewsDetailsCollectFragment();
        fragmentList.add(newsDetailsCollectFragment);
        MyActivityFragment myActivityFragment = new MyActivityFragment();
        fragmentList.add(myActivityFragment);
        fragmentList.add(new MineGoodsFragment());
        fragmentList.add(new MineShopFragment());
        fragmentList.add(new MineStudyFragment());
        fragmentList.add(new MineAppointmentFragment());
    }

    /**
     * Returns the pre-built fragment instances instead of creating new ones, so each tab keeps the
     * object made in initFragment.
     */
    class MineCollectAdapter extends FragmentPagerAdapter {

        public MineCollectAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid positions run from 0 to fragmentList.size() - 1, so tabNames needs at least as
            // many entries as there are fragments.
            return tabNames[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
