/*
 * Records app analytics events and user properties to Firebase Analytics, and mirrors the main
 * ones as Crashlytics log lines. setup() sets the UI mode, agent id and language user properties.
 * The screen, action and error loggers all read the flow and screen name from an
 * AnalyticsScreenReporter. Action and error logging first call logScreen, so a screen view goes
 * out before the event that happened on it. Four private fields hold the last booking, screen,
 * action and error that were reported, and an event that repeats the previous key is dropped; the
 * object keeps no locking around these fields.
 */
package com.ralvirex.premiumapp3.services

import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Build
import android.os.Bundle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingType
import com.ralvirex.premiumapp3.feeddata.GetBookingVendorResult
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.SearchBestOfferResult
import com.ralvirex.premiumapp3.services.data.OfferError
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import java.math.BigDecimal

object AnalyticsController {
    private const val LOG_TAG = "AnalyticsController"

    /**
     * Each constant's prettyName is the value of the Action parameter when the enum overload of
     * logAction is used.
     */
    enum class ACTION(val prettyName: String) {
        YES("Yes"),
        NO("No"),
        SKIP("Skip"),
        BACK("Back"),
        SELECTED("Selected"),
        TICK("Tick"),
        ADD("Add"),
        PHONE("Phone"),
        CANCEL("Cancel"),
        CLOSE("Close"),
        BACKGROUND("Background"),
        TRY_AGAIN("TryAgain"),
        PAY_IN_TAXI("PayInTaxi"),
        PAY_NOW("PayNow"),
        PAYMENT_TYPE("PaymentType"),
        ADD_CARD("AddCard"),
        ADD_PAYPAL("AddPaypal"),
        ADD_ACCOUNT("AddAccount"),
        DEFAULT("Default"),
        REMOVE("Remove"),
        SWIPE_OPEN("SwipeOpen"),
        SWIPE_BACK("SwipeBack"),
        TIP("Tip"),
        RATE("Rate"),
        DISMISS("Dismiss");
    }

    /**
     * The prettyName is sent as the Error parameter by the enum overload of logError.
     */
    enum class ERROR(val prettyName: String) {
        NETWORK("NetworkError"),
        EMAIL_IN_USE("EmailInUse"),
        SET_AS_DEFAULT("DefaultError"),
    }

    /**
     * A flow's prettyName is put in front of the screen name, joined with an underscore; NONE
     * means the bare screen name is used.
     */
    enum class FLOW(val prettyName: String) {
        NONE(""),
        LOGIN("Login"),
        SIGN_ME_UP("SignMeUp"),
        PAY_AT_END("PayAtEnd"),
        SIDE_MENU("SideMenu"),
        BOOKING_CONFIGURATION("BookingConfiguration"),
        PROCESSING_BOOKING("ProcessingBooking"),
        TRACKING("Tracking"),
        FACEBOOK("FacebookSignIn"),
        GOOGLE("GoogleSignIn"),
        APPLE("AppleSignIn"),
        EMAIL("EmailSignIn"),
        PHONE("PhoneSignIn"),
        UPDATE_PROFILE("UpdateProfile"),
        HAIL_TO_APP("HailToApp"),
        TIP_AND_RATE("TipAndRate"),
        FAVOURITES("Favourites"),
    }

    private const val EVENT_NAME_ERROR = "Error"
    private const val EVENT_NAME_TIP_SUBMIT = "TipSubmit"
    private const val EVENT_NAME_OFFER_ERROR = "OfferError"
    private const val EVENT_NAME_ACTION = "Action"

    private const val EVENT_PARAMETER_NAME_CODE = "Code"
    private const val EVENT_PARAMETER_NAME_ENDPOINT = "Endpoint"
    private const val EVENT_PARAMETER_NAME_DETAILS = "Details"
    private const val EVENT_PARAMETER_NAME_ORIGINAL_PRICE = "OriginalPrice"
    private const val EVENT_PARAMETER_NAME_PRICE_MODE = "PriceMode"
    private const val EVENT_PARAMETER_NAME_BOOKING_MODE = "BookingMode"
    private const val EVENT_PARAMETER_NAME_BOOKING_TYPE = "BookingType"
    private const val EVENT_PARAMETER_NAME_VIA_COUNT = "ViaCount"
    private const val EVENT_PARAMETER_NAME_ASAP_TYPE = "AsapType"

    /**
     * logOfferError picks one of these endpoint values from the runtime type of the offer result.
     */
    private const val EVENT_PARAMETER_VALUE_CO = "AppConfirmOffer"
    private const val EVENT_PARAMETER_VALUE_BV = "GetBookingVendor"
    private const val EVENT_PARAMETER_VALUE_SBO = "SearchBestOfferPapp"

    private const val EVENT_PARAMETER_VALUE_IGO = "Igo"
    private const val EVENT_PARAMETER_VALUE_MULTI_COMPANY = "MultiCompany"
    private const val EVENT_PARAMETER_VALUE_LOCAL = "Local"

    private const val EVENT_PARAMETER_VALUE_SCHEDULED = "Scheduled"
    private const val EVENT_PARAMETER_VALUE_ASAP = "Asap"

    private const val EVENT_PARAMETER_VALUE_SPECIFIC = "Specific"
    private const val EVENT_PARAMETER_VALUE_ANY = "Any"

    private const val EVENT_PARAMETER_VALUE_FIXED = "Fixed"
    private const val EVENT_PARAMETER_VALUE_ESTIMATED = "Estimated"

    /**
     * logBooking picks one of these via count strings; nothing above two is counted.
     */
    private const val EVENT_PARAMETER_VALUE_0_VIA = "0"
    private const val EVENT_PARAMETER_VALUE_1_VIA = "1"
    private const val EVENT_PARAMETER_VALUE_2_VIA = "2"

    private const val EVENT_USER_PROPERTY_NAME_UI_MODE = "UIMode"
    private const val EVENT_USER_PROPERTY_VALUE_DARK = "dark"
    private const val EVENT_USER_PROPERTY_VALUE_LIGHT = "light"
    private const val EVENT_USER_PROPERTY_LANGUAGE = "Language"
    private const val EVENT_USER_PROPERTY_AGENT_ID = "AgentId"

    private const val TIP_VALUE_PARAM = "TipValue"

    /**
     * The instance is fetched when the object is first used, so ApplicationInstance.context must
     * be ready by then.
     */
    private val firebase = FirebaseAnalytics.getInstance(ApplicationInstance.context)

    /**
     * Each field keeps only the most recent key, so the sequence A, B, A logs three times and only
     * A, A is collapsed. Because the booking id starts at 0, a booking with id 0 is skipped until
     * a different booking has been reported.
     */
    private var currentBookingReported = 0
    private var currentScreenReported = ""
    private var currentActionReported = ""
    private var currentErrorReported = ""

    fun setup() {
        // Only the night bits of uiMode are compared, so a value with UI_MODE_NIGHT_YES set gives
        // "dark" and any other night setting gives "light".
        val darkMode = (ApplicationInstance.context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK) == UI_MODE_NIGHT_YES
        firebase.setUserProperty(EVENT_USER_PROPERTY_NAME_UI_MODE,
            if (darkMode) EVENT_USER_PROPERTY_VALUE_DARK else EVENT_USER_PROPERTY_VALUE_LIGHT
        )

        // The same fixed agent id is written on every call to setup.
        firebase.setUserProperty(EVENT_USER_PROPERTY_AGENT_ID, "32079")

        // From API 24 the first entry of the configuration's locale list is used, and an empty
        // list gives null; older versions read the single deprecated locale field.
        val locale = if (Build.VERSION.SDK_INT >= 24) {
            val localeList = ApplicationInstance.context.resources.configuration.locales
            if (localeList.isEmpty) null else localeList[0]
        } else {
            @Suppress("DEPRECATION")
            ApplicationInstance.context.resources.configuration.locale
        }

        // The Language property is set only when a locale and its language are present.
        locale?.language?.let {
            firebase.setUserProperty(EVENT_USER_PROPERTY_LANGUAGE, it)
        }
    }

    /**
     * If the reporter gives no flow, no screen view is logged.
     */
    fun logScreen(screenReporter: AnalyticsScreenReporter) {
        screenReporter.flowName()?.let {
            baseLogScreen(it, screenReporter.screenName(), screenReporter.className)
        }
    }

    fun logNotificationEvent(eventType: String?, isAppInForeground: Boolean) {
        // A notification with no event type logs nothing.
        if (eventType == null) {
            return
        }

        val bundle = Bundle().apply {
            putString("Event_Type", eventType)
            putString("App_State", if (isAppInForeground) "Foreground" else "Background")
        }

        firebase.logEvent("Push_Notification", bundle)
    }

    fun logOfferError(offerError: OfferError?) {
        // Returns when there is no error or when the error carries no code.
        val errorCode = offerError?.errorCode() ?: return

        // Only the three known result types map to an endpoint; any other OfferError returns
        // without logging.
        val endpoint = when (offerError) {
            is SearchBestOfferResult -> EVENT_PARAMETER_VALUE_SBO
            is AppConfirmOfferResult -> EVENT_PARAMETER_VALUE_CO
            is GetBookingVendorResult -> EVENT_PARAMETER_VALUE_BV
            else -> return
        }

        val eventParameters = ParametersBuilder().apply {
            param(EVENT_PARAMETER_NAME_ENDPOINT, endpoint)
            param(EVENT_PARAMETER_NAME_CODE, errorCode)
        }

        firebase.logEvent(EVENT_NAME_OFFER_ERROR, eventParameters.bundle)
    }

    fun logBooking(booking: BookingContent) {
        // A booking that has already been reported is ignored, so calling this again on refreshes
        // does not log a second purchase.
        if (currentBookingReported == booking.bookingId) {
            return
        }

        currentBookingReported = booking.bookingId
        CrashlyticsController.log(LOG_TAG, "Booking: $currentBookingReported")

        // Two events are sent, ADD_PAYMENT_INFO and then PURCHASE, both carrying the payment type;
        // a missing payment method is reported with INVALID's prettyName.
        val eventParameters1 = ParametersBuilder().apply {
            param(
                FirebaseAnalytics.Param.PAYMENT_TYPE,
                (booking.paymentMethod?.paymentType ?: PaymentMethod.PaymentType.INVALID).prettyName,
            )
        }

        firebase.logEvent(
            FirebaseAnalytics.Event.ADD_PAYMENT_INFO,
            eventParameters1.bundle,
        )

        val eventParameters2 = ParametersBuilder().apply {
            param(FirebaseAnalytics.Param.TRANSACTION_ID, booking.bookingId.toString())
            param(
                FirebaseAnalytics.Param.PAYMENT_TYPE,
                (booking.paymentMethod?.paymentType ?: PaymentMethod.PaymentType.INVALID).prettyName,
            )
            // VALUE and CURRENCY are added only when both the price and the currency are present,
            // and OriginalPrice is added only in that case too. The BigDecimal prices are sent as
            // Double.
            booking.displayPrice?.price?.let {
                booking.currency?.let { currency ->
                    param(FirebaseAnalytics.Param.VALUE, it.toDouble())
                    param(FirebaseAnalytics.Param.CURRENCY, currency)

                    booking.displayPrice?.originalPrice?.let { originalPrice ->
                        param(EVENT_PARAMETER_NAME_ORIGINAL_PRICE, originalPrice.toDouble())
                    }
                }
            }
            param(EVENT_PARAMETER_NAME_PRICE_MODE, if (booking.isFixedPrice) EVENT_PARAMETER_VALUE_FIXED else EVENT_PARAMETER_VALUE_ESTIMATED)
            param(EVENT_PARAMETER_NAME_BOOKING_MODE, if (booking.isPreBook) EVENT_PARAMETER_VALUE_SCHEDULED else EVENT_PARAMETER_VALUE_ASAP)
            // AsapType is added only for bookings that are not pre-booked, and is "Specific" when
            // the AsapSpecific flag is in bookingType.
            if (!booking.isPreBook) {
                param(EVENT_PARAMETER_NAME_ASAP_TYPE, if (BookingType.AsapSpecific.isIn(booking.bookingType)) EVENT_PARAMETER_VALUE_SPECIFIC else EVENT_PARAMETER_VALUE_ANY)
            }
            // Igo is checked before multi-company, so a booking flagged as both is reported as
            // "Igo".
            param(EVENT_PARAMETER_NAME_BOOKING_TYPE, when {
                booking.isIgo -> EVENT_PARAMETER_VALUE_IGO
                booking.isMultiCompany -> EVENT_PARAMETER_VALUE_MULTI_COMPANY
                else -> EVENT_PARAMETER_VALUE_LOCAL
            })
            // Via 2 is checked first, so a booking with both vias reports "2".
            param(EVENT_PARAMETER_NAME_VIA_COUNT, when {
                booking.hasVia2() -> EVENT_PARAMETER_VALUE_2_VIA
                booking.hasVia1() -> EVENT_PARAMETER_VALUE_1_VIA
                else -> EVENT_PARAMETER_VALUE_0_VIA
            })
        }

        firebase.logEvent(
            FirebaseAnalytics.Event.PURCHASE,
            eventParameters2.bundle,
        )
    }

    fun logAction(screenReporter: AnalyticsScreenReporter, action: ACTION) {
        baseLogAction(screenReporter, action.prettyName)
    }

    /**
     * Logs a free-form Action event with no deduplication and no screen view, and also writes the
     * text to Crashlytics.
     */
    fun log(string: String) {
        CrashlyticsController.log(LOG_TAG, string)
        ParametersBuilder().apply {
            param(EVENT_NAME_ACTION, string)
        }.also {
            firebase.logEvent(EVENT_NAME_ACTION, it.bundle)
        }
    }

    fun logAction(screenReporter: AnalyticsScreenReporter, action: String) {
        baseLogAction(screenReporter, action)
    }

    fun logError(screenReporter: AnalyticsScreenReporter, error: ERROR, details: String? = null) {
        baseLogError(screenReporter, error.prettyName, details)
    }

    fun logError(screenReporter: AnalyticsScreenReporter, error: String, details: String? = null) {
        baseLogError(screenReporter, error, details)
    }

    /**
     * The value is handed to Firebase unchanged, including null.
     */
    fun logUserId(userId: String?) {
        firebase.setUserId(userId)
    }

    /**
     * The tip is converted to Double for the TipValue parameter, so precision beyond a Double is
     * lost.
     */
    fun logTip(tip: BigDecimal) {
        ParametersBuilder().apply {
            param(TIP_VALUE_PARAM, tip.toDouble())
        }.also {
            firebase.logEvent(EVENT_NAME_TIP_SUBMIT, it.bundle)
        }
    }

    /**
     * Sign-up and login events share one layout: a success flag and the login type's prettyName as
     * the method.
     */
    fun logRegisterEvent(success: Boolean, type: ProfileController.LoginType) {
        val bundle = Bundle().apply {
            putBoolean("success", success)
            putString("method", type.prettyName)
        }

        firebase.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
    }

    fun logLoginEvent(success: Boolean, type: ProfileController.LoginType) {
        val bundle = Bundle().apply {
            putBoolean("success", success)
            putString("method", type.prettyName)
        }

        firebase.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
    }

    /**
     * Returns with nothing logged if the reporter has no flow. For flow LOGIN, screen "Email" and
     * action "Back", the key is "Login_Email_Action - Back"; with FLOW.NONE it is "Email_Action -
     * Back".
     */
    private fun baseLogAction(screenReporter: AnalyticsScreenReporter, action: String) {
        val flowName = screenReporter.flowName() ?: return
        val validFlowName =
            if (flowName == FLOW.NONE) screenReporter.screenName() else "${flowName.prettyName}_${screenReporter.screenName()}"

        if (currentActionReported != "${validFlowName}_Action - $action") {
            currentActionReported = "${validFlowName}_Action - $action"
            CrashlyticsController.log(LOG_TAG, "${validFlowName}_Action - $action")

            // Logging the screen first ties the action to the current screen; baseLogScreen drops
            // the call if that screen was already reported.
            logScreen(screenReporter)

            ParametersBuilder().apply {
                param(
                    EVENT_NAME_ACTION,
                    action,
                )
            }.also {
                firebase.logEvent(EVENT_NAME_ACTION, it.bundle)
            }
        }
    }

    private fun baseLogError(screenReporter: AnalyticsScreenReporter, error: String, details: String?) {
        val flowName = screenReporter.flowName() ?: return
        val validFlowName =
            if (flowName == FLOW.NONE) screenReporter.screenName() else "${flowName.prettyName}_${screenReporter.screenName()}"

        // The error key is tracked apart from the action key, so an action in between does not
        // cause a repeated error to be logged again.
        if (currentErrorReported != "${validFlowName}_Error - $error") {
            currentErrorReported = "${validFlowName}_Error - $error"
            CrashlyticsController.log(LOG_TAG, "${validFlowName}_Error - $error")

            logScreen(screenReporter)

            ParametersBuilder().apply {
                param(
                    EVENT_NAME_ERROR,
                    error,
                )

                // Details is added only when it is given, and it is not part of the dedup key, so
                // the same error with new details is still dropped.
                details?.let {
                    param(EVENT_PARAMETER_NAME_DETAILS, it)
                }
            }.also {
                firebase.logEvent(EVENT_NAME_ERROR, it.bundle)
            }
        }
    }

    /**
     * The dedup key uses the enum constant's name, not its prettyName. FLOW.LOGIN with "Email" and
     * "LoginActivity" gives the key "LOGIN Email LoginActivity" and the screen name "Login_Email".
     */
    private fun baseLogScreen(flowName: FLOW, screenName: String, screenClassName: String) {
        if (currentScreenReported == "$flowName $screenName $screenClassName") {
            return
        }

        currentScreenReported = "$flowName $screenName $screenClassName"
        CrashlyticsController.log(LOG_TAG, currentScreenReported)

        ParametersBuilder().apply {
            param(
                FirebaseAnalytics.Param.SCREEN_NAME,
                if (flowName == FLOW.NONE) screenName else "${flowName.prettyName}_$screenName",
            )
            param(
                FirebaseAnalytics.Param.SCREEN_CLASS,
                screenClassName,
            )
        }.also {
            firebase.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, it.bundle)
        }
    }
}
