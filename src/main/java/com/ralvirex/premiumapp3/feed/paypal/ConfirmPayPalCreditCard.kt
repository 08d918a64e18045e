/*
 * GETs an approved card's confirmation link with the provider headers, on the IO dispatcher. The
 * expiry is carried in the task's parameters, since the parsed card holds only a brand and last
 * digits. Success needs status CREATED and an id.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.feeddata.PayPalStatus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Reads the token of an approved card: its id and card details.
 */
class ConfirmPayPalCreditCard : BasePayPalClass() {

    companion object {
        private const val EXPIRY = "expiry"

        fun perform(confirmationLink: PayPalLink, expiry: String): Tasks.Deferred {
            val task = Tasks.Builder()
                .setUrl(confirmationLink.url)
                .setMethod(Tasks.Method.GET)
                .setHeaders(BasePayPalClass.headers)
                .setParameters(mutableMapOf<String, Any?>(EXPIRY to expiry))
                .build(ConfirmPayPalCreditCard::class)
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async(block = ExecuteTask(task)))
        }
    }

    /**
     * Both card getters read the lateinit source.card, so they throw if the answer lacked a
     * source.
     */
    val cardType: String
        get() = source.card.cardType

    val lastDigits: String
        get() = source.card.lastDigits

    /**
     * Throws unless the result was built by perform, which stores the expiry.
     */
    val expiry: String
        get() = parameters[EXPIRY] as String

    override fun isSuccess(): Boolean = isStatusInitialized() && status == PayPalStatus.CREATED && id.isNotEmpty()
}
