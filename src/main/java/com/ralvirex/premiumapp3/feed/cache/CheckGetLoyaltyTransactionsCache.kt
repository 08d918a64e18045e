/*
 * Caches loyalty transaction results, keyed by request equality through isSame. Live results enter
 * the cache through doCall's wrapped responder or through the EventBus handler. A cached entry is
 * served as a fresh success result carrying the caller's request, and every entry reports the same
 * fixed timeout.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetLoyaltyTransactions
import com.ralvirex.premiumapp3.services.data.GetLoyaltyTransactionsRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

/**
 * A cache for GetLoyaltyTransactions calls
 */
object CheckGetLoyaltyTransactionsCache :
    BaseCheckCacheOld<GetLoyaltyTransactionsRequest, GetLoyaltyTransactions>() {
    /**
     * Returned by getTimeout for every entry regardless of request.
     */
    private const val TIMEOUT: Int = 300000

    override fun doCall(
        request: GetLoyaltyTransactionsRequest,
        responseHandler: ((GetLoyaltyTransactions) -> Unit)?
    ): Tasks.Deferred {
        // The response is cached before the caller's responder runs.
        if (responseHandler != null) {
            return GetLoyaltyTransactions.perform(request, responder = {
                addToCache(it)
                responseHandler(it)
            })
        } else {
            return GetLoyaltyTransactions.perform(
                request,
                responder = null as ((GetLoyaltyTransactions?) -> Unit)?
            )
        }

    }

    @Subscribe
    fun handle(response: GetLoyaltyTransactions) {
        // Caches results delivered through the EventBus subscription.
        this.addToCache(response)
    }

    override fun getTimeout(
        one: GetLoyaltyTransactions,
        two: GetLoyaltyTransactionsRequest
    ): Int {
        return TIMEOUT
    }

    override fun copy(
        response: GetLoyaltyTransactions?,
        request: GetLoyaltyTransactionsRequest
    ): GetLoyaltyTransactions? {
        // Returns null when there is no cached response.
        response ?: return null

        var result = GetLoyaltyTransactions()
        result.state = Tasks.State.SUCCESS
        result.fromCache = true
        // The request is stored under the key "request" in this cache.
        result.parameters["request"] = request
        result.payload = response.payload
        return result
    }

    override fun isSame(one: GetLoyaltyTransactions, two: GetLoyaltyTransactions): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(
        one: GetLoyaltyTransactions,
        two: GetLoyaltyTransactionsRequest
    ): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(
        one: GetLoyaltyTransactionsRequest,
        two: GetLoyaltyTransactionsRequest
    ): Boolean {
        return one.isSame(two)
    }
}
