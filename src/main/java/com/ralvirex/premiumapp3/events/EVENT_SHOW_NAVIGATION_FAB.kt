package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/**
 * The floating navigation button is to be shown or hidden; isBack makes it go back instead of
 * opening the side menu, and shouldHideOnScroll hides it while a list scrolls. Posts itself on
 * the bus when created.
 */
class EVENT_SHOW_NAVIGATION_FAB(
    val isShow: Boolean = true,
    val isBack: Boolean = false,
    val shouldHideOnScroll: Boolean = false
) {
    init {
        Bus.postEvent(this)
    }
}
