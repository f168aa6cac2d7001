/*
 * Pages through a list of ImageViews built by the caller. Each position's view is added to the
 * container and returned as its own page key, which BasePagerAdapter compares and later removes.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 商品详情/店铺头部的图片轮播, 每页是调用方建好的ImageView
 */
public class GoodsDetailsViewPagerAdapter extends BasePagerAdapter {
    private List<ImageView> list;

    public GoodsDetailsViewPagerAdapter(List<ImageView> list, Context context) {
        super(list);
        this.list = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = list.get(position);
        // A view can have only one parent; destroyItem in the base class removes it, so the same
        // ImageView can be added again when its page comes back.
        container.addView(imageView);
        return imageView;
    }
}
