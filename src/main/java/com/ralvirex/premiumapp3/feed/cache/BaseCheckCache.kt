package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.utils.Tasks

/**
 * The store both cache kinds share: successful responses with the time they arrived, found again
 * for a request that the subclass calls the same, while its timeout allows.
 */
abstract class CacheStore<REQ : Any, RESP : BaseClass> {
    private val cache = LinkedHashMap<RESP, Long>()

    abstract fun isSame(one: RESP, two: RESP): Boolean
    abstract fun isSame(one: RESP, two: REQ): Boolean
    abstract fun isSame(one: REQ, two: REQ): Boolean

    /** Milliseconds an entry stays good for this request; null: no lifetime, it stays good. */
    abstract fun getTimeout(one: RESP, two: REQ): Int?

    /** The cache hit handed out: a copy marked SUCCESS and fromCache, bound to [request]. */
    abstract fun copy(response: RESP?, request: REQ): RESP?

    open fun check(entries: Set<MutableMap.MutableEntry<RESP, Long>>, request: REQ): RESP? {
        val now = System.currentTimeMillis()
        val entry = entries.firstOrNull { (response, time) ->
            isSame(response, request) && getTimeout(response, request).let { it == null || now - time < it }
        }
        return entry?.let { copy(it.key, request) }
    }

    /** Keeps a fresh successful response, replacing an older one for the same request. */
    @Synchronized
    fun addToCache(response: RESP?) {
        if (response == null || response.fromCache || response.state != Tasks.State.SUCCESS) return
        cache.keys.filter { isSame(it, response) }.forEach { cache.remove(it) }
        cache[response] = System.currentTimeMillis()
    }

    @Synchronized
    fun clear() = cache.clear()

    @Synchronized
    protected fun lookUp(request: REQ): RESP? = check(LinkedHashMap(cache).entries, request)
}

/** A cache in front of a suspending feed call; every answer that comes back is kept. */
abstract class BaseCheckCache<REQ : Any, RESP : BaseClass> : CacheStore<REQ, RESP>() {

    abstract suspend fun doCall(request: REQ, responseHandler: suspend (RESP) -> Unit): Tasks.Deferred?

    /** A hit goes straight to the handler and starts no call (null is returned). */
    suspend fun perform(request: REQ, responseHandler: suspend (RESP) -> Unit): Tasks.Deferred? {
        lookUp(request)?.let {
            responseHandler(it)
            return null
        }
        return doCall(request) {
            addToCache(it)
            responseHandler(it)
        }
    }
}
