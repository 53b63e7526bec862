package com.melrenia.android.hznq.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging by swipe can be turned off at runtime through enableSlide, and which
 * starts enabled. While disabled, both touch methods return false without calling the ViewPager
 * logic, so the pager neither takes gestures from its children nor turns pages on a drag.
 */
public class GIViewPager extends ViewPager {

    private static final String TAG = "MyViewPager";

    private boolean slideEnabled=true;

    public GIViewPager(Context context,AttributeSet attributeSet){
        super(context, attributeSet);
    }
    public GIViewPager(Context context){
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (slideEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false here leaves the gesture with the child views instead of the pager.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slideEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void enableSlide(boolean enabled) {
        slideEnabled = enabled;
    }
}
