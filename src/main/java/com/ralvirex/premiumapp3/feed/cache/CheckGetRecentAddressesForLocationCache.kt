/*
 * Caches recent-address lookups for a location. It matches entries by request equality and serves
 * hits by copying the cached payload into a new success result. Unlike the other two caches, it
 * extends BaseCheckCache, and doCall is a suspend function. doCall hands the caller's suspend
 * handler straight to perform without adding the response to the cache itself.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetRecentAddressesForLocation
import com.ralvirex.premiumapp3.services.data.GetRecentAddressesForLocationRequest
import com.ralvirex.premiumapp3.utils.Tasks

object CheckGetRecentAddressesForLocationCache :
    BaseCheckCache<GetRecentAddressesForLocationRequest, GetRecentAddressesForLocation>() {
    override fun getTimeout(
        one: GetRecentAddressesForLocation,
        two: GetRecentAddressesForLocationRequest
    ): Nothing? {
        // Always null; the return type Nothing? allows no other value.
        return null
    }

    override suspend fun doCall(
        request: GetRecentAddressesForLocationRequest,
        responseHandler: suspend (GetRecentAddressesForLocation) -> Unit
    ): Tasks.Deferred {
        // The handler is passed through unchanged, with no addToCache call in this method.
        return GetRecentAddressesForLocation.perform(request, responseHandler)
    }

    override fun copy(
        response: GetRecentAddressesForLocation?,
        request: GetRecentAddressesForLocationRequest
    ): GetRecentAddressesForLocation? {
        // Returns null when there is no cached response.
        response ?: return null
        var result = GetRecentAddressesForLocation()
        result.state = Tasks.State.SUCCESS
        result.fromCache = true
        // The new request is stored under "REQUEST", so the copy describes the caller's request
        // rather than the cached one.
        result.parameters["REQUEST"] = request
        result.payload = response.payload
        return result
    }

    override fun isSame(
        one: GetRecentAddressesForLocation,
        two: GetRecentAddressesForLocationRequest
    ): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(
        one: GetRecentAddressesForLocation,
        two: GetRecentAddressesForLocation
    ): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(
        one: GetRecentAddressesForLocationRequest,
        two: GetRecentAddressesForLocationRequest
    ): Boolean {
        // Two requests count as the same entry exactly when
        // GetRecentAddressesForLocationRequest.isSame says so.
        return one.isSame(two)
    }
}
