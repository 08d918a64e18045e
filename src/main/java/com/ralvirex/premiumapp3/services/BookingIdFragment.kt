package com.ralvirex.premiumapp3.services

/**
 * A screen that shows one booking.
 */
interface BookingIdFragment {
    val bookingId: Int
}
