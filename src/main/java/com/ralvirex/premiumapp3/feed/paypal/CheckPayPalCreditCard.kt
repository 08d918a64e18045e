/*
 * GETs a card token's status link with the provider headers, on the IO dispatcher. The confirm
 * link and expiry ride along in the task's parameters, so the result can hand them to the next
 * step. Success means the status came back APPROVED.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.feeddata.PayPalStatus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Reads whether the user has approved a card that needed it; the confirm link comes next.
 */
class CheckPayPalCreditCard : BasePayPalClass() {

    companion object {
        /**
         * These are the keys perform stores its values under in parameters; the getters below read
         * them back by the same keys.
         */
        private const val CONFIRM_LINK = "confirmLink"
        private const val EXPIRY = "expiry"

        fun perform(statusLink: PayPalLink, confirmLink: PayPalLink, expiry: String): Tasks.Deferred {
            val task = Tasks.Builder()
                .setUrl(statusLink.url)
                .setMethod(Tasks.Method.GET)
                .setHeaders(BasePayPalClass.headers)
                .setParameters(mutableMapOf<String, Any?>(CONFIRM_LINK to confirmLink, EXPIRY to expiry))
                .build(CheckPayPalCreditCard::class)
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async(block = ExecuteTask(task)))
        }
    }

    /**
     * Cast back from parameters, so this throws when the result was not built by perform.
     */
    val confirmationLink: PayPalLink
        get() = parameters[CONFIRM_LINK] as PayPalLink

    val expiry: String
        get() = parameters[EXPIRY] as String

    override fun isSuccess(): Boolean = isStatusInitialized() && status == PayPalStatus.APPROVED
}
