package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/**
 * The map is to be shown or hidden (faded when isAnimate); the nearby vehicle markers are shown
 * only with a shown map and isShowMarkers. Posts itself on the bus when created.
 */
class EVENT_SHOW_MAP(
    val isShow: Boolean,
    isShowMarkers: Boolean = isShow,
    val isAnimate: Boolean = true
) {
    val isShowMarkers: Boolean = isShow && isShowMarkers

    init {
        Bus.postEvent(this)
    }
}
