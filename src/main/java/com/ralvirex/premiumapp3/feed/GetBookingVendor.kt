/*
 * Posts a booking's pickup, via and destination addresses, pickup date and vehicle specifications
 * to the booking vendor endpoint, then turns the JSON reply into a GetBookingVendor. perform
 * builds the request body and a parameters map holding the original request. It runs the download
 * on an IO coroutine, then on the main thread hands the result to the optional handler or, without
 * one, to the event bus. Receivers read request and payload from the delivered object after
 * checking isSuccess.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetBookingVendorResult
import com.ralvirex.premiumapp3.services.data.GetBookingVendorRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.isAsap
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class GetBookingVendor : BaseClass()
{
    @SerializedName("GetBookingVendorResult")
    var payload: GetBookingVendorResult? = null
    /**
     * Success means only that the GetBookingVendorResult key was present and parsed; the payload's
     * own contents are not checked here.
     */
    override fun isSuccess(): Boolean = payload != null

    /**
     * Reads back the request that perform stored under REQUEST; the cast throws if the entry is
     * missing or of another type.
     */
    val request: GetBookingVendorRequest
        get() = parameters[REQUEST] as GetBookingVendorRequest

    companion object {
        const val REQUEST = "request"

        private const val PICKUP_ADDRESS = "pickupAddress"
        private const val VIA_1_ADDRESS = "via1Address"
        private const val VIA_2_ADDRESS = "via2Address"
        private const val DESTINATION_ADDRESS = "destinationAddress"
        private const val PICKUP_DATE = "pickUpDate"
        private const val VEHICLE_SPECIFICATIONS = "vehicleSpecifications"
        private const val IS_ASAP = "isAsap"

        fun perform(checkLocalData : GetBookingVendorRequest, responseHandler : ((GetBookingVendor) -> Unit)?) : Tasks.Deferred
        {
            // The isAsap flag is computed from the same pickup date that is sent, so the server
            // receives both the date and a flag derived from it.
            val data = mutableMapOf(PICKUP_ADDRESS to checkLocalData.pickupAddress,
                                    VIA_1_ADDRESS to checkLocalData.via1Address,
                                    VIA_2_ADDRESS to checkLocalData.via2Address,
                                    DESTINATION_ADDRESS to checkLocalData.destinationAddress,
                                    PICKUP_DATE to checkLocalData.pickUpDate,
                                    VEHICLE_SPECIFICATIONS to checkLocalData.vehicleSpecifications,
                                    IS_ASAP to isAsap(checkLocalData.pickUpDate)
            )
            val parameters = mutableMapOf<String, Any>(REQUEST to checkLocalData)
            val download = Tasks.Builder().setUrl(AppGlobals.GetBookingVendor)
                                    .setBody(data)
                                    .setParameters(parameters)
                                    .build<GetBookingVendor>(GetBookingVendor::class)
            // Each call makes its own scope, so the job is tied to no lifecycle; the returned
            // Deferred pairs it with the download for the caller to hold.
            val deferred = CoroutineScope(Dispatchers.IO).async {
                val bc = download.doInBackground()
                // Deliver the result on the main thread unless the download was cancelled
                withContext(Dispatchers.Main) {
                    if (bc.isCancelled) return@withContext
                    // invoke returns Unit, which is never null, so the elvis branch posts to the
                    // bus only when no handler was given; the cast expects the object built as
                    // GetBookingVendor above.
                    responseHandler?.invoke(bc as GetBookingVendor) ?: Bus.postEvent(bc)
                }
            }
            return Tasks.Deferred(download, deferred)
        }
    }
}
