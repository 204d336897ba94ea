/*
 * Multiplies dp by the screen density: 16 dp at density 3 gives 48 px.
 */
package com.jalvinor.utils.display

import android.content.Context

object DensityUtils {
    val instance get() = this

    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    fun dip2px(context: Context, dp: Float) = dpToPx(context, dp)
}
