/*
 * GETs the given link of a vaulted provider account with the provider headers, on the IO
 * dispatcher, and parses the answer into the shared provider fields.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Reads the state of a vaulted provider account (by its status or self link).
 */
class CheckPayPalAccount : BasePayPalClass() {

    companion object {

        fun perform(link: PayPalLink): Tasks.Deferred {
            val task = Tasks.Builder()
                .setUrl(link.url)
                .setMethod(Tasks.Method.GET)
                .setHeaders(BasePayPalClass.headers)
                .setParameters(mutableMapOf<String, Any?>())
                .build(CheckPayPalAccount::class)
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async(block = ExecuteTask(task)))
        }
    }

    /**
     * Any parsed status counts as success, whatever its value; only an answer with no status
     * fails.
     */
    override fun isSuccess(): Boolean = isStatusInitialized()
}
