package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.utils.Bus

/** A PayPal account needs the user's approval. Posts itself on the bus when created. */
class EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED(val approveLink: PayPalLink, val statusLink: PayPalLink) {
    init {
        Bus.postEvent(this)
    }
}
