package com.ralvirex.premiumapp3.feeddata

/** The payment provider's status of a vaulted card, account or order. */
enum class PayPalStatus {
    CREATED,
    CUSTOMER_ACTION_REQUIRED,
    APPROVED,
    PAYER_ACTION_REQUIRED,
    COMPLETED
}
