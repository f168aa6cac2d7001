/*
 * ViewPager whose touch handling catches IllegalArgumentException from the base class, prints it,
 * and reports the event as neither handled nor intercepted, so such an exception does not
 * propagate out of touch dispatch.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {
	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean dispatch = false;
		try {
			dispatch = super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex){
			ex.printStackTrace();
		}
		return dispatch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean dispatch = false;
		try {
			dispatch = super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException ex){
			ex.printStackTrace();
		}
		return dispatch;
	}
}
