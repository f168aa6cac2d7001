/*
 * Shows image URLs in a full-screen black popup with a swipeable pager and a page counter. The
 * adapter builds one ImageView per page on demand, loads it with Glide and removes it when the
 * pager drops it. Tapping any image dismisses the popup, and a page listener keeps the counter in
 * step.
 */
package com.jaltavik.jaltavik.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 全屏查看帖子/评价的图片：左右滑动切换，点一下关闭
 */
public class PopShowPhotoListUtils {

    public static void showPopupWindow(Context context, View anchor, final List<String> urls, int position) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        // The final true makes the popup focusable, so it takes key input such as back while
        // shown.
        final PopupWindow popupWindow = new PopupWindow(root,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        final TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Every page shares the one popupWindow reference, so a tap on any image closes
                // the whole viewer.
                imageView.setOnClickListener(v -> popupWindow.dismiss());
                Glide.with(container.getContext()).load(urls.get(i)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                indicator.setText((i + 1) + "/" + urls.size());
            }
        });
        pager.setCurrentItem(position);
        // For position 0 the pager fires no selection callback, so the counter is also set
        // directly. Example: five URLs opened at position 2 read "3/5".
        indicator.setText((position + 1) + "/" + urls.size());

        root.addView(pager);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Margins are in pixels, so the actual gap varies with screen density.
        lp.bottomMargin = 60;
        // Added after the pager, the counter is drawn on top of it.
        root.addView(indicator, lp);

        // The anchor only supplies the window to attach to; the popup is centred with no offset.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
