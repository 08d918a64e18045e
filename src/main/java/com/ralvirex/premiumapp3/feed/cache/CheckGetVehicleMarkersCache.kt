/*
 * Caches vehicle-marker responses through BaseCheckCacheOld, with an entry lifetime that depends
 * on whether BookingController reports a booking. Responses are added from EventBus events and
 * from the handler that doCall wraps. Lookups match only on GetVehicleMarkersRequest.isSame, and
 * hits come back as new GetVehicleMarkers objects built by copy.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetVehicleMarkers
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.data.GetVehicleMarkersRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetVehicleMarkersCache : BaseCheckCacheOld<GetVehicleMarkersRequest, GetVehicleMarkers>() {

    private const val SHORT_DELAY = 30 * 1000
    private const val LONG_DELAY = 60 * 1000


    /**
     * Ignores both arguments and checks the booking state on each call. If hasBooking() is true it
     * returns LONG_DELAY, 60 * 1000 = 60000; if false it returns SHORT_DELAY, 30 * 1000 = 30000.
     */
    override fun getTimeout(one: GetVehicleMarkers, two: GetVehicleMarkersRequest): Int {
        return if (BookingController.hasBooking()) LONG_DELAY else SHORT_DELAY
    }

    override fun isSame(one: GetVehicleMarkers, two: GetVehicleMarkersRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: GetVehicleMarkers, two: GetVehicleMarkers): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetVehicleMarkersRequest, two: GetVehicleMarkersRequest): Boolean {
        return one.isSame(two)
    }

    @Subscribe
    @Suppress("unused")
    fun handle(response: GetVehicleMarkers) {
        addToCache(response);
    }

    /**
     * The copy keeps only the payload from the stored response and files the request under the
     * GetVehicleMarkersRequest key.
     */
    override fun copy(response: GetVehicleMarkers?, request: GetVehicleMarkersRequest): GetVehicleMarkers? {
        if (response == null) {
            return null
        } else {
            val r = GetVehicleMarkers()
            r.state = Tasks.State.SUCCESS
            r.fromCache = true
            r.parameters.put("GetVehicleMarkersRequest", request)
            r.payload = response.payload
            return r
        }
    }

    override fun doCall(request: GetVehicleMarkersRequest, responseHandler: ((GetVehicleMarkers) -> Unit)?): Tasks.Deferred {
        // addToCache runs before the caller's handler, so a lookup started from inside that
        // handler can already find this response.
        return if (responseHandler != null)
            GetVehicleMarkers.perform(request) { getVehicleMarkersResponse ->
                addToCache(getVehicleMarkersResponse)
                responseHandler.invoke(getVehicleMarkersResponse)
            }
        else
            GetVehicleMarkers.perform(request, null)
    }

}
