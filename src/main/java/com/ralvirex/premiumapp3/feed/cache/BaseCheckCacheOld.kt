package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks

/**
 * A cache in front of a feed call that answers through a handler or the Bus. Subclasses keep
 * what they receive (their @Subscribe methods and doCall add to the cache), so each registers on
 * the Bus when created.
 */
abstract class BaseCheckCacheOld<REQ : Any, RESP : BaseClass> : CacheStore<REQ, RESP>() {

    init {
        Bus.registerSubscriber(this)
    }

    abstract fun doCall(request: REQ, responseHandler: ((RESP) -> Unit)?): Tasks.Deferred

    /** A hit goes to the handler, else onto the Bus, and starts no call (null is returned). */
    fun perform(request: REQ, responseHandler: ((RESP) -> Unit)? = null): Tasks.Deferred? {
        lookUp(request)?.let {
            responseHandler?.invoke(it) ?: Bus.postEvent(it)
            return null
        }
        return doCall(request, responseHandler)
    }
}
