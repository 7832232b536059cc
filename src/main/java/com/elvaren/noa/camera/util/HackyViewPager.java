/*
 * Wraps ViewPager's touch interception so that an IllegalArgumentException thrown there is printed
 * and swallowed instead of propagating.
 */
package com.elvaren.noa.camera.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
        super(context);
       
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);       
    }
       
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
            // Returning false leaves the event to the child views instead of starting a page drag.
            return false;
        }
    }
}
