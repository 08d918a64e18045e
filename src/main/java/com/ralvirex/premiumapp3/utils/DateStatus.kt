package com.ralvirex.premiumapp3.utils

/** How far a date lies from today, as DateUtility.getDateStatus tells it. */
enum class DateStatus {
    YESTERDAY,
    TODAY,
    TOMORROW,
    WITHIN_7_DAYS,
    SAME_MONTH,
    SAME_YEAR,
    DISTANT
}
