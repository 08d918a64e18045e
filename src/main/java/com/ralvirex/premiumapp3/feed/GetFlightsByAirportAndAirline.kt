/*
 * Looks up flights by airport, airline and day; perform turns the Calendar into a yyyy-MM-dd
 * string in the Calendar's own time zone, and success needs only a success status, so an empty
 * flight list still counts as success.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.utils.Tasks
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * An airline's flights arriving at an airport on a day.
 */
class GetFlightsByAirportAndAirline : BaseClass() {

    @SerializedName("GetFlightsByAirportAndAirlineResult")
    var payload: Payload? = null

    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: List<FlightDetails> = emptyList()
    }

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        /**
         * Zoning the formatter like the calendar keeps the calendar's own day: 00:30 in a zone ten
         * hours ahead of the device would otherwise format as the previous day; the fixed locale
         * keeps the output independent of the device language, and airportCode may go into the
         * body as null.
         */
        fun perform(airportCode: String?, airlineCode: String, date: Calendar, responseHandler: ((GetFlightsByAirportAndAirline) -> Unit)?): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.flightsByAirportAndAirline)
                .setBody(
                    mutableMapOf(
                        "airportCode" to airportCode,
                        "airlineCode" to airlineCode,
                        "date" to SimpleDateFormat("yyyy-MM-dd", Locale.UK).apply { timeZone = date.timeZone }.format(date.time),
                    )
                )
                .execute(responseHandler)
    }
}
