package com.ralvirex.premiumapp3.services.data

import java.util.Calendar

/** The travel programs the user may book with at a pickup time (now when null). */
data class GetTravelProgramsRequest(val pickUpDate: Calendar? = null) {
    /** The same pickup minute. */
    fun isSame(other: GetTravelProgramsRequest?): Boolean =
        other != null && pickUpDate?.timeInMillis?.div(60_000) == other.pickUpDate?.timeInMillis?.div(60_000)
}
