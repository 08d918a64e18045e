/*
 * Feeds an auto-complete drop-down with a mix of flight and airline suggestions. Callers supply
 * flights through setFlightDetails and airlines through the airlines property. Neither change
 * alters the shown rows until the filter runs again. DataObjectFilter builds matches from both
 * lists on the filter's worker thread. publishResults then swaps them into the ArrayAdapter's own
 * item list, which getView draws with one of two row layouts depending on whether an item is an
 * airline or a flight.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FlightPickupAirlineAutoCompleteResultBinding
import com.ralvirex.premiumapp3.databinding.FlightPickupAutocompleteResultBinding
import com.ralvirex.premiumapp3.feeddata.FlightAirline
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.services.SettingsController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * getView is overridden, so the layout resource passed to ArrayAdapter is never used to inflate
 * rows. A null context fails immediately through the !! assertion.
 */
class AirportsAdapter(context: Context?) :
    ArrayAdapter<Any>(context!!, -1), KoinComponent {

    private val settingsController : SettingsController by inject()
    private val mInflater = LayoutInflater.from(context)

    private var mFlightDetails: List<FlightDetails>? = null
    private var mFilter: Filter? = null

    /**
     * Setting the airlines only notifies observers. The new list is searched the next time
     * filtering runs.
     */
    var airlines: List<FlightAirline>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setFlightDetails(flightDetails: List<FlightDetails>?) {
        mFlightDetails = flightDetails
        notifyDataSetChanged()
    }

    /**
     * Once cleared, later filtering returns airline matches only, because the flight search is
     * skipped while the source list is null.
     */
    fun clearData() {
        mFlightDetails = null
        notifyDataSetChanged()
    }

    /**
     * The filter is built on first request and then reused, so every caller shares one instance.
     */
    override fun getFilter(): Filter {
        if (mFilter == null) {
            mFilter = DataObjectFilter()
        }
        return mFilter!!
    }

    /**
     * 1 marks airline rows and 2 marks every other item, matching the two layouts chosen in
     * getView.
     */
    override fun getItemViewType(position: Int): Int {
        if (getItem(position) is FlightAirline)
            return 1
        return 2
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, v: View?, parent: ViewGroup): View {

        var convertView = v

        when (val dataObj = getItem(position)) {
            is FlightAirline -> {
                val binding: FlightPickupAirlineAutoCompleteResultBinding =
                    if (convertView != null && convertView.id == R.layout.flight_pickup_airline_auto_complete_result)
                        FlightPickupAirlineAutoCompleteResultBinding.bind(convertView)
                    else
                        FlightPickupAirlineAutoCompleteResultBinding.inflate(mInflater, parent, false)

                binding.txtAirlineName.text = dataObj.name

                return binding.root
            }
            else -> {
                // Anything that is not an airline is treated as a flight, so an item of any other
                // type would throw a ClassCastException here.
                val details = dataObj as FlightDetails
                val binding: FlightPickupAutocompleteResultBinding =
                    if (convertView != null && convertView.id == R.layout.flight_pickup_autocomplete_result)
                        FlightPickupAutocompleteResultBinding.bind(convertView)
                    else
                        FlightPickupAutocompleteResultBinding.inflate(mInflater, parent, false)

                binding.txtAirline.text = details.flightAirline.name
                binding.txtFlightNum.setTextColor(settingsController.secondaryColour)
                binding.txtFlightNum.text = details.flightCodeAndNumber
                binding.txtDepartureAirport.text = details.departureAirportCode
                binding.txtDepartureTime.text = details.departureTime
                binding.txtArrivalAirport.text = details.arrivalAirportCode
                binding.txtArrivalTime.text = details.arrivalTime

                return binding.root
            }
        }
    }

    inner class DataObjectFilter : Filter() {
        /**
         * Matching is case-sensitive, and flight matches are placed before airline matches.
         * Flights are searched only once at least two characters are typed. For example, "A"
         * checks airlines alone, while "AB1" also keeps flights whose IATA or ICAO code-and-number
         * contains "AB1".
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val fourR = ArrayList<Any>()
            val searchall = constraint ?: ""

            //Go through flight details
            if (mFlightDetails != null && searchall.length >= 2) {
                val filteredList = mFlightDetails!!.filter { flightDetails ->
                    flightDetails.flightIATACodeAndNumber.contains(searchall) || flightDetails.flightICAOCodeAndNumber.contains(searchall)
                }
                fourR.addAll(filteredList)
            }

            //Go through airlines
            if (airlines != null) {
                // An airline matches when the typed text contains its whole name, so typing only
                // the start of a name does not match it.
                val filteredList = airlines!!.filter { airline ->
                    searchall.contains(airline.name)
                }
                fourR.addAll(filteredList)
            }

            val results = FilterResults()
            results.values = fourR
            results.count = fourR.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // This runs on the UI thread. Old suggestions are always cleared first, and an empty
            // result invalidates the list rather than adding nothing.
            clear()
            if (results.count == 0) {
                notifyDataSetInvalidated()
            } else {
                addAll(results.values as List<Any>)
                notifyDataSetChanged()
            }
        }
    }
}
