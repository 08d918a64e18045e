/*
 * Caches best-offer search results through BaseCheckCacheOld and keeps results whose payload
 * reports an error for a shorter time. Responses come in from EventBus and from the handler that
 * doCall wraps. Two searches count as the same only when SearchBestOfferRequest.isSame says so,
 * and a hit is handed back as a new SearchBestOffer built by copy.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckSearchBestOfferCache : BaseCheckCacheOld<SearchBestOfferRequest, SearchBestOffer>() {

    private const val SHORT_TIMEOUT = 15 * 1000
    private const val LONG_TIMEOUT = 60 * 1000


    /**
     * The == true comparison treats a null payload as not an error. Only a payload whose isError()
     * is true gets 15 * 1000 = 15000; every other case gets 60 * 1000 = 60000.
     */
    override fun getTimeout(one: SearchBestOffer, two: SearchBestOfferRequest): Int {
        return if (one.payload?.isError() == true) SHORT_TIMEOUT else LONG_TIMEOUT
    }

    override fun isSame(one: SearchBestOffer, two: SearchBestOfferRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: SearchBestOffer, two: SearchBestOffer): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: SearchBestOfferRequest, two: SearchBestOfferRequest): Boolean {
        return one.isSame(two)
    }

    @Subscribe
    @Suppress("unused")
    fun handle(response: SearchBestOffer) {
        addToCache(response);
    }

    /**
     * A null stored response gives null. Otherwise only the payload is carried over, and the
     * request is stored under the SearchBestOfferRequest key.
     */
    override fun copy(response: SearchBestOffer?, request: SearchBestOfferRequest): SearchBestOffer? {
        if (response == null) {
            return null
        } else {
            val r = SearchBestOffer()
            r.state = Tasks.State.SUCCESS
            r.fromCache = true
            r.parameters.put("SearchBestOfferRequest", request)
            r.payload = response.payload
            return r
        }
    }

    /**
     * With a handler, each response is cached before the handler runs. Without one, perform
     * receives null and this method caches nothing.
     */
    override fun doCall(request: SearchBestOfferRequest, responseHandler: ((SearchBestOffer) -> Unit)?): Tasks.Deferred {
        return if (responseHandler != null)
            SearchBestOffer.perform(request) { getBestOfferResponse ->
                addToCache(getBestOfferResponse)
                responseHandler.invoke(getBestOfferResponse)
            }
        else
            SearchBestOffer.perform(request, null)
    }
}
