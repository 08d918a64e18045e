/*
 * Confirms a chosen offer. perform reads the offer id, pickup, CV2 and duplicate-booking flag from
 * a SearchBestOffer, then adds the caller's name, phone and screen size, the device locale and
 * time zone, and fixed capability flags, and sends one task. Settings from Koin add optional
 * fields: a device fingerprint when judoId is set, the CV2 in both body and query when CV2
 * security is on, and a feature flag when tipping is enabled. The response is parsed into payload,
 * which isSuccess checks.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult
import com.ralvirex.premiumapp3.feeddata.ClientDetails
import com.ralvirex.premiumapp3.feeddata.FlightPickupDetails
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import com.talrono.devicedna.DeviceDNA
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.koin.mp.KoinPlatform

class AppConfirmOffer : BaseClass() {

    /**
     * Filled from the AppConfirmOfferResult field of the response; it stays null when that field
     * is missing, and isSuccess treats that as failure.
     */
    @SerializedName(value = "AppConfirmOfferResult")
    var payload: AppConfirmOfferResult? = null

    companion object {
        private const val BROWSER_COLOR_DEPTH = "browserColorDepth"
        private const val BROWSER_LANGUAGE = "browserLanguage"
        private const val BROWSER_SCREEN_HEIGHT = "browserScreenHeight"
        private const val BROWSER_SCREEN_WIDTH = "browserScreenWidth"
        private const val BROWSER_TZ = "browserTZ"
        private const val CLIENT_DETAILS = "clientDetails"
        private const val CV2 = "cv2"
        private const val DETECT_DUPLICATE_BOOKINGS = "detectDuplicateBookings"
        private const val DEVICE_DNA_KEY = "key"
        private const val DEVICE_DNA_VALUE = "value"
        private const val FULL_NAME = "fullName"
        private const val MEETING_POINT_ID = "meetingPointId"
        private const val OFFER_ID = "offerId"
        private const val PHONE_NUMBER = "phoneNo"
        private const val SUPPORT_TIPPING = "32"
        private const val SUPPORT_APP_INITIATED_PURCHASE = "isAppInitiatedPurchaseSupported"
        private const val SUPPORT_CHARGE_CANCELLATION_FEE = "CanChargeCancellationFee"
        private const val IS_PAY_AT_END_SUPPORTED = "isPayAtEnd3DSSupported"
        private const val FLIGHT_DETAILS = "flightDetails"
        private const val SUPPORT_FOLLOW_ON_BOOKING = "supportFollowOnBooking"
        private const val SUPPORT_OFFERED_DRIVER_EVENT = "supportOfferedDriverEvent"
        private const val SUPPORT_FEATURES = "supportFeatures"

        /**
         * Returns the Deferred from execute, and responseHandler, if given, gets the parsed
         * AppConfirmOffer. Precondition: searchOfferResult must have a non-null payload and
         * pickup, since both are dereferenced with !!.
         */
        fun perform(
            searchOfferResult: SearchBestOffer,
            fullName: String?,
            telephone: String?,
            height: Int,
            width: Int,
            responseHandler: ((AppConfirmOffer) -> Unit)? = null
        ): Tasks.Deferred {
            val settings = KoinPlatform.getKoin().get<SettingsController>()

            val locale = Locale.getDefault()
            val language = locale.toLanguageTag()
            val tz = Calendar.getInstance().timeZone
            val offset: Int = tz.rawOffset
            // rawOffset is the zone's standard offset in milliseconds, without daylight saving. It
            // is converted to minutes and negated, so UTC+1 (3600000 ms) gives 60 and is sent as
            // -60, and UTC-5 is sent as 300.
            val browserTz = (-(TimeUnit.MILLISECONDS.toMinutes(offset.toLong())).toInt())

            val bodyParameters = mutableMapOf<String, Any?>()
            bodyParameters[OFFER_ID] = searchOfferResult.payload!!.offerId
            bodyParameters[BROWSER_LANGUAGE] = language
            bodyParameters[BROWSER_TZ] = browserTz
            bodyParameters[BROWSER_SCREEN_HEIGHT] = height
            bodyParameters[BROWSER_SCREEN_WIDTH] = width
            // Colour depth is always reported as 24, not read from the device.
            bodyParameters[BROWSER_COLOR_DEPTH] = 24
            bodyParameters[FULL_NAME] = fullName
            bodyParameters[PHONE_NUMBER] = telephone
            bodyParameters[DETECT_DUPLICATE_BOOKINGS] = searchOfferResult.isDetectDuplicateBookings
            bodyParameters[SUPPORT_APP_INITIATED_PURCHASE] = true
            bodyParameters[SUPPORT_CHARGE_CANCELLATION_FEE] = true
            bodyParameters[IS_PAY_AT_END_SUPPORTED] = true
            bodyParameters[SUPPORT_FOLLOW_ON_BOOKING] = true
            bodyParameters[SUPPORT_OFFERED_DRIVER_EVENT] = true

            // The fingerprint map's key and value entries are sent together as ClientDetails only
            // when a judoId is configured; otherwise clientDetails is left out.
            if (settings.judoId != null) {
                val fingerprint =
                    DeviceDNA(ApplicationInstance.context).dna //Get the Judo DeviceDNA key from Judo
                val key = fingerprint[DEVICE_DNA_KEY]
                val value = fingerprint[DEVICE_DNA_VALUE]
                bodyParameters[CLIENT_DETAILS] = ClientDetails(key, value)
            }
            if (settings.isCreditCardSecurityCV2()) {
                bodyParameters[CV2] = searchOfferResult.cv2
            }
            if (searchOfferResult.pickup!!.isFlight) {
                bodyParameters[FLIGHT_DETAILS] =
                    FlightPickupDetails(searchOfferResult.pickup!!.flightDetails!!)
            }
            if (searchOfferResult.pickup != null && searchOfferResult.pickup!!.isSelectedAddress) {
                bodyParameters[MEETING_POINT_ID] =
                    searchOfferResult.pickup?.enhancedAddress?.meetingPointId
            }
            val queryParameters = mutableMapOf<String, Any?>()
            // When CV2 security is on, the same CV2 goes into the query parameters as well as the
            // body.
            if (settings.isCreditCardSecurityCV2()) {
                queryParameters[CV2] = searchOfferResult.cv2
            }

            if (settings.tippingEnabled) { //Add flag to support tipping event
                bodyParameters[SUPPORT_FEATURES] = SUPPORT_TIPPING
            }
            // Retry is off, so a failed confirmation is not sent again automatically, and the long
            // timeout applies.
            return Tasks.Builder()
                .setUrl(AppGlobals.confirmOffer)
                .setBody(bodyParameters)
                .setRetry(false)
                .setTimeout(TaskClientBuilder.TIMEOUT.LONG)
                .setParameters(queryParameters)
                .execute(responseHandler)
        }
    }

    /**
     * Reads the CV2 entry of the inherited parameters map; it is null when the entry is missing,
     * and a non-String value would fail the cast.
     */
    val cv2: String?
        get() {
            return parameters[CV2] as String?
        }

    /**
     * Succeeds only when payload was parsed and reports both initialised content and a success
     * status.
     */
    override fun isSuccess(): Boolean {
        return payload != null && payload!!.isContentInitialised &&
                payload!!.isStatusSuccess
    }
}
