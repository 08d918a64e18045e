/*
 * Answers location questions for the app: where a house number sits in a street address, and
 * whether the device is too far from a pickup point or too unsure of its own position. The range
 * check reads the current fix from the location controller and a force flag from injected
 * settings; the remaining methods forward to extension functions of the same names.
 */
package com.ralvirex.premiumapp3.utils

import android.location.Location
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.google.android.gms.maps.model.LatLng
import java.util.regex.Pattern
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object GeoUtility : KoinComponent {

    private const val MAX_DISTANCE = 100
    private const val MAX_ACCURACY = 100
    private const val HOUSE_NUMBER_REGEX = "^(\\d+[a-zA-Z]?(?:-\\d+[a-zA-Z]?)?) [^,0-9]+$|^[^,]+[ #](\\d+[a-zA-Z]*?\\d*(?:-\\d+[a-zA-Z]?\\d*)?)$"

    private val settingsController: SettingsController by inject()

    fun findFirstAndLastDigit(streetAddress: String): Pair<Int, Int> {
        val firstLine = streetAddress.split(",").first()
        val pattern = Pattern.compile(HOUSE_NUMBER_REGEX)
        val matcher = pattern.matcher(firstLine)
        // Group 1 is a leading number, as in "12 Main Street", giving (0, 2); group 2 is a
        // trailing one after a space or '#', as in "Main Street 12", giving (12, 14); a group that
        // did not match starts at -1, and no match at all gives (0, 0).
        if (matcher.find()) {
            return (if (matcher.start(1) >= 0) {
                matcher.start(1) to matcher.end(1)
            } else {
                if (matcher.start(2) >= 0) {
                    matcher.start(2) to matcher.end(2)
                } else {
                    0 to 0
                }
            })
        }
        return (0 to 0)
    }

    // Find out if the current location is not close to the pickup position.
    fun isCurrentLocationOutOfRange(pickupAddress: Location?): Boolean {
        if (pickupAddress == null) {
            return false
        }
        val currentLocation = LocationController.getCurrentLocation() ?: return false
        // A missing pickup or fix gives false; otherwise, for example, 30 m accuracy at 150 m away
        // is out of range, as both limits are 100 m.
        return if (settingsController.isForceConfirmPickupAddress)
            true
        else
            currentLocation.accuracy > MAX_ACCURACY
                    || pickupAddress.distanceTo(currentLocation) > MAX_DISTANCE
    }

    fun isNullIsland(centreLocation: Location?): Boolean {
        return centreLocation.isNullIsland()
    }

    fun isSame(currentLocation: LatLng?, lastLocation: LatLng?, distance: Number): Boolean {
        return currentLocation.isSame(lastLocation, distance)
    }

    fun toLocation(latLng: LatLng): Location {
        return latLng.toLocation()
    }

    fun isNullIsland(centreLatLng: LatLng?): Boolean {
        return centreLatLng.isNullIsland()
    }

    fun isSame(currentLocation: LatLng?, lastLocation: LatLng?): Boolean {
        return currentLocation.isSame(lastLocation)
    }

    fun isNullIsland(address: AppAddress?): Boolean {
        return address.isNullIsland()
    }

    fun isSame(currentLocation: Location?, lastLocation: Location?): Boolean {
        return currentLocation.isSame(lastLocation)
    }
}
