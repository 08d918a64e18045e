package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import java.io.Serializable

/**
 * The action bar is to be shown (isShow) with this navigation button. Serializable so a screen
 * can keep it in its arguments. Posts itself on the bus when created.
 */
class EVENT_SET_ACTION_BAR_TITLE(
    val isShow: Boolean = true,
    val navigationMode: NavigationMode = NavigationMode.NONE
) : Serializable {

    enum class NavigationMode {
        BACK,
        CLOSE,
        NONE
    }

    init {
        Bus.postEvent(this)
    }
}
