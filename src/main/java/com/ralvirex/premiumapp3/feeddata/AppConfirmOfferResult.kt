/*
 * Parses the confirm-offer result. The booking content may be absent, so the payment checks test
 * isContentInitialised before reading it. The OfferError methods expose Info's code, details and
 * summary, and the car, password and duplicate flags compare that code with the constants below.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.services.data.OfferError

/**
 * The answer to confirming an offer: the booking, or why not (info's code), or that a payment
 * (3-D Secure or one the app takes) must come first.
 */
class AppConfirmOfferResult : BaseResult(), OfferError {
    /**
     * This is lateinit: reading it when the JSON had no Content throws.
     */
    @SerializedName("Content")
    lateinit var content: BookingContent

    val isContentInitialised: Boolean
        get() = this::content.isInitialized

    val isCarUnavailable: Boolean
        get() = errorCode() == CODE_CAR_UNAVAILABLE

    val isIncorrectPassword: Boolean
        get() = errorCode() == CODE_INCORRECT_PASSWORD

    val isDuplicateBooking: Boolean
        get() = errorCode() == CODE_DUPLICATE_BOOKING

    val isAppInitiatedPurchase: Boolean
        get() = isContentInitialised && content.appInitiatedPurchase != null

    val is3DSecure: Boolean
        get() = isContentInitialised && content.threeDSecureResult != null

    override fun errorCode(): String? = info?.code

    override fun errorDetails(): String? = info?.details

    override fun failureReason(): String? = info?.summary

    override fun vendorMessage(): String? = null

    /**
     * Any non-success status, warnings included, counts as an error only when a summary or details
     * text is present. For example, Error with both texts empty gives false.
     */
    override fun isError(): Boolean = !isStatusSuccess && (!failureReason().isNullOrEmpty() || !errorDetails().isNullOrEmpty())

    companion object {
        const val CODE_CAR_UNAVAILABLE = "CarUnavailable"
        const val CODE_INCORRECT_PASSWORD = "IncorrectPassword"
        const val CODE_DUPLICATE_BOOKING = "DuplicateBooking"
    }
}
