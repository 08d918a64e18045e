package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.utils.Bus

/** A card vaulted at PayPal needs the user's approval. Posts itself on the bus when created. */
class EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED(
    val approveLink: PayPalLink,
    val statusLink: PayPalLink,
    val confirmLink: PayPalLink,
    val expiry: String
) {
    init {
        Bus.postEvent(this)
    }
}
