/*
 * Confirms a hail-to-app offer by sending a body with the offer id, browser-style device data,
 * contact details and a set of capability flags. It returns a Tasks.Deferred that runs on the IO
 * dispatcher with a LONG timeout and no retry. Settings fetched through Koin decide whether device
 * DNA client details, the CV2 and the tipping feature code are added. The optional handler runs on
 * the IO coroutine before the result reaches the caller. isSuccess then needs a non-null payload
 * that reports initialised content and a success status.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult
import com.ralvirex.premiumapp3.feeddata.ClientDetails
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import com.talrono.devicedna.DeviceDNA
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.koin.mp.KoinPlatform
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class HailToAppConfirmOffer : BaseClass() {

    @SerializedName("HailToAppConfirmOfferResult")
    var payload : AppConfirmOfferResult? = null

//======================================================================================================================
// json tags for the request
//======================================================================================================================
    companion object {

        private const val OFFER_ID                      =   "offerId"

        private const val CV2                           =   "cv2"

        private const val BROWSER_LANGUAGE              =   "browserLanguage"

        private const val BROWSER_SCREEN_HEIGHT         =   "browserScreenHeight"

        private const val BROWSER_SCREEN_WIDTH          =   "browserScreenWidth"

        private const val BROWSER_COLOR_DEPTH_KEY       =   "browserColorDepth"

        /**
         * Fixed colour depth sent for every device, not read from the screen.
         */
        private const val BROWSER_COLOR_DEPTH_VALUE     =   24

        private const val BROWSER_TZ                    =   "browserTZ"

        private const val CLIENT_DETAILS                =   "clientDetails"

        private const val DEVICE_DNA_KEY                =   "key"

        private const val DEVICE_DNA_VALUE              =   "value"

        private const val FULL_NAME                     =   "fullName"

        private const val PHONE_NUMBER                  =   "phoneNo"

        private const val DETECT_DUPLICATE_BOOKINGS     =   "detectDuplicateBookings"

        private const val SUPPORT_APP_INITIATED_PURCHASE  = "isAppInitiatedPurchaseSupported"

        private const val SUPPORT_CHARGE_CANCELLATION_FEE = "CanChargeCancellationFee"

        private const val IS_PAY_AT_END_SUPPORTED       =   "isPayAt" + "End3DSSupported"

        private const val SUPPORT_FOLLOW_ON_BOOKING     =   "supportFollowOnBooking"

        private const val SUPPORT_OFFERED_DRIVER_EVENT  =   "supportOfferedDriverEvent"

        private const val SUPPORT_FEATURES              =   "supportFeatures"

        /**
         * Sent as the supportFeatures value only when tipping is enabled.
         */
        private const val SUPPORT_TIPPING               =   "32"

        /**
         * cv2 must always be passed but is only sent when CV2 security is on. Null fullName or
         * telephone values are still put in the body under their keys.
         */
        fun perform( offerId: Long, fullName: String?, telephone: String?,
                     height: Int, width: Int, cv2: String, responseHandler: ((HailToAppConfirmOffer) -> Unit)? = null
        ): Tasks.Deferred {

            val settings = KoinPlatform.getKoin().get<SettingsController>()

            val tag = Locale.getDefault().toLanguageTag()

            // rawOffset is in milliseconds and leaves out daylight saving. For UTC+1 it is
            // 3600000, which is 60 minutes and becomes -60 after the sign flip; UTC-5 gives 300.
            val zone = -TimeUnit.MILLISECONDS.toMinutes(Calendar.getInstance().timeZone.rawOffset.toLong()).toInt()       // Flip the sign

            // The map is typed Any? so that the nullable name and phone can go in directly. Every
            // flag after them has the same value on every call.
            val parameters =
            mutableMapOf<String, Any?>(OFFER_ID to offerId, BROWSER_LANGUAGE to tag, BROWSER_TZ to zone,
                BROWSER_SCREEN_HEIGHT to height, BROWSER_SCREEN_WIDTH to width, BROWSER_COLOR_DEPTH_KEY to BROWSER_COLOR_DEPTH_VALUE,
                FULL_NAME to fullName, PHONE_NUMBER to telephone, DETECT_DUPLICATE_BOOKINGS to false,
                SUPPORT_APP_INITIATED_PURCHASE to true, SUPPORT_CHARGE_CANCELLATION_FEE to true,IS_PAY_AT_END_SUPPORTED to false,
                SUPPORT_FOLLOW_ON_BOOKING to false, SUPPORT_OFFERED_DRIVER_EVENT to true)

            // add device DNA when paying through Judo
            if (settings.judoId != null && settings.creditCardProvider.isTalroNo()) {

                // The dna result is read under the names "key" and "value" to fill the two
                // ClientDetails fields.
                val deviceDna = DeviceDNA(ApplicationInstance.context).dna

                parameters[CLIENT_DETAILS] = ClientDetails(deviceDna[DEVICE_DNA_KEY], deviceDna[DEVICE_DNA_VALUE])
            }

            // add the CV2 if CV2 security is on
            if (settings.isCreditCardSecurityCV2()) {
                parameters[CV2] = cv2
            }

            if (settings.tippingEnabled) {
                parameters[SUPPORT_FEATURES] = SUPPORT_TIPPING
            }

            val task = Tasks.Builder()
                .setUrl(AppGlobals.hailToAppConfirmOffer)
                .setBody(parameters)
                .setRetry(false)
                .setTimeout(TaskClientBuilder.TIMEOUT.LONG)
                .build(HailToAppConfirmOffer::class)

            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.execute() as HailToAppConfirmOffer
                responseHandler?.invoke(result)
                result
            })
        }
    }

    /**
     * Comparing with == true treats a null payload as failure instead of throwing.
     */
    override fun isSuccess() = this.payload?.isContentInitialised == true && this.payload?.isStatusSuccess == true
}
