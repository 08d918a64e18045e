/*
 * A singleton cache of GetBookingVendor responses, matched through their request's isSame test and
 * kept for five minutes. Answers enter either through doCall's wrapped handler or through handle
 * when they arrive on the Bus. Each hit is rebuilt by copy around the new request.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetBookingVendor
import com.ralvirex.premiumapp3.services.data.GetBookingVendorRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

/**
 * Cache of the vendor (and the payment types it takes) for a journey.
 */
object CheckGetBookingVendorCache :
    BaseCheckCacheOld<GetBookingVendorRequest, GetBookingVendor>() {

    /**
     * In milliseconds: 300000 is five minutes, after which check no longer hands out the entry.
     */
    private const val TIMEOUT: Int = 300000

    override fun getTimeout(one: GetBookingVendor, two: GetBookingVendorRequest): Int {
        return TIMEOUT
    }

    override fun isSame(one: GetBookingVendor, two: GetBookingVendorRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: GetBookingVendor, two: GetBookingVendor): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetBookingVendorRequest, two: GetBookingVendorRequest): Boolean {
        return one.isSame(two)
    }

    @Subscribe
    fun handle(response: GetBookingVendor) {
        // Cache hits posted to the Bus come back here as well, but addToCache skips them because
        // copy marks them fromCache.
        addToCache(response)
    }

    override fun copy(
        response: GetBookingVendor?,
        request: GetBookingVendorRequest
    ): GetBookingVendor? {
        response ?: return null
        val result = GetBookingVendor()
        result.state = Tasks.State.SUCCESS
        result.fromCache = true
        result.parameters[GetBookingVendor.REQUEST] = request
        result.payload = response.payload
        return result
    }

    override fun doCall(
        request: GetBookingVendorRequest,
        responseHandler: ((GetBookingVendor) -> Unit)?
    ): Tasks.Deferred {
        // With no handler, null is passed on, and the answer is cached only if it reaches handle.
        return GetBookingVendor.perform(request, responseHandler?.let { handler ->
            { response: GetBookingVendor ->
                addToCache(response)
                handler(response)
            }
        })
    }
}
