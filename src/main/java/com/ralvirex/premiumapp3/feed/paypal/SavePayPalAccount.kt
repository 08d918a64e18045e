/*
 * Sends a vault request for the user's provider account with the provider headers, on the IO
 * dispatcher. The body carries the profile's userId as customer_id, plus return and cancel URLs
 * taken from the settings.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.PayPalStatus
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.koin.mp.KoinPlatform

/**
 * Asks the provider's vault to keep the user's provider account; the user must approve it at the
 * approve link, and the status link tells when that is done.
 */
class SavePayPalAccount : BasePayPalClass() {

    companion object {
        fun perform(): Tasks.Deferred {
            // Resolved from the Koin container, so Koin must be started before perform is called.
            val settings = KoinPlatform.getKoin().get<SettingsController>()
            val body = mutableMapOf(
                "source" to mapOf("paypal" to mapOf("usage_type" to "MERCHANT")),
                "customer_id" to ProfileController.userId.toString(),
                "application_context" to mapOf("return_url" to settings.payPalReturnUrl, "cancel_url" to settings.payPalCancelUrl),
            )
            val task = Tasks.Builder()
                .setUrl(AppGlobals.paypalSaveCreditCard)
                .setBody(body, false)
                .setHeaders(BasePayPalClass.headers)
                .build(SavePayPalAccount::class)
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async(block = ExecuteTask(task)))
        }
    }

    /**
     * Without both the approve link and the status link, approval and its polling cannot go on, so
     * such an answer counts as failed.
     */
    override fun isSuccess(): Boolean =
        isStatusInitialized() && status == PayPalStatus.CUSTOMER_ACTION_REQUIRED && approveLink != null && statusLink != null
}
