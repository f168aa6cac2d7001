/*
 * Lets a vertical list refresh from both ends. A pull down at the top is left to the support
 * SwipeRefreshLayout, and its single callback is turned into a TOP call of the listener. A pull up
 * at the bottom is detected here in the two touch methods, which show the spinner and call the
 * listener with BOTTOM. Both touch methods share mDownY and mPullingUp, and each ACTION_DOWN
 * resets them.
 */
package com.jaltavik.jaltavik.view.SwipeRefreshLayout_circle;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 双向刷新布局: 列表在顶部时下拉 (TOP), 在底部时上拉 (BOTTOM), 都显示圆形进度,
 * 回调里带上方向
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private OnRefreshListener mListener;
    private final int mTouchSlop;
    /**
     * 64 dp in pixels: at density 2 the finger must end more than 128 px above where it went down
     * for an up pull to refresh.
     */
    private final float mPullDistance;
    private float mDownY;
    private boolean mPullingUp;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = 64 * context.getResources().getDisplayMetrics().density;
        // 下拉由父类处理, 松手后转成 TOP 回调
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** 内容 (布局里的子控件) 是否已滚到底 */
    private boolean canPullUp(MotionEvent ev) {
        // The parent adds its spinner first, so the content is the last child.
        View target = getChildAt(getChildCount() - 1);
        // True when the finger is more than the touch slop above the down point, no refresh is
        // running, and the content cannot scroll further down.
        return isEnabled() && !isRefreshing() && mDownY - ev.getY() > mTouchSlop
                && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPullingUp = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPullUp(ev)) {
            // Returning true takes the rest of the gesture from the child, so the following events
            // reach onTouchEvent with the flag already set.
            mPullingUp = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPullingUp = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mPullingUp && canPullUp(ev)) {
            mPullingUp = true;
        }
        if (!mPullingUp) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPullingUp = false;
            // Only an UP beyond mPullDistance refreshes; CANCEL or a short pull just clears the
            // flag.
            if (action == MotionEvent.ACTION_UP && mDownY - ev.getY() > mPullDistance) {
                setRefreshing(true);
                if (mListener != null) {
                    mListener.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
                }
            }
        }
        // Consumes every event of an up pull, so the parent's own pull handling never sees it.
        return true;
    }
}
