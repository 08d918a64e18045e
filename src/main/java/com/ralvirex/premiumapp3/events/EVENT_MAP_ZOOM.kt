package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The map's zoom level changed. Posts itself on the bus when created. */
class EVENT_MAP_ZOOM(val zoom: Float) {
    init {
        Bus.postEvent(this)
    }
}
