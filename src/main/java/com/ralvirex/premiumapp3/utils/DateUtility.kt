package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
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
        // Rounded, so a 23- or 25-hour daylight-saving day still counts as one day.
        val daysFromNow = Math.round((cal.setToMidnight().timeInMillis -
                today(cal.timeZone).setToMidnight().timeInMillis) / TimeUnit.DAYS.toMillis(1).toDouble())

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
        val difference = abs((date1.clone() as Calendar).setToMidnight().timeInMillis - (date2.clone() as Calendar).setToMidnight().timeInMillis)
        return Math.round(difference / TimeUnit.DAYS.toMillis(1).toDouble())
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

private const val FORMAT_SHORT_MONTH_DAY = "MMM"

fun Calendar.dayName() : String = getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()).orEmpty()
fun Calendar.dayOfMonthSuffix() : String = DateUtility.getDayOfMonthSuffix(get(Calendar.DAY_OF_MONTH))
fun Calendar.dayNumber() : String = String.format(Locale.getDefault(), "%d", get(Calendar.DAY_OF_MONTH))
fun Calendar.dayNumberAndSuffix() : String = "${dayNumber()}${dayOfMonthSuffix()}"

/**
 * These getters build a new formatter on each access, so a time zone set by format() never carries
 * over to a later call.
 */
private val shortTimeFormat get() = DateFormat.getTimeInstance(DateFormat.SHORT)
private val shortDateFormat get() = DateFormat.getDateInstance(DateFormat.SHORT)
private val shortMonthFormat get() = SimpleDateFormat(FORMAT_SHORT_MONTH_DAY, Locale.getDefault())

/**
 * Absolute difference truncated to whole 24-hour blocks, so argument order does not matter: 36
 * hours gives 1, and a 23-hour daylight-saving day gives 0.
 */
fun Calendar.daysBetween(date2 : Calendar) : Long {
    val milliSecondsPerDay = 1000 * 60 * 60 * 24

    val diffInMillis = Math.abs(this.time.time - date2.time.time)

    return diffInMillis / milliSecondsPerDay
}

/* Returns time in short format according to device settings, for example: 08:22, 15:48 */
fun Calendar.timeFormat(zone: TimeZone? = null) = format(shortTimeFormat, zone, time)

fun Calendar.dateFormat(zone: TimeZone? = null) = format(shortDateFormat, zone, time)

/* TODAY, YESTERDAY, TOMORROW, WEDNESDAY 4TH, JUN 4TH */
fun Calendar.listHeaderFormat() = when (DateUtility.getDateStatus(this)) {
    DateStatus.TODAY -> ApplicationInstance.context.getString(R.string.booking_tag_today_uppercase)
    DateStatus.YESTERDAY -> ApplicationInstance.context.getString(R.string.booking_tag_yesterday_uppercase)
    DateStatus.TOMORROW -> ApplicationInstance.context.getString(R.string.booking_tag_tomorrow_uppercase)
    DateStatus.WITHIN_7_DAYS -> "${dayName()} ${dayNumberAndSuffix()}"
    DateStatus.SAME_MONTH, DateStatus.SAME_YEAR -> "${format(shortMonthFormat, timeZone, time)} ${dayNumberAndSuffix()}"
    DateStatus.DISTANT -> dateFormat()
}.uppercase()

/* Today, Tomorrow, Wednesday, 4th, Jun 4th */
fun Calendar.bookingDateFormat(timeZone: TimeZone? = null, capital : Boolean = true) : String = when (DateUtility.getDateStatus(this)) {
    DateStatus.TODAY -> when (capital) {
        true -> ApplicationInstance.context.getString(R.string.booking_screen_button_text_pickup_date_today)
        else -> ApplicationInstance.context.getString(R.string.booking_screen_button_text_pickup_date_today_low)
    }
    DateStatus.TOMORROW -> when (capital) {
        true -> ApplicationInstance.context.getString(R.string.booking_screen_button_text_pickup_date_tomorrow)
        else -> ApplicationInstance.context.getString(R.string.booking_screen_button_text_pickup_date_tomorrow_low)
    }
    DateStatus.YESTERDAY, DateStatus.DISTANT -> dateFormat(timeZone)
    DateStatus.WITHIN_7_DAYS -> dayName()
    DateStatus.SAME_MONTH -> dayNumberAndSuffix()
    DateStatus.SAME_YEAR -> {
        val month = format(shortMonthFormat, timeZone, time)
        "$month ${dayNumberAndSuffix()}"
    }
}

/**
 * A null zone leaves the formatter on its default zone; otherwise the zone is set on this fresh
 * instance only.
 */
private fun format(dateFormatter: java.text.DateFormat, zone: TimeZone?, date : Date) : String = dateFormatter.apply { zone?.let { timeZone = it } }.format(date)

fun Calendar.bookingTimeFormat(zone: TimeZone? = null) = format(shortTimeFormat, zone, this.time)

/**
 * Mutates this calendar and returns the same instance so calls can be chained.
 */
fun Calendar.setToMidnight() : Calendar {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    return this
}

/*
ASAP is a null value or a time less than five minutes from now.
 */
fun Calendar?.isAsap() : Boolean {
    if (this == null)
        return true

    val diff = this.timeInMillis - System.currentTimeMillis()
    // toMinutes truncates, so 4 minutes 59 seconds ahead gives 4 and counts as ASAP; any past time
    // is negative and also counts.
    val diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff)
    return diffMinutes < 5
}

fun Calendar.isSameDay(other : Calendar) : Boolean {
    // Day of year repeats every year, so the year must match too; each field is read in its own
    // calendar's zone.
    return other.get(Calendar.DAY_OF_YEAR) == get(Calendar.DAY_OF_YEAR) &&//Same day of year
            other.get(Calendar.YEAR) == get(Calendar.YEAR)//Same year
}

fun Date?.toCalendar(timeZone: TimeZone? = null): Calendar? = when {
        // Starts from today in the given zone so the result carries that zone; only the instant is
        // replaced.
        this != null -> DateUtility.today(timeZone).apply { time = this@toCalendar }
        else -> null
    }

fun Calendar.isToday() = this.isSameDay(DateUtility.today(this.timeZone))

fun Calendar.isTomorrow() = this.isSameDay(DateUtility.tomorrow(this.timeZone))

fun Calendar.isYesterday() = this.isSameDay(DateUtility.yesterday(this.timeZone))

val Calendar.isToday: Boolean
    @JvmName("isTodayValue") get() = isToday()

// The same helpers in the plain-function form some callers use.
@JvmName("isAsapOf")
fun isAsap(calendar: Calendar?): Boolean = calendar.isAsap()

@JvmName("dateFormatOf")
fun dateFormat(calendar: Calendar, zone: TimeZone? = null) = calendar.dateFormat(zone)

@JvmName("timeFormatOf")
fun timeFormat(calendar: Calendar, zone: TimeZone? = null) = calendar.timeFormat(zone)

@JvmName("bookingTimeFormatOf")
fun bookingTimeFormat(calendar: Calendar, zone: TimeZone? = null) = calendar.bookingTimeFormat(zone)

@JvmName("bookingDateFormatOf")
fun bookingDateFormat(calendar: Calendar, timeZone: TimeZone? = null, capital: Boolean = true) =
    calendar.bookingDateFormat(timeZone, capital)

/** The local date and time as a calendar in the device's zone, or null. */
fun LocalDate?.toCalendar(): Calendar? = this?.let {
    DateUtility.today().apply {
        clear()
        set(it.year, it.month - 1, it.day, it.hour, it.minute, it.second)
    }
}

@JvmName("toCalendarOf")
fun toCalendar(localDate: LocalDate?): Calendar? = localDate.toCalendar()
