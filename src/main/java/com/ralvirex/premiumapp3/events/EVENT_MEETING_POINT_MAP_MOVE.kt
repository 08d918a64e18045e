package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The meeting point map started or stopped moving. Posts itself on the bus when created. */
class EVENT_MEETING_POINT_MAP_MOVE(private val moving: Boolean) {
    fun isMoving(): Boolean = moving

    init {
        Bus.postEvent(this)
    }
}
