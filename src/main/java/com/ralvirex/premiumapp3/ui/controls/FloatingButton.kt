package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView

/**
 * A round raised button over the map (cancel, share, my location); its icon is its child view.
 */
class FloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialCardView(context, attrs) {

    init {
        isClickable = true
        isFocusable = true
        cardElevation = 6 * resources.displayMetrics.density
        radius = 24 * resources.displayMetrics.density
    }
}
