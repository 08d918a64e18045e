package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Something that happened to a booking: its new status, when, and details (JSON or a stage
 * number, by status).
 */
data class AppEvent(
    @SerializedName("BookingId") val bookingId: Int = 0,
    @SerializedName("Status") val status: BookingStatus? = null,
    @SerializedName("EventTime") val eventTime: Date? = null,
    @SerializedName("Details") val details: String? = null,
    @SerializedName("AuthorizationReference") val authorizationReference: String? = null
) : Serializable
