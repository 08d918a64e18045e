/*
 * Reports a device location for a booking to the car location endpoint and parses the reply into a
 * GetCarLocation. perform always sends the booking id and adds coordinates and accuracy only when
 * the location passes the isNullIsland check. It stores the id in parameters so bookingId can be
 * read from the result. The result is posted to the bus on the main thread unless the download was
 * cancelled.
 */
package com.ralvirex.premiumapp3.feed

import android.location.Location
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetCarLocationResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class GetCarLocation : BaseClass()
{
    @SerializedName("GetCarLocationResult")
    lateinit var payload: GetCarLocationResult

    /**
     * Throws if the parameters map holds no Int under BOOKING_ID.
     */
    val bookingId : Int
        get() = parameters[BOOKING_ID] as Int

    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isContentInitialised

    companion object {
        private const val BOOKING_ID = "bookingId"
        private const val LONGITUDE = "longitude"
        private const val LATITUDE = "latitude"
        private const val GPS_ACCURACY = "gpsAccuracy"

        fun perform(bookingId : Int, location: Location?) : Tasks.Deferred
        {
            val body = mutableMapOf<String, Any>(BOOKING_ID to bookingId)
            // When the check fails, the body carries only the booking id; the !! below expects any
            // location passing this check to be non-null.
            if (!location.isNullIsland)
            {
                // A fixed UK locale keeps the decimal separator a dot whatever the device locale;
                // %f gives six decimals, so a longitude of 51.5 is sent as 51.500000.
                val locale = Locale.UK
                body[LONGITUDE] = String.format(locale, "%f", location!!.longitude)
                body[LATITUDE] = String.format(locale, "%f", location.latitude)
                // toInt truncates the float accuracy, so 12.7 metres is sent as 12.
                body[GPS_ACCURACY] = location.accuracy.toInt()
            }
            val parameters = mutableMapOf<String, Any>(BOOKING_ID to bookingId)
            val download = Tasks.Builder().setUrl(AppGlobals.carLocation)
                                    .setBody(body)
                                    .setParameters(parameters)
                                    .build<GetCarLocation>(GetCarLocation::class)
            val deferred = CoroutineScope(Dispatchers.IO).async {
                val bc = download.doInBackground()
                // No response handler here, so the result always goes to the bus unless cancelled
                withContext(Dispatchers.Main) {
                    if (bc.isCancelled) return@withContext
                    Bus.postEvent(bc)
                }
            }
            return Tasks.Deferred(download, deferred)
        }
    }
}
