/*
 * A ViewPager whose touch interception catches IllegalArgumentException from the superclass and
 * then returns false, so that event is not intercepted and continues to the child view.
 */
package com.priratra.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片预览用的ViewPager：缩放图片时多指触摸可能抛出的IllegalArgumentException不再崩溃
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
