/*
 * TextView whose two entry points share one animation and differ only in the number of decimals
 * shown.
 */
package com.jalvinor.base.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView that counts a number up from zero.
 */
class RunningTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : TextView(context, attrs) {

    /** Counts up to number, shown with two decimals. */
    fun playNumber(number: Double) = run(number, "%.2f")

    /** Counts up to number, shown with four decimals. */
    fun setRotationMarquee(number: Double) = run(number, "%.4f")

    private fun run(number: Double, format: String) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 1000
        // Each frame shows number times the animated fraction. For example, 12.5 at fraction 0.5
        // shows 6.25 with two decimals. The decimal mark follows the default locale.
        animator.addUpdateListener { text = String.format(format, number * it.animatedFraction) }
        animator.start()
    }
}
