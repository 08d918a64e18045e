/*
 * Copies a FlightDetails into a Serializable payload whose fields Gson writes under PascalCase
 * keys such as FlightNumber. Each value is read once, when the object is constructed, so
 * reassigning a property on the source object later does not change this copy.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FlightPickupDetails(details: FlightDetails) : Serializable {
    @SerializedName("FlightNumber")
    var flightNumber: String = details.flightNumber

    @SerializedName("FlightDirection")
    var flightDirection: String = details.flightDirection

    @SerializedName("DepartureDateLocal")
    var departureDateLocal: String = details.departureDateLocal

    @SerializedName("ArrivalDateLocal")
    var arrivalDateLocal: String = details.arrivalDateLocal

    @SerializedName("DepartureAirportCode")
    var departureAirportCode: String = details.departureAirportCode

    /**
     * The airport names come from the nested airport objects, not from flat fields, and may be
     * null even though the airport codes may not.
     */
    @SerializedName("DepartureAirportName")
    var departureAirportName: String? = details.departureAirport.name

    @SerializedName("ArrivalAirportCode")
    var arrivalAirportCode: String = details.arrivalAirportCode

    @SerializedName("ArrivalAirportName")
    var arrivalAirportName: String? = details.arrivalAirport.name

    @SerializedName("DepartureTerminal")
    var departureTerminal: String? = details.departureTerminal

    @SerializedName("ArrivalTerminal")
    var arrivalTerminal: String? = details.arrivalTerminal

    /**
     * The airline code sent is the airline's preferredCode.
     */
    @SerializedName("AirlineCode")
    var airlineCode: String = details.flightAirline.preferredCode

    @SerializedName("AirlineName")
    var airlineName: String = details.flightAirline.name

}
