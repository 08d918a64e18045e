/*
 * Supplies the reverse-geocode hooks for BaseCheckCache. Every isSame overload ends at
 * GetReverseGeocodeRequest.isSame, so only requests are compared. A stored GetReverseGeocode is
 * returned as a new successful, fromCache response for the caller's request, and doCall passes
 * misses to GetReverseGeocode.perform.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetReverseGeocode
import com.ralvirex.premiumapp3.services.data.GetReverseGeocodeRequest
import com.ralvirex.premiumapp3.utils.Tasks

object CheckGetReverseGeocodeCache : BaseCheckCache<GetReverseGeocodeRequest, GetReverseGeocode>() {

    /**
     * The return type Nothing? allows only null, so no entry of this type ever supplies a timeout
     * value.
     */
    override fun getTimeout(one: GetReverseGeocode, two: GetReverseGeocodeRequest): Nothing? {
        return null
    }

    override fun isSame(one: GetReverseGeocode, two: GetReverseGeocodeRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: GetReverseGeocode, two: GetReverseGeocode): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetReverseGeocodeRequest, two: GetReverseGeocodeRequest): Boolean {
        return one.isSame(two)
    }

    /**
     * Builds a new object instead of returning the stored one. A null input gives null. Otherwise
     * the result is SUCCESS and fromCache, keeps payload and status, and holds the new request
     * under the REQUEST key.
     */
    override fun copy(response: GetReverseGeocode?, request: GetReverseGeocodeRequest): GetReverseGeocode? {
        if (response == null) {
            return null
        } else {
            val r = GetReverseGeocode()
            r.state = Tasks.State.SUCCESS
            r.fromCache = true
            r.parameters.put("REQUEST", request)
            r.payload = response.payload
            r.status = response.status
            return r
        }
    }

    /**
     * The handler is passed straight through, and this method does not call addToCache.
     */
    override suspend fun doCall(request: GetReverseGeocodeRequest, responseHandler: (suspend (GetReverseGeocode) -> Unit)): Tasks.Deferred? {
        return GetReverseGeocode.perform(request, responseHandler)
    }

}
