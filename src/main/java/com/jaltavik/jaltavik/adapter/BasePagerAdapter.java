/*
 * Gives ViewPager adapters a page count taken from the list and the removal of page views, leaving
 * instantiateItem to subclasses.
 */
package com.jaltavik.jaltavik.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的基类: 页数取自list, 子类在instantiateItem里把页面view加进container并返回它
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    protected List mList;

    public BasePagerAdapter(List list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds only if instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts the key back to a View; a subclass returning any other object fails here.
        container.removeView((View) object);
    }
}
