package com.ralvirex.premiumapp3.events

import android.graphics.Point
import com.ralvirex.premiumapp3.utils.Bus

/** The screen positions of the booking points (null when not set). Posts itself on the bus when created. */
class EVENT_SCREEN_POSITION(
    val pickupScreenLocation: Point?,
    val via1ScreenLocation: Point?,
    val via2ScreenLocation: Point?,
    val destinationScreenLocation: Point?
) {
    init {
        Bus.postEvent(this)
    }
}
