package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A meeting point marker was clicked. Posts itself on the bus when created. */
class EVENT_MAP_MEETING_POINT_CLICKED(private val position: Int) {
    fun getPosition(): Int = position

    init {
        Bus.postEvent(this)
    }
}
