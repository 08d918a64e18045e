/*
 * Picks the flight to meet at the airport as the pickup. Airline and flight items chosen in the
 * search field's dropdown, and the today and tomorrow buttons, go to a FlightsController resolved
 * from Bootstrap's flights scope. Its airlines, selected flight, flights, date and not-found
 * streams come back through callbacks built from this fragment and an index, and the companion's
 * static helpers apply them to the binding. Both back and confirm close Bootstrap.FLIGHTS_SCOPE
 * before leaving the screen. Analytics identify the screen as FlightPickup within the
 * booking-configuration flow.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SelectFlightPickupBinding
import com.ralvirex.premiumapp3.feeddata.FlightAirline
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.FlightsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SelectDate
import com.ralvirex.premiumapp3.ui.adapters.AirportsAdapter
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter

/**
 * A pickup that meets a flight at the airport: the airline, then the flight, today or tomorrow.
 */
class SelectFlightPickupFragment : BaseBindingFragment<SelectFlightPickupBinding>(), AnalyticsScreenReporter {

    override val fragmentTag: String = FRAGMENT_TAG

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "FlightPickup" }
    override val className: String = FRAGMENT_TAG

    /**
     * Resolved on first use and then kept for this fragment. The scope is closed only after that
     * use, on back or on confirm.
     */
    private val flightsController: FlightsController by lazy { Bootstrap.get<FlightsController>(Bootstrap.FLIGHTS_SCOPE) }

    /**
     * Set in onViewCreated. Any helper that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: AirportsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SelectFlightPickupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = AirportsAdapter(requireContext())
        // One instance serves the confirm button. It is built with index 12, unlike the observer
        // callbacks below.
        val onDone = SelectFlightPickupCallback(this, 12)
        with(binding) {
            flightSearch.setAdapter(adapter)
            flightSearch.setOnItemClickListener { _, _, position, _ ->
                when (val item = adapter.getItem(position)) {
                    is FlightAirline -> {
                        flightSearch.setText(item.name)
                        flightsController.selectAirline(item)
                    }
                    is FlightDetails -> flightsController.selectFlight(item)
                }
            }
            today.setOnClickListener { flightsController.selectDate(SelectDate.Today) }
            tomorrow.setOnClickListener { flightsController.selectDate(SelectDate.Tomorrow) }
            confirm.setOnClickListener { onDone.invoke(Unit) }
        }
        with(flightsController) {
            airlines.observe(SelectFlightPickupCallback(this@SelectFlightPickupFragment, 0))
            selectedFlight.observe(SelectFlightPickupCallback(this@SelectFlightPickupFragment, 1))
            flights.observe(SelectFlightPickupCallback(this@SelectFlightPickupFragment, 2))
            selectedDate.observe(SelectFlightPickupCallback(this@SelectFlightPickupFragment, 3))
            flightNotFound.observe(SelectFlightPickupCallback(this@SelectFlightPickupFragment, 4))
            // Airlines are loaded only after all observers are registered.
            loadAirlines()
        }
        // The initial look is set by invoking callbacks directly: the primary colours, the
        // contrast text colour, the top inset (0 when presentationController reports no insets)
        // and the error view hidden.
        SelectFlightPickupCallback(this, 9).invoke(settingsController.primaryColourStateList)
        SelectFlightPickupCallback(this, 6).invoke(settingsController.primaryContrastColour)
        SelectFlightPickupCallback(this, 10).invoke(if (presentationController.hasInsets) presentationController.topInset else 0)
        SelectFlightPickupCallback(this, 11).invoke(View.GONE)
        // Today is selected on every view creation, after the observers are in place.
        flightsController.selectDate(SelectDate.Today)
    }

    override fun onBackKeyPressed() {
        // Ignored while the fragment is not visible, so the action is not logged and the scope is
        // not closed.
        if (!isVisible) return
        logAction(AnalyticsController.ACTION.BACK)
        // Runs the same steps as confirm but without the selected-flight check: callback 8, then
        // the scope is closed, then the back stack is popped.
        SelectFlightPickupCallback(this, 8).invoke(Unit)
        Bootstrap.close(Bootstrap.FLIGHTS_SCOPE)
        presentationController.popBackStack()
    }

    companion object {
        const val FRAGMENT_TAG = "SelectFlightPickupFragment"

        @JvmStatic fun setAirlines(fragment: SelectFlightPickupFragment, airlines: List<*>): Any {
            // Items that are not FlightAirline are dropped silently.
            fragment.adapter.airlines = airlines.filterIsInstance<FlightAirline>()
            return Unit
        }

        @JvmStatic fun onFlightSelected(fragment: SelectFlightPickupFragment, flight: FlightDetails): Any {
            SelectFlightPickupCallback(fragment, 5).invoke(flight.flightCodeAndNumber)
            SelectFlightPickupCallback(fragment, 7).invoke(
                fragment.getString(R.string.select_flight_arrival, flight.arrivalTime, flight.arrivalTerminal.orEmpty())
            )
            // Confirm is enabled only once a flight has been selected.
            fragment.binding.confirm.isEnabled = true
            return Unit
        }

        @JvmStatic fun showFlights(fragment: SelectFlightPickupFragment, flights: List<*>): Any {
            // Non-FlightDetails items are dropped. The error view is hidden and the dropdown
            // opened, so a new list replaces a previous not-found state.
            fragment.adapter.setFlightDetails(flights.filterIsInstance<FlightDetails>())
            SelectFlightPickupCallback(fragment, 11).invoke(View.GONE)
            fragment.binding.flightSearch.showDropDown()
            return Unit
        }

        @JvmStatic fun setSelectedDate(fragment: SelectFlightPickupFragment, date: SelectDate): Any = with(fragment.binding) {
            // Exactly one of the two buttons is selected for each SelectDate value.
            today.isSelected = date == SelectDate.Today
            tomorrow.isSelected = date == SelectDate.Tomorrow
        }

        /**
         * The ?: Unit keeps the return value non-null when the callback yields null.
         */
        @JvmStatic fun onFlightNotFound(fragment: SelectFlightPickupFragment, unit: Unit): Any = SelectFlightPickupCallback(fragment, 11).invoke(View.VISIBLE) ?: Unit

        @JvmStatic fun setFlightInfo(fragment: SelectFlightPickupFragment, flightNumber: String?): Any {
            fragment.binding.flightInfo.text = flightNumber
            return Unit
        }

        @JvmStatic fun setConfirmTextColour(fragment: SelectFlightPickupFragment, colour: Int): Any = fragment.binding.confirmText.setTextColor(colour)

        @JvmStatic fun setArrivalInfo(fragment: SelectFlightPickupFragment, arrival: String?): Any {
            fragment.binding.arrivalInfo.text = arrival
            return Unit
        }

        @JvmStatic fun onHideKeyboard(fragment: SelectFlightPickupFragment, unit: Unit): Any {
            fragment.binding.hideKeyboard()
            return Unit
        }

        @JvmStatic fun setConfirmColours(fragment: SelectFlightPickupFragment, colours: ColorStateList): Any {
            fragment.binding.confirm.setCardBackgroundColor(colours)
            return Unit
        }

        @JvmStatic fun setTopPadding(fragment: SelectFlightPickupFragment, topPadding: Int): Any = fragment.binding.root.setPadding(0, topPadding, 0, 0)

        @JvmStatic fun setErrorVisibility(fragment: SelectFlightPickupFragment, visibility: Int): Any {
            fragment.binding.error.visibility = visibility
            return Unit
        }

        /**
         * The flight is the pickup now: on to the booking sheet.
         */
        @JvmStatic fun onConfirmClicked(fragment: SelectFlightPickupFragment, unit: Unit): Any {
            // Without a selected flight nothing happens: there is no log, no scope close and no
            // navigation.
            if (fragment.flightsController.selectedFlight.value == null) return Unit
            fragment.logAction(AnalyticsController.ACTION.TICK)
            SelectFlightPickupCallback(fragment, 8).invoke(Unit)
            Bootstrap.close(Bootstrap.FLIGHTS_SCOPE)
            // Leaves through presentationController with the use case for a pickup selected from
            // the booking.
            fragment.presentationController.destinationSelected(PresentationController.UseCase.SelectPickupFromBooking)
            return Unit
        }
    }
}
