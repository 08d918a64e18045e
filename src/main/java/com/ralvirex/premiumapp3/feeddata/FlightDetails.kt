/*
 * A flight record read from JSON by Gson that also serves as an EnhancedAddress pickup location.
 * Coordinates are set only by the enhancedAddress setter, which prefers a meeting point at the
 * arrival terminal. The meetingPoint getter resolves address, latLng and meetingPointId, and an
 * explicit selectedMeetingPoint wins over the terminal match. Time strings are cut out with one
 * shared regex, and flight codes join an airline code with the flight number. Equality and hashing
 * cover every serialized field plus the coordinates and the enhanced address.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular.MeetingPoint
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.regex.Pattern

class FlightDetails : EnhancedAddress(), Serializable {
    @SerializedName("FlightId")
    var flightId = ""

    @SerializedName("FlightNumber")
    var flightNumber = ""

    @SerializedName("Airline")
    lateinit var flightAirline: FlightAirline

    @SerializedName("FlightDirection")
    var flightDirection = ""

    @SerializedName("ReferenceCode")
    var referenceCode = ""

    @SerializedName("ArrivalDateLocal")
    var arrivalDateLocal = ""

    @SerializedName("ArrivalDateUtc")
    var arrivalDateUtc: Date? = null

    @SerializedName("ArrivalAirportCode")
    var arrivalAirportCode = ""

    @SerializedName("ArrivalAirport")
    lateinit var arrivalAirport: FlightAirport

    @SerializedName("ArrivalDate")
    var arrivalDate = ""

    @SerializedName("ArrivalGate")
    var arrivalGate: String? = ""

    @SerializedName("ArrivalTerminal")
    var arrivalTerminal: String? = ""

    @SerializedName("DepartureDateLocal")
    var departureDateLocal = ""

    @SerializedName("DepartureDateUtc")
    var departureDateUtc = ""

    @SerializedName("DepartureAirportCode")
    var departureAirportCode = ""

    @SerializedName("DepartureAirport")
    lateinit var departureAirport: FlightAirport

    @SerializedName("DepartureDate")
    var departureDate = ""

    @SerializedName("DepartureGate")
    var departureGate: String? = ""

    @SerializedName("DepartureTerminal")
    var departureTerminal: String? = ""

    @SerializedName("Status")
    var status: String? = ""

    // Prefers the location of the meeting point at the arrival terminal, falling back to the address itself
    var enhancedAddress: EnhancedAddress? = null
        set(address) {
            // The assigned value is stored first, so the safe-call chain below reads the new
            // address. A matching meeting point returns early and skips the fallback. With a null
            // address and no match, the coordinates keep their previous values.
            field = address
            val terminal = arrivalTerminal
            if (!terminal.isNullOrBlank()) {
                // Example: with terminal "2" and meeting points for terminals "1" and "2" that
                // both have a location, the coordinates come from the one for "2". Points without
                // a location are skipped.
                enhancedAddress?.enhancedPopular?.meetingPoints?.firstOrNull { terminal == it.terminalId && it.location != null }?.let { meetingPoint ->
                    latitude = meetingPoint.location!!.latitude
                    longitude = meetingPoint.location!!.longitude
                    return
                }
            }

            address?.also {
                latitude = it.latitude
                longitude = it.longitude
            }
        }

    /**
     * The coordinates are marked transient, so Gson does not read them from JSON. With the private
     * setter, the enhancedAddress setter is the only place that writes them.
     */
    @Transient
    override var latitude = 0.0

        private set

    @Transient
    override var longitude = 0.0

        private set

    var originalAddress: AppAddress? = null

    /**
     * An explicitly selected point wins over the terminal match. The setter ignores the selection,
     * so these coordinates can differ from latitude and longitude.
     */
    private val meetingPoint: MeetingPoint?
        get() {
            selectedMeetingPoint?.also { return it }

            val terminal = arrivalTerminal

            return if (terminal.isNullOrBlank()) null else enhancedAddress?.enhancedPopular?.meetingPoints?.firstOrNull {
                terminal == it.terminalId && it.location != null
            }
        }

    override val address: Address
        get() = Address(Locale.getDefault()).also { address ->
            if (hasSelected()) {
                address.setAddressLine(0, "${meetingPoint?.name}: ${enhancedAddress?.address?.getAddressLine(0)}")
            } else {
                address.setAddressLine(
                    0,
                    "${arrivalAirport.name}${arrivalTerminal.takeIf { !it.isNullOrBlank() }?.let { " Terminal $arrivalTerminal" } ?: ""}"
                )
                address.setAddressLine(1, "${arrivalAirport.cityName}, ${arrivalAirport.countryName}")
            }
            // The meeting point's location takes precedence, falling back to the stored
            // coordinates.
            address.latitude = meetingPoint?.location?.latitude ?: latitude
            address.longitude = meetingPoint?.location?.longitude ?: longitude
        }

    override val enhancedPopular: EnhancedPopular?
        get() = enhancedAddress?.enhancedPopular

    override val favourite: Favourite? get() = enhancedAddress?.favourite

    var selectedMeetingPoint: MeetingPoint? = null

    /**
     * Flights never expose a place id.
     */
    override val placeId: String?
        get() = null

    override val pointOfInterestId: String?
        get() = enhancedPopular?.pointOfInterestId

    override val meetingPointId: Long?
        get() = meetingPoint?.meetingPointId

    override val latLng: LatLng
        get() = LatLng(meetingPoint?.location?.latitude ?: latitude, meetingPoint?.location?.longitude ?: longitude)

    /**
     * The regex needs a date, a space, then the time. A value whose time part reads 14:30:00
     * yields "14:30", and a value that doesn't match yields "".
     */
    val departureTime: String
        get() = TIME_PATTERN.matcher(departureDate).run { if (find()) group(1) ?: "" else "" }

    val arrivalTime: String
        get() = TIME_PATTERN.matcher(arrivalDate).run { if (find()) group(1) ?: "" else "" }

    /**
     * With preferred code "AB" and flight number "123", the result is "AB123". The IATA and ICAO
     * variants below concatenate the same way.
     */
    val flightCodeAndNumber: String
        get() = "${flightAirline.preferredCode}$flightNumber"

    val flightIATACodeAndNumber: String
        get() = "${flightAirline.codeIATA}$flightNumber"

    val flightICAOCodeAndNumber: String
        get() = "${flightAirline.codeICAO}$flightNumber"

    override fun toString() = flightCodeAndNumber

    /**
     * This is true when a point has been selected or a located point matches the arrival terminal.
     */
    fun hasSelected() = meetingPoint != null

    companion object {
        private val TIME_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2} (\\d{2}:\\d{2}).*")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes makes a subclass instance unequal even when every field
        // matches.
        if (other == null || javaClass != other.javaClass) return false
        val that = other as FlightDetails
        // Double.compareTo treats NaN as equal to itself and keeps 0.0 and -0.0 distinct, which
        // matches the boxed Double hashing in hashCode.
        return that.latitude.compareTo(latitude) == 0 && that.longitude.compareTo(longitude) == 0 && flightAirline == that.flightAirline && arrivalAirport == that.arrivalAirport && arrivalAirportCode == that.arrivalAirportCode && arrivalDate == that.arrivalDate && arrivalDateLocal == that.arrivalDateLocal && arrivalDateUtc == that.arrivalDateUtc && arrivalGate == that.arrivalGate && arrivalTerminal == that.arrivalTerminal && departureAirport == that.departureAirport && departureAirportCode == that.departureAirportCode && departureDate == that.departureDate && departureDateLocal == that.departureDateLocal && departureDateUtc == that.departureDateUtc && departureGate == that.departureGate && departureTerminal == that.departureTerminal && flightDirection == that.flightDirection && flightId == that.flightId && flightNumber == that.flightNumber && referenceCode == that.referenceCode && status == that.status && enhancedAddress == that.enhancedAddress
    }

    /**
     * This hashes the same fields that equals compares, so equal objects produce equal hashes.
     */
    override fun hashCode() = Objects.hash(
        flightAirline,
        arrivalAirport,
        arrivalAirportCode,
        arrivalDate,
        arrivalDateLocal,
        arrivalDateUtc,
        arrivalGate,
        arrivalTerminal,
        departureAirport,
        departureAirportCode,
        departureDate,
        departureDateLocal,
        departureDateUtc,
        departureGate,
        departureTerminal,
        flightDirection,
        flightId,
        flightNumber,
        referenceCode,
        status,
        enhancedAddress,
        latitude,
        longitude
    )
}
