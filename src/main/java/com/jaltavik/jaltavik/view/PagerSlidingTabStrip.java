/*
 * Draws a row of text tabs for a ViewPager inside a horizontal scroller. setViewPager registers a
 * page listener and then builds one equal-weight TextView per adapter page; a tab click calls
 * setCurrentItem. While pages scroll, the listener stores the current position and fraction,
 * scrolls the strip so that tab stays centred, and redraws. onDraw then paints dividers between
 * the tabs and an indicator bar placed between the current tab and the next. The setters change
 * the shared paint and size state and apply it to the tabs already built.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏: 每页一个标签 (文字取 getPageTitle), 点标签切页,
 * 标签下的指示条跟随翻页移动, 选中标签的文字用指示条的颜色
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int TEXT_COLOR = 0xFF666666;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    /**
     * Set by setViewPager; buildTabs and tab clicks need it non-null.
     */
    private ViewPager pager;
    /**
     * Left page of the current scroll and the fraction toward the next page, from onPageScrolled;
     * onDraw reads both.
     */
    private int currentPosition;
    private float currentPositionOffset;

    private int indicatorHeight;
    private int textSize;
    private boolean textAllCaps = true;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        // fillViewport stretches the tab container to at least the strip's width;
        // setWillNotDraw(false) lets onDraw run on this container.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) (3 * dp);
        // 14sp converted to pixels, because tabs apply it with COMPLEX_UNIT_PX.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        indicatorPaint.setColor(0xFF34B2FD);
        dividerPaint.setColor(0x1A000000);
        dividerPaint.setStrokeWidth(dp);
    }

    /**
     * The pager must already have an adapter, because buildTabs reads its page count and titles
     * right away.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                scrollToChild(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        buildTabs();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * dp);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setAllCaps(textAllCaps);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the container's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Starts the indicator on the pager's current page with no partial offset.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabColors(currentPosition);
        invalidate();
    }

    private void updateTabColors(int selected) {
        // The selected tab takes the indicator paint's colour and the others the fixed grey.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? indicatorPaint.getColor() : TEXT_COLOR);
        }
    }

    /** 让当前标签保持在可见区域的中间 */
    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Worked: tab left 300, width 100, offset 0.5 and strip width 400 give 300 + 50 - 150
            // = 200, which puts the tab's centre, shifted by half a tab, at the strip's centre;
            // HorizontalScrollView clamps the value to its scroll range.
            int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(x, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        // 分隔线
        for (int i = 0; i < count - 1; i++) {
            float x = tabsContainer.getChildAt(i).getRight();
            // Each divider sits at a tab's right edge and spans the middle half of the height; the
            // last tab has none.
            canvas.drawLine(x, height / 4f, x, height * 3 / 4f, dividerPaint);
        }
        // 指示条: 在当前标签和下一个标签之间按翻页进度插值
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Worked: current tab 0 to 100, next tab 100 to 200, offset 0.25 give a bar from 25 to
            // 125.
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        // The bar fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    public void setIndicatorColor(int indicatorColor) {
        indicatorPaint.setColor(indicatorColor);
        // Selected tab text uses the indicator colour, so the tabs are recoloured too.
        updateTabColors(currentPosition);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        dividerPaint.setColor(dividerColor);
        invalidate();
    }

    /** 文字大小, 单位 px */
    public void setTextSize(int textSizePx) {
        // Kept for tabs built later and applied to the existing tabs now.
        textSize = textSizePx;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setAllCaps(textAllCaps);
        }
    }
}
