package com.ralvirex.premiumapp3.utils

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object DateUtility {

    /**
     * Determines the relative [DateStatus] based on current day.
     */
    internal fun getDateStatus(calendar: Calendar?): DateStatus {
        // Works on a clone so the caller's calendar is left as is; a null calendar fails the cast
        // and throws.
        val cal = calendar?.clone() as Calendar
        val lastDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH).toLong()
        val lastDayOfYear = cal.getActualMaximum(Calendar.DAY_OF_YEAR).toLong()
        val daysFromNow = TimeUnit.MILLISECONDS.toDays(
                cal.setToMidnight().timeInMillis - today(cal.timeZone).setToMidnight().timeInMillis
        )

        when {
            daysFromNow == -1L -> return DateStatus.YESTERDAY
            daysFromNow == 0L -> return DateStatus.TODAY
            daysFromNow == 1L -> return DateStatus.TOMORROW
            // Order matters: the ranges overlap and the first match wins. Dates two or more days
            // past fall through to DISTANT.
            daysFromNow in 0..6 -> return DateStatus.WITHIN_7_DAYS
            // The bound is the length of the target's month, e.g. up to 31 days ahead for a date
            // in a 31-day month.
            daysFromNow in 0..lastDayOfMonth -> return DateStatus.SAME_MONTH
            daysFromNow in 0..lastDayOfYear -> return DateStatus.SAME_YEAR
            else -> return DateStatus.DISTANT
        }
    }

    /**
     * Returns the numeric ordinal suffix for a day within a month (st, nd, rd ,th).
     */
    internal fun getDayOfMonthSuffix(n: Int): String {
        // This only supports en rather than localised suffix.
        if (Locale.getDefault().language != "en") return ""

        // 11-13 end in 1-3 but take "th": 11th, 12th, 13th.
        if (n in 11..13) {
            return "th"
        }
        return when (n % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

    /**
     * Determines the difference between two dates.
     *
     * @return Non-negative difference in days between the two dates.
     */
    fun getDaysBetween(date1: Calendar, date2: Calendar): Long {
        val difference = abs(date1.setToMidnight().timeInMillis - date2.setToMidnight().timeInMillis)
        return TimeUnit.MILLISECONDS.toDays(difference)
    }


    /**
     * Gets expiry year based on current year.  This year may be up to 99 years in the future or 99 years in the past.
     * @param twoDigitYear 2 digit year
     * @return 4 digit year
     */
    fun getYear(twoDigitYear: String): Int {
        val toDigitYear = today().get(Calendar.YEAR)

        // Keeps the current century and adds the input, so "07" in any 20xx year gives 2007;
        // non-numeric input throws.
        val minusOneYear = toDigitYear.minus(toDigitYear % 100)

        return minusOneYear.plus(twoDigitYear.toInt())
    }

    /**
     * Gets current day date.
     */
    fun today(timeZone: TimeZone? = null): Calendar {
        // A null zone uses the device default.
        val calendar = timeZone?.let { Calendar.getInstance(it) }

        return calendar ?: Calendar.getInstance()
    }

    /**
     * Gets next day date.
     */
    fun tomorrow(timeZone: TimeZone? = null): Calendar {
        val tomorrow = today(timeZone)
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)

        return tomorrow
    }

    /**
     * Gets previous day date.
     */
    fun yesterday(timeZone: TimeZone? = null): Calendar {
        val yesterday = today(timeZone)
        yesterday.add(Calendar.DAY_OF_MONTH, -1)

        return yesterday
    }
}
