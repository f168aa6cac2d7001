/*
 * Pages the emoji panel with one prebuilt GridView per page, adding that page's view to the
 * container when the pager asks for it.
 */
package com.jaltavik.jaltavik.emoji;

import android.view.ViewGroup;
import android.widget.GridView;

import com.jaltavik.jaltavik.adapter.BasePagerAdapter;

import java.util.List;

/**
 * 表情面板的ViewPager, 每页一个表情GridView
 */
public class EmotionPagerAdapter extends BasePagerAdapter {
    private List<GridView> gvs;

    public EmotionPagerAdapter(List<GridView> gvs) {
        super(gvs);
        this.gvs = gvs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(gvs.get(position));
        // The view itself serves as the page key.
        return gvs.get(position);
    }
}
