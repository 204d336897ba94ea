/*
 * Glide bitmap transformation that center-crops the source to the requested size and then redraws
 * it with rounded corners. The radius is given in dp and converted to pixels once, at
 * construction, using the system display density. transform passes the cropped bitmap and that
 * pixel radius to roundBitmap, which draws into a bitmap taken from Glide's pool.
 */
package com.jalvinor.base.view

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

class RoundTransform(radiusDp: Int) : BitmapTransformation() {
    private var cornerRadius = 0f

    companion object {
        private fun roundBitmap(pool: BitmapPool, bitmap: Bitmap?, cornerRadius: Float): Bitmap? {
            if (bitmap == null) {
                return null
            }

            val result = pool.get(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val paint = Paint()
            // The shader paints the source's pixels wherever the rounded rect is drawn, so the
            // corner areas outside the curve are not drawn from the source; CLAMP is never reached
            // because the rect matches the bitmap's size exactly.
            paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.isAntiAlias = true

            val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
            return result
        }
    }

    init {
        // Example: radiusDp 8 on a density 2.0 screen gives a 16 pixel radius.
        cornerRadius = Resources.getSystem().displayMetrics.density * radiusDp
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // TODO: 未实现
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        val bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return roundBitmap(pool, bitmap, cornerRadius)
    }
}
