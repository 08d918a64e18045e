/*
 * Checks how DateUtility buckets a date relative to today and what isAsap accepts. The day test
 * builds a zone whose daylight saving starts today, so that day counting is tested across a short
 * day. The asap cases are built relative to the current time.
 */
package com.ralvirex.premiumapp3.utils

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.SimpleTimeZone

/** How far a date lies from today, also across a 23-hour daylight-saving day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateUtilityTest {

    @Test
    fun dateStatusCountsCalendarDays() {
        // A zone whose clocks went forward today at 01:00, so tomorrow's midnight is 23 hours
        // after today's.
        val now = Calendar.getInstance(SimpleTimeZone(0, "UTC"))
        // A day-of-week of 0 makes the rule fall on exactly today's day of month at 3,600,000 ms
        // (01:00); it ends on day 1 six months on, with % 12 wrapping month 8 round to 2.
        val zone = SimpleTimeZone(0, "Test", now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 3_600_000,
            (now.get(Calendar.MONTH) + 6) % 12, 1, 0, 3_600_000)
        // Noon keeps each date clear of midnight, and adding calendar days is unaffected by the
        // 23-hour day.
        fun inDays(days: Int) = DateUtility.today(zone).apply { set(Calendar.HOUR_OF_DAY, 12); add(Calendar.DAY_OF_MONTH, days) }

        val statuses = listOf(-1, 0, 1, 3).map { DateUtility.getDateStatus(inDays(it)) }
        assertEquals(listOf(DateStatus.YESTERDAY, DateStatus.TODAY, DateStatus.TOMORROW, DateStatus.WITHIN_7_DAYS), statuses)
    }

    @Test
    fun asapIsUnsetOrWithinFiveMinutes() {
        val inFourMinutes = Calendar.getInstance().apply { add(Calendar.MINUTE, 4) }
        val inSixMinutes = Calendar.getInstance().apply { add(Calendar.MINUTE, 6) }
        // A null time counts as asap, four minutes ahead is within the five-minute window, six
        // minutes ahead is not.
        assertEquals(listOf(true, true, false), listOf(isAsap(null), isAsap(inFourMinutes), isAsap(inSixMinutes)))
    }
}
