package com.ralvirex.premiumapp3.services.data

/** A result that can say why an offer or booking failed. */
interface OfferError {
    fun errorCode(): String?

    /** The error code as a number, or null when it is none. */
    fun errorCodeAsInt(): Int? = errorCode()?.trim()?.toIntOrNull()

    fun errorDetails(): String?

    fun failureReason(): String?

    fun isError(): Boolean

    fun vendorMessage(): String?
}
