/*
 * Turns an incoming push message into either an event poll or a local notification. When the
 * background service is running, the message only triggers the events cycle. Otherwise the data
 * payload is decoded into an event type, a booking id and a JSON array of strings, and the
 * type-specific branch builds the title, the text and an optional action button. The parameters
 * are positional: each event type reads its own fields by the index constants below. The action
 * builders return both the button and its Intent, so the same Intent also becomes the
 * notification's tap target. Channel creation has to run before notifications can appear on API 26
 * and above.
 */
package com.ralvirex.premiumapp3.receivers

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.RegisterDeviceForToken
import com.ralvirex.premiumapp3.feeddata.AppEventType
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.EventController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FirebaseMsgController: KoinComponent {
    companion object {
        const val EVENT_TYPE = "event_type"
        const val EVENT_BOOKING_ID = "booking_id"
        const val EVENT_PARAMETERS = "parameters"
        /**
         * Integer constants are positions in the parameters list, not values, and each event type
         * has its own layout. The same index can mean different fields, e.g. index 3 is the
         * vehicle colour, the no-fare fee or the completed can-rate flag, depending on the event.
         */
        const val PAYMENT_REQUIRED_AMOUNT = 0
        const val PAYMENT_REQUIRED_CURRENCY = 1
        const val VEHICLE_ARRIVED_REGISTRATION = 0
        const val VEHICLE_ARRIVED_MAKE = 1
        const val VEHICLE_ARRIVED_MODEL = 2
        const val VEHICLE_ARRIVED_COLOUR = 3
        const val REMINDER_CAN_RATE = 0
        const val PARTIAL_PAYMENT_CURRENCY = 0
        const val PARTIAL_PAYMENT_AMOUNT_TAKEN = 1
        const val PARTIAL_PAYMENT_AMOUNT_REMAINING = 2
        const val NO_FARE_FEE = 3
        const val NO_FARE_CURRENCY = 4
        const val CANCELLED_CURRENCY = 5
        const val CANCELLED_FEE = 4
        /**
         * Compared with the cancellation-reason string at index CANCELLED_CANCELLATION_REASON to
         * pick the agent-cancelled title.
         */
        const val CANCELLED_BY_AGENT = "CancelledByAgent"
        const val CANCELLED_CANCELLATION_REASON = 6
        const val CANCELLED_IS_NO_DRIVER_AVAILABLE = 7
        const val COMPLETED_CAN_RATE = 3
        const val COMPLETED_CAN_TIP = 7
        /**
         * Kept as a string because it is compared directly with the raw parameter, without
         * parsing.
         */
        const val POB_FIRST_STAGE = "1"
        const val PASSENGER_ON_BOARD_STAGE = 0
        /**
         * These strings serve as Intent actions for notification taps and buttons; the DATA key is
         * the extra that holds a FavouriteReminderData.
         */
        const val EVENT_ADD_FAVOURITE = "EVENT_ADD_FAVOURITE"
        const val EVENT_RATE_BOOKING = "event_rate_booking"
        const val EVENT_TIP_BOOKING = "event_tip_booking"
        const val EVENT_TIP_AND_RATE_BOOKING = "event_tip_and_rate_booking"
        const val EVENT_ADD_FAVOURITE_DATA = "EVENT_ADD_FAVOURITE_DATA"
        const val FAVOURITE_REMINDER_ADDRESS_TYPE = 0
        const val FAVOURITE_REMINDER_ADDRESS = 1
        const val FAVOURITE_REMINDER_LATITUDE = 2
        const val FAVOURITE_REMINDER_LONGITUDE = 3
        /**
         * The same id is used when the channel is created and when each notification is built, so
         * both must stay in step.
         */
        const val EVENT_SERVICE_CHANNEL_ID = "EVENT_SERVICE_CHANNEL_ID"
    }

    /**
     * Serializable so it can be stored as an Intent extra by putExtra.
     */
    data class FavouriteReminderData(
        @SerializedName("displayAddress")
        val displayAddress: String,
        @SerializedName("latitude")
        val latitude: Double,
        @SerializedName("longitude")
        val longitude: Double
    ): Serializable

    /**
     * A concrete subclass of ArrayList<String> keeps the String element type visible to Gson, so a
     * JSON array deserializes straight into strings without a type token.
     */
    class Parameters: ArrayList<String>()

    /**
     * Lazily resolved through Koin on first use; it is only needed for the currency formatting in
     * the fee and payment branches.
     */
    private val settingsController: SettingsController by inject()

    /**
     * Builds a MainActivity Intent that carries the favourite location and booking id, and wraps
     * it in a PendingIntent with request code 0. It returns both, so the caller can reuse the
     * Intent as the content intent. An icon id of 0 gives the button no icon.
     */
    private fun getFavouriteReminderAction(context: Context, data: FavouriteReminderData, bookingId: Int): Pair<NotificationCompat.Action, Intent> {
        val resulIntent = Intent(context, MainActivity::class.java).apply {
            action = EVENT_ADD_FAVOURITE
            putExtra(EVENT_ADD_FAVOURITE_DATA, data)
            putExtra(EVENT_BOOKING_ID, bookingId)
        }
        val resultPendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            0,
            resulIntent,
            getFlags()
        )
        val addFavouriteString = context.getString(R.string.add_favourite)
        val addFavouriteAction = NotificationCompat.Action(0, addFavouriteString, resultPendingIntent)
        return Pair(addFavouriteAction, resulIntent)
    }

    /**
     * FLAG_IMMUTABLE is only available from API 23, so older versions get FLAG_UPDATE_CURRENT
     * alone. FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
     * reused request code 0 still carries the newest booking id.
     */
    private fun getFlags(): Int {
        val flags: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else
            flags = PendingIntent.FLAG_UPDATE_CURRENT
        return flags
    }

    /**
     * The Intent's action is the requested event string, and the button label is chosen from it.
     * EVENT_TIP_AND_RATE_BOOKING and EVENT_TIP_BOOKING get their own labels, and any other action,
     * such as EVENT_RATE_BOOKING, falls to the rate label.
     */
    private fun getRatingAndTipAction(bookingId: Int, context: Context, action: String): Pair<NotificationCompat.Action, Intent> {
        val resulIntent = Intent(context, MainActivity::class.java).apply {
            setAction(action)
            putExtra(EVENT_BOOKING_ID, bookingId)
        }
        val resultPendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            0,
            resulIntent,
            getFlags()
        )
        val actionString = when (action) {
            EVENT_TIP_AND_RATE_BOOKING -> {
                context.getString(R.string.tip_driver_rate_journey_push_notif)
            }
            EVENT_TIP_BOOKING -> {
                context.getString(R.string.tip_driver_push_notif)
            }
            else -> {
                context.getString(R.string.rate_journey)
            }
        }
        val ratingAction = NotificationCompat.Action(0, actionString, resultPendingIntent)
        return Pair(ratingAction, resulIntent)
    }

    /**
     * Each branch fills in the title and message, and may replace the default intent and add an
     * action. Branches that return early, and event types with no branch, post nothing. Some
     * branches can leave the message empty but still post.
     */
    private fun handleBackgroundNotification(status: AppEventType, bookingId: Int, parameters: List<String>, context: Context) {
        var title = ""
        var message = ""
        // The default tap target carries only the booking id and no action; the Completed,
        // TipReminder and AddFavouriteReminder branches may replace it.
        var intent = Intent(context, MainActivity::class.java).apply {
            putExtras(bundleOf(EVENT_BOOKING_ID to bookingId))
        }

        var rateAction: NotificationCompat.Action? = null

        when(status) {
            AppEventType.Confirmed -> {
                title = context.getString(R.string.notification_booking_confirmed_title)
                message = context.getString(R.string.notification_booking_confirmed_info)
            }
            AppEventType.DriverOffered -> {
                title = context.getString(R.string.notification_booking_driver_offered_title)
                message = context.getString(R.string.notification_booking_driver_offered_info)
            }

            AppEventType.DriverRejected -> {
                title = context.getString(R.string.notification_booking_driver_rejected_title)
                message = context.getString(R.string.notification_booking_driver_rejected_info)
            }

            AppEventType.Dispatched -> {
                title = context.getString(R.string.notification_booking_dispatched_title_new)
                message = context.getString(R.string.notification_booking_dispatched_info_new)
            }

            AppEventType.VehicleArrived -> {
                val registration = parameters.getOrNull(VEHICLE_ARRIVED_REGISTRATION)
                val make = parameters.getOrNull(VEHICLE_ARRIVED_MAKE)
                val model = parameters.getOrNull(VEHICLE_ARRIVED_MODEL)
                val colour = parameters.getOrNull(VEHICLE_ARRIVED_COLOUR)
                // Missing and blank fields are dropped before joining with ", ". For example,
                // registration "AB12", make "Ford", a blank model and colour "Blue" become "Blue,
                // Ford, AB12". If every field is empty, the no-info text is used.
                val vehicleInfos = listOf(colour, make, model, registration).filter { !it.isNullOrBlank() }.joinToString()
                title = context.getString(R.string.notification_booking_vehicle_arrived_title)
                message = if (vehicleInfos.isNotEmpty())
                    context.getString(R.string.notification_booking_vehicle_arrived_info, vehicleInfos)
                else context.getString(R.string.notification_booking_vehicle_arrived_no_info)
            }

            AppEventType.PassengerOnBoard -> {
                val stage = parameters.getOrNull(PASSENGER_ON_BOARD_STAGE)
                // Only the first stage is announced; any other stage, or a missing parameter
                // (null), produces no notification.
                if (stage != POB_FIRST_STAGE)
                    return
                title = context.getString(R.string.notification_booking_passenger_on_board_title)
                message = context.getString(R.string.notification_booking_passenger_on_board_info)
            }

            AppEventType.Completed -> {
                // String.toBoolean is true only for "true", ignoring case. Any other text or a
                // missing index counts as false.
                val canRate = parameters.getOrNull(COMPLETED_CAN_RATE)?.toBoolean() ?: false
                val canTip = parameters.getOrNull(COMPLETED_CAN_TIP)?.toBoolean() ?: false
                // The pair holds the message resource and the action to attach. For example,
                // canRate true and canTip false selects the plain completed text with
                // EVENT_RATE_BOOKING. When both flags are false the action is empty, so no button
                // is added and the default intent stays.
                val pair = if (canRate && canTip)
                    Pair(R.string.notification_booking_completed_info_rate_and_tip, EVENT_TIP_AND_RATE_BOOKING)
                else if (canTip)
                    Pair(R.string.notification_booking_completed_info_tip, EVENT_TIP_BOOKING)
                else if (canRate)
                    Pair(R.string.notification_booking_completed_info, EVENT_RATE_BOOKING)
                else
                    Pair(R.string.notification_booking_completed_info_no_rate, "")

                title = context.getString(R.string.notification_booking_completed_title)
                message = context.getString(pair.first)
                if (pair.second.isNotEmpty()) {
                    val ratingAction = getRatingAndTipAction(bookingId, context, pair.second)
                    rateAction = ratingAction.first
                    intent = ratingAction.second
                }
            }

            AppEventType.TipReminder -> {
                val canRate = parameters.getOrNull(REMINDER_CAN_RATE)?.toBoolean() ?: false
                // A tip reminder always gets a button; the can-rate flag only decides whether
                // rating is offered along with the tip.
                val pair = if (canRate)
                    Pair(R.string.notification_reminder_info_rate_and_tip, EVENT_TIP_AND_RATE_BOOKING)
                else
                    Pair(R.string.notification_reminder_info_no_rate, EVENT_TIP_BOOKING)

                title = context.getString(R.string.notification_booking_completed_title)
                message = context.getString(pair.first)
                val ratingAction = getRatingAndTipAction(bookingId, context, pair.second)
                rateAction = ratingAction.first
                intent = ratingAction.second
            }

            AppEventType.Cancelled -> {
                val isNoDriverAvailable = parameters.getOrNull(CANCELLED_IS_NO_DRIVER_AVAILABLE)?.toBoolean() ?: false
                val cancellationReason = parameters.getOrNull(CANCELLED_CANCELLATION_REASON)
                val currency = parameters.getOrNull(CANCELLED_CURRENCY)
                val fee = parameters.getOrNull(CANCELLED_FEE)?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                // The title checks no-driver first, then the agent reason, and otherwise uses the
                // remote-cancel title. The message also puts no-driver first, then shows a fee
                // warning when the fee is above zero. An unparsable or missing fee becomes zero
                // and falls through to the generic text.
                title = if (isNoDriverAvailable)
                    context.getString(R.string.notification_booking_cancelled_no_drivers_title)
                else if (cancellationReason == CANCELLED_BY_AGENT)
                    context.getString(R.string.notification_booking_cancelled_title)
                else
                    context.getString(R.string.notification_booking_cancelled_remote_title)

                message = if (isNoDriverAvailable)
                            context.getString(R.string.notification_booking_cancelled_no_drivers_body)
                          else if (fee > BigDecimal.ZERO)
                              context.getString(R.string.cancel_fee_warning, settingsController.getCurrencyFormattedString(currency, fee))
                         else context.getString(R.string.notification_booking_cancelled_info)
            }

            AppEventType.NoFare -> {
                val currency = parameters.getOrNull(NO_FARE_CURRENCY)
                // Reuses the cancellation fee warning and the generic cancelled text, with its own
                // fee and currency indices (3 and 4).
                val fee = parameters.getOrNull(NO_FARE_FEE)?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                title = context.getString(R.string.notification_booking_no_fare_title)
                message = if (fee > BigDecimal.ZERO)
                    context.getString(R.string.cancel_fee_warning, settingsController.getCurrencyFormattedString(currency, fee))
                else context.getString(R.string.notification_booking_cancelled_info)
            }

            AppEventType.PaymentRequired -> {
                val currency = parameters.getOrNull(PAYMENT_REQUIRED_CURRENCY)
                val paymentRequired = parameters.getOrNull(PAYMENT_REQUIRED_AMOUNT)?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                title = context.getString(R.string.notification_booking_payment_required_title)
                // When the amount is zero, missing or unparsable, the message stays empty, but a
                // notification with only a title is still posted.
                message = if (!PaymentUtility.valueEqual(paymentRequired, BigDecimal.ZERO))
                    context.getString(R.string.notification_booking_payment_required_message, settingsController.getCurrencyFormattedString(currency, paymentRequired))
                else ""
            }
            AppEventType.PartialPayment -> {
                val currency = parameters.getOrNull(PARTIAL_PAYMENT_CURRENCY) ?: ""
                val paymentTaken = parameters.getOrNull(PARTIAL_PAYMENT_AMOUNT_TAKEN)?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                val paymentRemaining = parameters.getOrNull(PARTIAL_PAYMENT_AMOUNT_REMAINING)?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                title = context.getString(R.string.notification_partial_payment_title)
                // All three conditions must hold: a non-empty currency, a non-zero amount taken
                // and a non-zero amount remaining. Otherwise the message is empty.
                message = if (currency.isNotEmpty() && !PaymentUtility.valueEqual(paymentTaken, BigDecimal.ZERO) && !PaymentUtility.valueEqual(paymentRemaining, BigDecimal.ZERO)){
                    val formattedTaken = PaymentUtility.getFormattedPrice(currency, paymentTaken)
                    val formattedRemaining = PaymentUtility.getFormattedPrice(currency, paymentRemaining)
                    String.format(context.getString(R.string.notification_partial_payment_info), formattedTaken, formattedRemaining)
                } else {
                    ""
                }
            }

            AppEventType.AddFavouriteReminder -> {
                // Any of the four fields missing or unparsable aborts the notification. The
                // address type maps 0, 1 and 2 to pickup, via and destination; other numbers fall
                // back to a generic location label.
                var address = parameters.getOrNull(FAVOURITE_REMINDER_ADDRESS) ?: return
                val addressType = parameters.getOrNull(FAVOURITE_REMINDER_ADDRESS_TYPE)?.toIntOrNull() ?: return
                val latitude = parameters.getOrNull(FAVOURITE_REMINDER_LATITUDE)?.toDoubleOrNull() ?: return
                val longitude = parameters.getOrNull(FAVOURITE_REMINDER_LONGITUDE)?.toDoubleOrNull() ?: return

                val addressTypeString = when (addressType) {
                    0 -> context.getString(R.string.pickup)
                    1 -> context.getString(R.string.via)
                    2 -> context.getString(R.string.desintation)
                    else -> context.getString(R.string.location)
                }

                title = context.getString(R.string.notification_add_favourite_reminder_title)
                message = context.getString(R.string.notification_add_favourite_reminder_info, addressTypeString)
                val addFavouriteReminderAction = getFavouriteReminderAction(context,
                                                                            FavouriteReminderData(
                                                                                address,
                                                                                latitude,
                                                                                longitude),
                                                                            bookingId)
                rateAction = addFavouriteReminderAction.first
                intent = addFavouriteReminderAction.second
            }

            else -> return
        }

        // The small icon variant follows the stored centre-marker preference.
        showNotification(title, message, rateAction, intent, PreferencesController.isCentreMarkerIconTaxi, context)
    }

    /**
     * Returns silently when the notification permission is not granted, so nothing is queued or
     * retried.
     */
    private fun showNotification(title: String, text: String, action: NotificationCompat.Action?, resultIntent: Intent, isTaxiIcon: Boolean, context: Context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        val iconId = if (isTaxiIcon) R.drawable.ic_notification_taxi else R.drawable.ic_notification_car
        val intent = resultIntent
        // The content PendingIntent also uses request code 0. When the Intent matches the one
        // wrapped by the action button, both resolve to the same PendingIntent.
        val resultPendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            getFlags()
        )

        val builder = NotificationCompat.Builder(context, EVENT_SERVICE_CHANNEL_ID).apply {
            setSmallIcon(iconId)
            setContentTitle(title)
            setContentText(text)
            setContentIntent(resultPendingIntent)
            addAction(action)
        }

        // A fixed id means each new notification replaces the previous one, so only the latest
        // event stays visible.
        val notificationId = 1
        with(NotificationManagerCompat.from(context)) {
            notify(notificationId, builder.build())
        }
    }

    /**
     * Notification channels only exist from API 26, so earlier versions return at once. Uses the
     * application-wide context because no Context is passed in. Creating a channel that already
     * exists does not reset an importance the user has changed.
     */
    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        NotificationManagerCompat.from(ApplicationInstance.context).createNotificationChannel(
            NotificationChannel(EVENT_SERVICE_CHANNEL_ID, ApplicationInstance.context.getString(R.string.event_channel_name), NotificationManager.IMPORTANCE_HIGH)
        )
    }

    fun onMessageReceived(remoteMessage: RemoteMessage, context: Context) {
        try {
            val type = remoteMessage.data[EVENT_TYPE]
            val bookingId = remoteMessage.data[EVENT_BOOKING_ID]
            val parameters = remoteMessage.data[EVENT_PARAMETERS]
            CrashlyticsController.log("Notifications: Message Received - $type, $bookingId, $parameters")

            // An app counts as dead when the background service is not running, whether or not a
            // UI is open.
            val appIsDead = !ServiceController.isRunning()

            // Logs the raw type string together with whether the service was running when the
            // message arrived.
            AnalyticsController.logNotificationEvent(remoteMessage.data[EVENT_TYPE], !appIsDead)

            // If the service is already running, start event cycle and the service will
            // handle the event from the API
            if (!appIsDead)
                EventController.startEventsCycle(false,false, true)
            else {
                // Otherwise build a local notification from the message's data payload
                val notificationType = remoteMessage.data[EVENT_TYPE]?.toIntOrNull()?.let { type -> AppEventType.values().find { it.eventTypeNumber == type } }
                val bookingId = remoteMessage.data[EVENT_BOOKING_ID]?.toIntOrNull()
                // The parameters field must be a JSON array of strings. If it is missing, the
                // result is an empty list, so every getOrNull read returns null. Malformed JSON
                // throws and is caught below.
                val parameters = remoteMessage.data[EVENT_PARAMETERS]?.let { Gson().fromJson(it, Parameters::class.java) } ?: listOf()
                 // Both a known event type and a numeric booking id are needed; otherwise the
                 // message is dropped without logging.
                 if (notificationType != null && bookingId != null)
                     handleBackgroundNotification(notificationType, bookingId, parameters, context)
            }
        } catch (ex: Exception) {
            // Any failure while handling the message is only recorded and never rethrown to the
            // messaging caller.
            CrashlyticsController.recordException(ex)
        }
    }

    /**
     * The refreshed token is sent only while the service runs and a profile is logged in; in any
     * other state this call does not forward it.
     */
    fun onNewToken(token: String){
        if (ServiceController.isRunning() && ProfileController.isLoggedIn()){
            RegisterDeviceForToken.perform(token)
        }
    }
}
