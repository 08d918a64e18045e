package com.ralvirex.premiumapp3.services

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.GetAirlines
import com.ralvirex.premiumapp3.feed.GetFlightsByAirportAndAirline
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FlightAirline
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import java.util.Calendar

/**
 * A pickup that meets a flight at the airport chosen as pickup: the airlines, the chosen
 * airline's arrivals on the chosen day, and the flight that becomes the pickup. Lives in
 * Bootstrap.FLIGHTS_SCOPE.
 */
class FlightsController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }


    val airlines = MutableLiveData<List<FlightAirline>>()
    val flights = MutableLiveData<List<FlightDetails>>()
    val selectedFlight = MutableLiveData<FlightDetails>()
    val selectedDate = MutableLiveData<SelectDate>()
    val flightNotFound = MutableLiveData<Unit>()

    /**
     * The airport the flight lands at: the pickup when the flight screen opened.
     */
    var airport: AppAddress? = BookingController.pickup?.let { pickup ->
        (pickup.enhancedAddress as? FlightDetails)?.originalAddress ?: pickup
    }
        private set

    private var airline: FlightAirline? = null

    private val date: SelectDate
        get() = selectedDate.value ?: SelectDate.Today

    fun loadAirlines() {
        if (airlines.value != null) return
        GetAirlines.perform { response ->
            if (response.isSuccess()) airlines.postValue(response.payload?.content.orEmpty())
        }
    }

    fun selectDate(date: SelectDate) {
        selectedDate.postValue(date)
        airline?.let { searchFlights(it, date) }
    }

    fun selectAirline(airline: FlightAirline) {
        this.airline = airline
        searchFlights(airline, date)
    }

    private fun searchFlights(airline: FlightAirline, date: SelectDate) {
        val code = airline.preferredCode.ifEmpty { airline.codeIATA }
        GetFlightsByAirportAndAirline.perform(airport?.pointOfInterestId, code, date.calendar(BookingController.timeZone)) { response ->
            val found = response.payload?.content.orEmpty()
            flights.postValue(found)
            // An answer with no flights is "not found"; no answer at all is an error.
            if (found.isEmpty()) {
                if (response.payload != null) flightNotFound.postValue(Unit) else error(R.string.error_title, R.string.error_message)
            }
        }
    }

    /**
     * The flight becomes the pickup, at the airport and at its arrival time.
     */
    fun selectFlight(flight: FlightDetails) {
        val airport = airport
        flight.originalAddress = airport
        flight.enhancedAddress = airport?.enhancedAddress
        BookingController.pickup = AppAddress(flight)
        flight.arrivalDateUtc?.let { arrival ->
            BookingController.userSetPickupDate(Calendar.getInstance(BookingController.timeZone).apply { time = arrival })
        }
        selectedFlight.postValue(flight)
    }
}
