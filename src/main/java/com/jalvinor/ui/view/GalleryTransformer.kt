/*
 * Fades and shrinks pages as they move away from the centre. The current page is opaque at full
 * size, and pages one slot or more away settle at alpha 0.5 and scale 0.9.
 */
package com.jalvinor.ui.view

import android.support.v4.view.ViewPager
import android.view.View

class GalleryTransformer : ViewPager.PageTransformer {

    companion object {
        private var sideAlpha = 0.5F
        private var sideScale = 0.9F
    }

    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) {
            page.alpha = sideAlpha
            page.scaleX = sideScale
            page.scaleY = sideScale
        } else if (position <= 0) {
            // Alpha rises linearly from 0.5 at -1 to 1.0 at 0; at position -0.5 it is 0.5 + 0.5 ×
            // 0.5 = 0.75.
            page.alpha = sideAlpha + (1 + position) * sideAlpha
            // Scale stays at 0.9 unless the page is within 0.1 of centre; position -0.05 gives
            // 0.95.
            val scale = Math.max(sideScale, 1 - Math.abs(position))
            page.scaleX = scale
            page.scaleY = scale
        } else {
            page.alpha = sideAlpha + (1 - position) * sideAlpha
            val scale = Math.max(sideScale, 1 - Math.abs(position))
            page.scaleX = scale
            page.scaleY = scale
        }
    }
}
