/*
 * Overrides both touch entry points to catch IllegalArgumentException from ViewPager.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for PhotoViews: a pinch on a zoomed photo can make ViewPager's touch handling throw
 * "pointerIndex out of range", which is swallowed here.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failing event is reported as not intercepted, so the child view keeps receiving
            // touches instead of the app crashing.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The same guard applies once the pager owns the gesture; the bad event is dropped and
            // reported as unhandled.
            return false;
        }
    }
}
