package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The map's padding changed. Posts itself on the bus when created. */
class EVENT_UI_UPDATE_MAP_PADDING(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    fun isSame(other: EVENT_UI_UPDATE_MAP_PADDING): Boolean =
        left == other.left && top == other.top && right == other.right && bottom == other.bottom

    init {
        Bus.postEvent(this)
    }
}
