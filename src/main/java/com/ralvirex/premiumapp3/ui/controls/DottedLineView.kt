/*
 * Draws one dashed vertical stroke down the middle of the view. The paint is built once, and
 * setColour changes only its colour and then asks for a redraw.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The dotted line that joins the stops of a journey; its colour tells an active booking apart.
 */
class DottedLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        // The dash length equals the stroke width and each gap is twice that. At a density of 3
        // the stroke is 6 px wide, so the line runs 6 px drawn, then 12 px empty, starting with no
        // phase offset.
        pathEffect = DashPathEffect(floatArrayOf(strokeWidth, strokeWidth * 2), 0f)
        color = 0xFF9E9E9E.toInt()
    }

    fun setColour(colour: Int) {
        paint.color = colour
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2f
        canvas.drawLine(x, 0f, x, height.toFloat(), paint)
    }
}
