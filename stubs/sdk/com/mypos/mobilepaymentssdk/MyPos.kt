// Stand-in for com.mypos.mobilepaymentssdk.MyPos (the myPOS card-store SDK, not served by any
// registry): the intent extra names the app and the card-store screen share.
package com.mypos.mobilepaymentssdk

object MyPos {
    const val INTENT_EXTRA_VERIFICATION_AMOUNT = "verification_amount"
    const val INTENT_EXTRA_WITHOUT_CUSTOM_NAME = "without_custom_name"
    const val INTENT_EXTRA_AUTO_REVERSE = "auto_reverse"
    const val INTENT_EXTRA_STATUS = "status"
    const val INTENT_EXTRA_STORED_CARD = "stored_card"
}
