/*
 * Builds and starts a request that saves a PayPal card for the current profile user, then exposes
 * the card type, last digits and the expiry that was sent. The expiry travels as a task parameter,
 * so the result object can read back the same value under the same key.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.data.PayPalCreditCardData
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class SavePayPalCreditCard : BasePayPalClass()
{
    companion object
    {
        private const val EXPIRY = "expiry"

        // The customer id comes from ProfileController.userId as a string. The expiry goes into
        // parameters rather than the body, which is where the expiry getter later reads it from.
        fun perform(creditCardData: PayPalCreditCardData): Tasks.Deferred
        {
            // http request parameters, task handlers & start task via deferred builder
            val body = mutableMapOf( "source" to creditCardData.source,
                                     "customer_id" to ProfileController.userId.toString(),
                                     "application_context" to creditCardData.applicationContext)

            val parameters = mutableMapOf( EXPIRY to creditCardData.expiry )

            val java = Tasks.Builder()
                .setUrl(AppGlobals.paypalSaveCreditCard)
                .setBody( body, false )
                .setHeaders( BasePayPalClass.headers )
                .setParameters( parameters )
                .build( SavePayPalCreditCard::class )

            // With its default start mode, async schedules the task on the IO dispatcher at once.
            // The returned Deferred pairs the built task with that running job.
            return Tasks.Deferred( java, CoroutineScope( Dispatchers.IO ).async( block = ExecuteTask( java )))
        }
    }

    val cardType: String
        get() { return source.card.cardType }

    val expiry: String
        get() { return parameters[EXPIRY] as String }

    val lastDigits: String
        get() { return source.card.lastDigits }

    /**
     * Success here is only whatever isStatusInitialized reports; no status value is compared,
     * unlike TakePayPalPayment.
     */
    override fun isSuccess(): Boolean {
        return isStatusInitialized()
    }
}
