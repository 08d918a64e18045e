/*
 * A TextView that, after normal measuring, narrows its width to its widest laid-out line plus
 * compound padding, removing the unused space that wrapped text leaves.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.text.Layout
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import kotlin.math.ceil

class WrapWidthTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Returns 0 when the layout has no lines.
     */
    private fun getMaxLineWidth(layout: Layout): Float {
        var maxWidth = 0.0f
        val lines = layout.lineCount
        for (i in 0 until lines) {
            if (layout.getLineWidth(i) > maxWidth) {
                maxWidth = layout.getLineWidth(i)
            }
        }
        return maxWidth
    }

    // Shrinks the measured width to the widest laid-out line.
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Without a layout, the measurement from super stays.
        val layout: Layout = this.layout ?: return
        // Rounded up so the text still fits; a widest line of 120.3 px gives 121 plus padding.
        val desired = ceil(getMaxLineWidth(layout).toDouble()).toInt()
        val width = desired + compoundPaddingLeft + compoundPaddingRight
        setMeasuredDimension(width, measuredHeight)
    }
}
