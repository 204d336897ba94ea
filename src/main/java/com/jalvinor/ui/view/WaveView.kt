/*
 * Draws two white filled waves near the top edge, the second one translucent, and animates them by
 * shifting a shared phase each frame. onDraw rebuilds both paths over one period of the width,
 * closes them down to the bottom corners and requests another draw after 20 ms.
 */
package com.jalvinor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DrawFilter
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class WaveView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val topPath: Path = Path()
    private val bottomPath: Path = Path()

    /**
     * Lowered by 0.1 rad on every frame and never wrapped, so it keeps growing more negative.
     */
    private var phase: Float = 0.0f
    private val topPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bottomPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val drawFilter: DrawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        topPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.WHITE
        }
        bottomPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.WHITE
            alpha = 80
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawFilter = drawFilter
        topPath.reset()
        bottomPath.reset()
        //使y轴不动，x轴移动形成横向效果
        //值越大移动越快
        phase -= 0.1f

        //波的绘制
        //周期
        val period = 2 * Math.PI / width
        topPath.moveTo(0f, height.toFloat())
        bottomPath.moveTo(0f, height.toFloat())

        var i = 0.0f
        while (i <= width) {
            //振幅
            val mAmplitude = 8.0
            // The top cosine is offset by the amplitude, so it spans y 0 to 16; the bottom sine
            // spans -8 to 8, partly above y 0.
            topPath.lineTo(i, (mAmplitude + mAmplitude * Math.cos(i * period + phase)).toFloat())
            bottomPath.lineTo(i, (mAmplitude * Math.sin(i * period + phase)).toFloat())
            // Samples every 20 px. The lineTo at width afterwards covers any remainder when the
            // width is not a multiple of 20.
            i += 20f
        }

        topPath.lineTo(width.toFloat(), height.toFloat())
        bottomPath.lineTo(width.toFloat(), height.toFloat())

        canvas.drawPath(topPath, topPaint)
        canvas.drawPath(bottomPath, bottomPaint)
        postInvalidateDelayed(20)
    }
}
