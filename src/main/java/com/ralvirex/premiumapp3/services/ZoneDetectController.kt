/*
 * Finds the time zone for a map position in a bundled timezone database, which is copied from a
 * raw resource into a file the first time it is used.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.toFile
import com.ralvirex.zonedetect.ZoneDetect
import com.google.android.gms.maps.model.LatLng

import java.util.TimeZone

class ZoneDetectController {

    private val zoneDetect by lazy {
        initZoneDetect()
    }

    private fun initZoneDetect(): ZoneDetect {
        val inputStream = ApplicationInstance.context.resources.openRawResource(R.raw.timezone_db)
        val file = inputStream.toFile()!!
        return ZoneDetect(file.absolutePath)
    }

    fun getTimeZone(currentLocation: LatLng): TimeZone {
        // Lazy loading runs inside this try, so a failed load also falls back to the device
        // default and is tried again on the next call.
        return try {
            TimeZone.getTimeZone(
                    zoneDetect.timeZoneLookup(
                            currentLocation.latitude,
                            currentLocation.longitude
                    ))
        }
        catch (t: Throwable) {
            TimeZone.getDefault()
        }
    }
}
