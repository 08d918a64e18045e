package com.ralvirex.premiumapp3.ui.controls

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/**
 * A link inside a text: tapping it runs onClick; it is underlined, in the given colour when one
 * is given.
 */
class HyperlinkSpan(@ColorInt private val colour: Int? = null, private val onClick: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) = onClick()

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        colour?.let { textPaint.color = it }
    }
}
