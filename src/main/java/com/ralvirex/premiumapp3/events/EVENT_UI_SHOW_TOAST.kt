package com.ralvirex.premiumapp3.events

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.Bus

/**
 * A toast is to fall down with this title and message on the colour [colour] (a colour resource),
 * and to go again after [duration] ms (never when null). Posts itself on the bus when created.
 */
class EVENT_UI_SHOW_TOAST(
    val title: CharSequence?,
    val message: CharSequence?,
    @ColorRes colour: Int = R.color.red,
    duration: Int? = DEFAULT_DURATION
) {
    /** The same toast from string resources. */
    constructor(
        @StringRes shortTitle: Int,
        @StringRes shortMessage: Int,
        @ColorRes colour: Int = R.color.red,
        duration: Int? = DEFAULT_DURATION
    ) : this(
        ApplicationInstance.context.getText(shortTitle),
        ApplicationInstance.context.getText(shortMessage),
        colour,
        duration
    )

    /** The background colour as ARGB. */
    val color: Int = ContextCompat.getColor(ApplicationInstance.context, colour)

    /** Milliseconds the toast stays after it is shown; null keeps it until it is swiped away. */
    val timeout: Number? = duration

    fun hasTimeout(): Boolean = timeout != null

    companion object {
        const val DEFAULT_DURATION = 3_000
    }

    init {
        Bus.postEvent(this)
    }
}
