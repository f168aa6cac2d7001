/*
 * ViewPager transformer in which pages left of centre move normally, while the incoming page stays
 * put behind, shrinking and fading with distance.
 */
package com.jaltavik.jaltavik.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 景深切换效果: 向左滑出的页面正常移动,右侧进入的页面从后方放大并淡入
 */
public class DepathPageTransform implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // Cancel the pager's own shift so the incoming page stays behind the current one.
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            // Scale runs from 1 at position 0 towards 0.75 near 1; at position 0.5 the page is at
            // 0.875 scale and 0.5 alpha.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
