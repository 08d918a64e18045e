package com.ralvirex.premiumapp3.services

import java.util.Calendar
import java.util.TimeZone

/**
 * The day of the flight a pickup meets.
 */
enum class SelectDate(private val daysFromToday: Int) {
    Today(0),
    Tomorrow(1);

    fun calendar(timeZone: TimeZone): Calendar = Calendar.getInstance(timeZone).apply { add(Calendar.DAY_OF_MONTH, daysFromToday) }
}
