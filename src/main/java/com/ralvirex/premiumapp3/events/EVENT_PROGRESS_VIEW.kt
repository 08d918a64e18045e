package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The progress view is to be shown (with its messages) or dismissed. Posts itself on the bus when created. */
class EVENT_PROGRESS_VIEW(
    status: Status,
    val isSuccess: Boolean = false,
    message: List<CharSequence>? = null,
    val subMessage: CharSequence? = null,
    val dismissMessage: CharSequence? = null
) {
    enum class Status {
        PROGRESS_WAITING_SHOW,
        PROGRESS_WAITING_DISMISS
    }

    val progressViewStatus: Status = status
    val messages: List<CharSequence>? = message

    init {
        Bus.postEvent(this)
    }
}
