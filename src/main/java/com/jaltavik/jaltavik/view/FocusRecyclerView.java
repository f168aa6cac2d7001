/*
 * Lets a horizontal list inside a refreshable list take sideways drags. Once a move is more
 * horizontal than vertical, it stops the parent from intercepting and disables the refresh view of
 * the RefreshRandomRecyclerView given to setParent. Refresh is re-enabled on release or cancel.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可刷新列表头部里的横向 RecyclerView:
 * 横向拖动时关掉外层的下拉/上拉刷新, 松手后再打开
 */
public class FocusRecyclerView extends RecyclerView {

    /**
     * Optional; when it is unset, only the intercept request is made and refresh is never toggled.
     */
    private RefreshRandomRecyclerView mParent;
    private float mDownX, mDownY;

    public FocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParent(RefreshRandomRecyclerView parent) {
        mParent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the last move: a drag of 30px sideways and
                // 10px down counts as horizontal.
                if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (mParent != null) {
                        mParent.getRefreshView().setEnabled(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mParent != null) {
                    mParent.getRefreshView().setEnabled(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
