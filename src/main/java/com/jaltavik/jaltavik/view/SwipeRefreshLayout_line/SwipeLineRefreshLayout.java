/*
 * Adds pull-to-refresh and pull-to-load to its first child, drawing a thin line at the top or
 * bottom edge. Once the finger passes the touch slop, the touch methods decide whether the gesture
 * is a pull down at the top (mDragging 1) or a pull up at the bottom (mDragging -1). They track
 * the signed distance in mPull, and a release past 64 dp sets the matching flag and calls its
 * listener. On every frame, dispatchDraw reads that shared state and draws a growing line while
 * dragging or a scrolling colour band while refreshing or loading. Only setRefreshing(false) or
 * setLoading(false) clears those states.
 */
package com.jaltavik.jaltavik.view.SwipeRefreshLayout_line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 线条式刷新布局: 内容在顶部时下拉刷新, 在底部时上拉加载;
 * 拉动时顶部/底部的线条随距离变长, 刷新/加载中线条循环变色滚动
 */
public class SwipeLineRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private OnRefreshListener mRefreshListener;
    private OnLoadListener mLoadListener;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * A single colour by default, so the running band is one solid bar until setColor supplies
     * more.
     */
    private int[] mColors = {0xFF34B2FD};
    private final Paint mPaint = new Paint();
    private final int mTouchSlop;
    private final float mPullDistance;
    private final float mLineHeight;
    private float mDownY;
    private float mPull;      // >0 下拉, <0 上拉
    private int mDragging;    // 1 下拉, -1 上拉, 0 无

    public SwipeLineRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = 64 * dp;
        mLineHeight = 3 * dp;
        setWillNotDraw(false);
    }

    /** 线条颜色, 传颜色资源 id */
    public void setColor(int... colorResIds) {
        mColors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            // The arguments are colour resource ids, not colours; each is resolved to its colour
            // value here.
            mColors[i] = getResources().getColor(colorResIds[i]);
        }
        invalidate();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mLoadListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        invalidate();
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        invalidate();
    }

    /** 根据从按下到现在的拖动方向, 判断是否开始下拉 (1) 或上拉 (-1) */
    private int dragDirection(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        View target = getChildAt(0);
        // No new drag starts while disabled, while refreshing or loading, or without a child to
        // check.
        if (!isEnabled() || mRefreshing || mLoading || target == null) {
            return 0;
        }
        // Example with a touch slop of 16 px: 20 px below the down point with the list already at
        // its top gives 1; 20 px above with the list at its bottom gives -1; anything within 16 px
        // gives 0.
        if (dy > mTouchSlop && !target.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -mTouchSlop && !target.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mDragging = dragDirection(ev);
        }
        // Intercepts only after a direction is found, then takes the rest of the gesture from the
        // child; taps and ordinary scrolls still reach it.
        return mDragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // When the child did not take the gesture, moves come here without passing through
                // interception, so the direction is decided here too; once set, it stays fixed for
                // the gesture.
                if (mDragging == 0) {
                    mDragging = dragDirection(ev);
                }
                if (mDragging != 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mPull = ev.getY() - mDownY;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                // At density 2 mPullDistance is 128 px: a pull down ending 150 px below the down
                // point refreshes, one ending at 100 px only springs back, and a cancelled gesture
                // triggers neither.
                if (release && mDragging == 1 && mPull > mPullDistance) {
                    setRefreshing(true);
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                } else if (release && mDragging == -1 && -mPull > mPullDistance) {
                    setLoading(true);
                    if (mLoadListener != null) {
                        mLoadListener.onLoad();
                    }
                }
                mDragging = 0;
                mPull = 0;
                invalidate();
                return true;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        if (mRefreshing || mLoading) {
            // 颜色段从左向右滚动, 每 1.2 秒走完一轮
            float top = mRefreshing ? 0 : getHeight() - mLineHeight;
            float segment = (float) width / mColors.length;
            // Example: width 1080 and three colours give 360 px segments; 600 ms into the cycle
            // shift is 540, so colour 0 is drawn at -540..-180 and again at 540..900. Drawing each
            // colour twice, one width apart, makes the band wrap as shift runs from 0 to width.
            float shift = (System.currentTimeMillis() % 1200) / 1200f * width;
            for (int i = 0; i < mColors.length; i++) {
                mPaint.setColor(mColors[i % mColors.length]);
                float left = i * segment + shift - width;
                canvas.drawRect(left, top, left + segment, top + mLineHeight, mPaint);
                canvas.drawRect(left + width, top, left + width + segment, top + mLineHeight, mPaint);
            }
            // Requests the next frame while a flag is set; once both flags are false, the next
            // draw posts nothing and the animation stops.
            postInvalidateOnAnimation();
        } else if (mDragging != 0) {
            // 拉动中: 线条从中间向两边伸长, 到达刷新距离时占满宽度
            float fraction = Math.min(1f, Math.abs(mPull) / mPullDistance);
            float top = mDragging == 1 ? 0 : getHeight() - mLineHeight;
            mPaint.setColor(mColors[0]);
            float half = width * fraction / 2;
            canvas.drawRect(width / 2f - half, top, width / 2f + half, top + mLineHeight, mPaint);
        }
    }
}
