/*
 * A ViewPager that ignores touch until setSwipeEnabled(true) is called. While disabled, both touch
 * hooks return false without calling super, so no drag starts, but setCurrentItem can still change
 * pages.
 */
package com.jalvinor.ui.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 禁止左右滑动的ViewPager
 */

class NoScrollViewPager : ViewPager {
    /**
     * Swiping is off until setSwipeEnabled(true) is called.
     */
    private var scrollEnabled = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setSwipeEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The && short-circuits, so super never sees the event while swiping is disabled.
        return scrollEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollEnabled && super.onTouchEvent(ev)
    }
}
