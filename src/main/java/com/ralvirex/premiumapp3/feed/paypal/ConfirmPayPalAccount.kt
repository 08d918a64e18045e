/*
 * GETs a provider-account token's link with the provider headers, on the IO dispatcher, and parses
 * the shared provider fields. Success needs status CREATED and a non-empty id.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.feeddata.PayPalStatus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Reads a created provider-account token: its id and the account's e-mail.
 */
class ConfirmPayPalAccount : BasePayPalClass() {

    companion object {

        fun perform(link: PayPalLink): Tasks.Deferred {
            val task = Tasks.Builder()
                .setUrl(link.url)
                .setMethod(Tasks.Method.GET)
                .setHeaders(BasePayPalClass.headers)
                .setParameters(mutableMapOf<String, Any?>())
                .build(ConfirmPayPalAccount::class)
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async(block = ExecuteTask(task)))
        }
    }

    /**
     * Empty when the answer has no paypal block or no e-mail. Reading source throws if the answer
     * had no source at all, since it is lateinit.
     */
    val email: String
        get() = source.paypal?.emailAddress ?: ""

    override fun isSuccess(): Boolean = isStatusInitialized() && status == PayPalStatus.CREATED && id.isNotEmpty()
}
