package com.ralvirex.premiumapp3.services

/**
 * The screen a booking is shown on, from its state.
 */
enum class BookingScreen {
    CONFIRMATION, AWAITING_DRIVER, TRACKING, HAIL_TO_APP
}
