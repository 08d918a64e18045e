package com.ralvirex.premiumapp3.feeddata

/** Flags of a booking's type, combined in its bookingType number. */
enum class BookingType(val flag: Int) {
    AsapSpecific(1);

    fun isIn(bookingType: Int): Boolean = bookingType and flag != 0
}
