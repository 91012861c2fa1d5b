/*
 * Returning false from onInterceptTouchEvent leaves touches to the child views. Returning false
 * from onTouchEvent hands unclaimed touches back to the parent instead of paging.
 */
package com.beltetix.health.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

// Pages are changed only by setCurrentItem; touches never swipe.
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
