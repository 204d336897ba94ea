package com.jalvinor.ui.view

import android.support.v4.view.ViewPager
import android.view.View

class GalleryTransformer : ViewPager.PageTransformer {

    companion object {
        private var sideAlpha = 0.5F
        private var sideScale = 0.9F
    }

    override fun transformPage(page: View, position: Float) {
        // Pages more than one width away keep the side look, so they match when they scroll in.
        if (position < -1 || position > 1) {
            page.alpha = sideAlpha
            page.scaleX = sideScale
            page.scaleY = sideScale
        } else if (position <= 0) {
            var a = sideAlpha + (1 + position) * sideAlpha
            page.alpha = a
            var b = Math.max(sideScale, 1 - Math.abs(position))
            page.scaleX = b
            page.scaleY = b
        } else {
            var a = sideAlpha + (1 - position) * sideAlpha
            page.alpha = a
            var b = Math.max(sideScale, 1 - Math.abs(position))
            page.scaleX = b
            page.scaleY = b
        }
    }
}
