package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The hail-to-app progress bar: how far through the flow (in taxi, vehicle, payment, done) the
 * user is.
 */
class HailToAppProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {

    init {
        max = STEPS
    }

    companion object {
        const val STEPS = 4
    }
}
