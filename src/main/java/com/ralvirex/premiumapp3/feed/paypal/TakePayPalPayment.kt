/*
 * Builds and starts a PayPal payment request and then sorts the parsed status into created, payer
 * action required or completed. The caller's referenceId is used twice: as the PayPal-Request-Id
 * header and as a task parameter under REFERENCE_ID, which the referenceId getter reads back from
 * the finished task. The request uses the long timeout tier.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.PayPalStatus
import com.ralvirex.premiumapp3.services.data.PayPalPaymentData
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class TakePayPalPayment : BasePayPalClass()
{
    companion object
    {
        private const val INTENT = "intent"
        private const val PAYMENT_SOURCE = "payment_source"
        private const val PURCHASE_UNITS = "purchase_units"
        private const val REFERENCE_ID = "REFERENCE_ID"

        fun perform( creditCardData: PayPalPaymentData ): Tasks.Deferred
        {
            // http request parameters, task handlers & start task via deferred builder
            val body = mutableMapOf( INTENT to creditCardData.intent,
                                     PURCHASE_UNITS to creditCardData.purchaseUnits,
                                     PAYMENT_SOURCE to creditCardData.paymentSource,
                                     "application_context" to creditCardData.applicationContext)

            // The PayPal-Request-Id header is PayPal's idempotency key. Resending with the same
            // referenceId lets PayPal treat the call as a repeat instead of a new payment.
            val headers: MutableMap<String,String> = BasePayPalClass.headers
                headers["PayPal-Request-Id"] = creditCardData.referenceId

            val parameters = mutableMapOf( REFERENCE_ID to creditCardData.referenceId )

            val java = Tasks.Builder()
                .setUrl(AppGlobals.paypalTakePayment)
                .setTimeout( TaskClientBuilder.TIMEOUT.LONG)
                .setBody( body, false )
                .setHeaders( headers )
                .setParameters( parameters )
                .build( TakePayPalPayment::class )

            return Tasks.Deferred( java, CoroutineScope( Dispatchers.IO ).async( block = ExecuteTask( java )))
        }
    }

    /**
     * This reads back the value perform stored under REFERENCE_ID, which is the same string that
     * was sent as PayPal-Request-Id.
     */
    val referenceId: String
        get() { return parameters[REFERENCE_ID] as String }

    /**
     * The three status checks compare against different values, so at most one is true. All three
     * are false while no status has been parsed.
     */
    fun isCreated(): Boolean
    {
        return( isStatusInitialized() && status == PayPalStatus.CREATED )
    }

    /**
     * PAYER_ACTION_REQUIRED means the payer still has a step to take before the payment can
     * complete.
     */
    fun isPayerActionRequired(): Boolean
    {
        return( isStatusInitialized() && status == PayPalStatus.PAYER_ACTION_REQUIRED )
    }

    /**
     * Only COMPLETED counts as success. CREATED and PAYER_ACTION_REQUIRED leave the payment
     * unfinished.
     */
    override fun isSuccess(): Boolean {
        return( isStatusInitialized() && status == PayPalStatus.COMPLETED )
    }
}
