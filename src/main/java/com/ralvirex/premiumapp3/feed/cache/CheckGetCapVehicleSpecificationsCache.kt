/*
 * A singleton cache of GetCapVehicleSpecifications responses, matched through the request's isSame
 * and kept for five minutes each. Answers from the Bus reach it through handle, and handled
 * answers through doCall's wrapper. addToCache first removes any older matching entry, so each
 * request keeps at most one.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetCapVehicleSpecifications
import com.ralvirex.premiumapp3.services.data.GetCapVehicleSpecificationsRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

/**
 * Cache of the vehicle specifications an account (CAP) may book, one entry per account.
 */
object CheckGetCapVehicleSpecificationsCache :
    BaseCheckCacheOld<GetCapVehicleSpecificationsRequest, GetCapVehicleSpecifications>() {

    private const val TIMEOUT: Int = 300000

    /**
     * Every entry gets the same lifetime whatever the request: one stored at time t is returned
     * until t + 300000 ms. Because check uses a strict less-than, the entry has already expired at
     * exactly 300000 ms.
     */
    override fun getTimeout(one: GetCapVehicleSpecifications, two: GetCapVehicleSpecificationsRequest): Int {
        return TIMEOUT
    }

    override fun isSame(one: GetCapVehicleSpecifications, two: GetCapVehicleSpecificationsRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: GetCapVehicleSpecifications, two: GetCapVehicleSpecifications): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetCapVehicleSpecificationsRequest, two: GetCapVehicleSpecificationsRequest): Boolean {
        return one.isSame(two)
    }

    @Subscribe
    fun handle(response: GetCapVehicleSpecifications) {
        addToCache(response)
    }

    override fun copy(
        response: GetCapVehicleSpecifications?,
        request: GetCapVehicleSpecificationsRequest
    ): GetCapVehicleSpecifications? {
        // A null stored response gives no hit. The new object is marked SUCCESS and fromCache and
        // bound to the asking request, so handlers read that request and not the one first sent.
        response ?: return null
        val result = GetCapVehicleSpecifications()
        result.state = Tasks.State.SUCCESS
        result.fromCache = true
        result.parameters[GetCapVehicleSpecifications.REQUEST] = request
        result.payload = response.payload
        return result
    }

    override fun doCall(
        request: GetCapVehicleSpecificationsRequest,
        responseHandler: ((GetCapVehicleSpecifications) -> Unit)?
    ): Tasks.Deferred {
        return GetCapVehicleSpecifications.perform(request, responseHandler?.let { handler ->
            { response: GetCapVehicleSpecifications ->
                addToCache(response)
                handler(response)
            }
        })
    }
}
