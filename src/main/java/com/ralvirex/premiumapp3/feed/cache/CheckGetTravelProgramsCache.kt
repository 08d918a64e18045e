/*
 * Adapts BaseCheckCacheOld to travel-program lookups. Responses enter the cache through the
 * EventBus handler and through the handler that doCall wraps. All matching comes down to
 * GetTravelProgramsRequest.isSame. A hit is served as the new object that copy builds.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetTravelPrograms
import com.ralvirex.premiumapp3.services.data.GetTravelProgramsRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetTravelProgramsCache :
    BaseCheckCacheOld<GetTravelProgramsRequest, GetTravelPrograms>() {

    /**
     * Always returns null, so this type supplies no timeout value.
     */
    override fun getTimeout(one: GetTravelPrograms, two: GetTravelProgramsRequest): Int? {
        return null
    }

    override fun isSame(one: GetTravelPrograms, two: GetTravelProgramsRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: GetTravelPrograms, two: GetTravelPrograms): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetTravelProgramsRequest, two: GetTravelProgramsRequest): Boolean {
        return one.isSame(two)
    }

    /**
     * Runs for each GetTravelPrograms event that EventBus delivers while this object is
     * registered, and caches it wherever the event came from.
     */
    @Subscribe
    @Suppress("unused")
    fun handle(response: GetTravelPrograms) {
        addToCache(response);
    }

    override fun copy(
        response: GetTravelPrograms?,
        request: GetTravelProgramsRequest
    ): GetTravelPrograms? {
        // A null stored response gives null. Otherwise the copy is marked SUCCESS and fromCache,
        // takes only the payload, and stores the new request under the lowercase request key.
        if (response == null) {
            return null
        } else {
            val r = GetTravelPrograms()
            r.state = Tasks.State.SUCCESS
            r.fromCache = true
            r.parameters.put("request", request)
            r.payload = response.payload
            return r
        }
    }

    override fun doCall(
        request: GetTravelProgramsRequest,
        responseHandler: ((GetTravelPrograms) -> Unit)?
    ): Tasks.Deferred {
        // With a handler, each response is cached before the caller's handler sees it. With no
        // handler, perform gets null and this method caches nothing.
        return if (responseHandler != null)
            GetTravelPrograms.perform(
                request
            ) { getBestOfferResponse ->
                addToCache(getBestOfferResponse)
                responseHandler.invoke(getBestOfferResponse)
            }
        else
            GetTravelPrograms.perform(request, null)
    }
}
