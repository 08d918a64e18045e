/*
 * Runs the screen shown while a booking is placed. On create it posts the journey's addresses and
 * the title from BookingController, and starts a placement unless PlaceBookingController is
 * already placing one. On start it sets up the map and the bars and starts a timer that rotates
 * the waiting texts; stop cancels that timer. The screen supplies loadingMessages and the browser
 * size. The pickup's screen point arrives as an event and becomes the pulse. onStateChanged maps
 * each BookingState to one of: nothing, the 3-D Secure page, the booking screen, a dialog, or
 * leave(), which clears the controller and pops back to the booking sheet.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Point
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingStateCacheController
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PlaceBookingController.BookingState
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.Subscribe

/**
 * The screen shown while a booking is placed: the journey, rotating "looking for a car" messages,
 * the card's 3-D Secure page when the payment needs one, and what follows each state of
 * PlaceBookingController (the booking screen, or a message and back to the booking sheet).
 */
class PlaceBookingViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    /**
     * Analytics reports this screen under the booking-configuration flow; flowName and screenName
     * are lambdas, so they are evaluated each time the reporter reads them.
     */
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "PlaceBooking" }
    override val className: String = "PlaceBookingFragment"

    /**
     * Every LiveData below is written through post(...); pulsePointLiveData and
     * threeDSecurePageLiveData may carry null.
     */
    val titleLiveData = MutableLiveData<String>()
    val messageLiveData = MutableLiveData<String>()
    val pickupLiveData = MutableLiveData<String>()
    val destinationLiveData = MutableLiveData<String>()
    val viasLiveData = MutableLiveData<List<String>>()
    val pulsePointLiveData = MutableLiveData<Point?>()
    val threeDSecurePageLiveData = MutableLiveData<ThreeDSecureResult.ThreeDSecurePage?>()

    /**
     * The texts the waiting messages rotate through; the screen hands them in.
     */
    var loadingMessages: List<() -> Any?> = emptyList()

    /**
     * Index of the next waiting text. It only grows and is reduced modulo the list size on use, so
     * it survives the list being replaced and is not reset across stop and start.
     */
    private var messageIndex = 0
    /**
     * The running rotation. onStop cancels it, and onStart cancels it again before scheduling a
     * new one, so only one timer posts messages.
     */
    private var messageTimer: TimerTask? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // A missing pickup or destination posts an empty string rather than null.
        post(pickupLiveData, BookingController.pickup?.displayFullAddress ?: "")
        post(destinationLiveData, BookingController.destination?.displayFullAddress ?: "")
        // listOfNotNull drops absent stops, so zero, one or two via lines are posted, in via1 then
        // via2 order.
        post(viasLiveData, listOfNotNull(BookingController.via1, BookingController.via2).map { it.displayFullAddress })
        post(titleLiveData, getString(R.string.looking_for_a_car))
        // A placement that is already running is not started again when this model is created
        // anew.
        if (!PlaceBookingController.isPlacingBooking()) {
            PlaceBookingController.startPlaceBooking()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The map is switched to its placed-booking state and shown before it is centred.
        // EVENT_GET_SCREEN_POSITION asks for the screen point that handle(EVENT_SCREEN_POSITION)
        // below posts as the pulse.
        EVENT_MAP_CONFIG(MapViewModel.STATE.PLACED_BOOKING)
        EVENT_SHOW_MAP(true, true)
        EVENT_SHOW_NAVIGATION_FAB(false)
        EVENT_SET_ACTION_BAR_TITLE(false)
        PlaceBookingController.centreMap()
        EVENT_GET_SCREEN_POSITION()
        messageTimer?.cancel()
        // A delay of 0 shows the first text at once, then a new one every MESSAGE_PERIOD (4000
        // ms).
        messageTimer = Timer.schedule(0L, MESSAGE_PERIOD, false) { nextMessage() }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // The task is cancelled but kept; the next onStart cancels it again before replacing it.
        messageTimer?.cancel()
    }

    private fun nextMessage() {
        val messages = loadingMessages
        // Nothing is posted until the screen has supplied texts, and the index stays where it is.
        if (messages.isEmpty()) return
        // Example: with three texts, ticks 0, 1, 2, 3 show texts 0, 1, 2, 0. Each entry is a
        // lambda, so its text is computed at display time; toString turns a null result into
        // "null".
        post(messageLiveData, messages[messageIndex % messages.size]().toString())
        messageIndex++
    }

    /**
     * The searching pulse sits on the pickup.
     */
    @Subscribe
    fun handle(event: EVENT_SCREEN_POSITION) {
        post(pulsePointLiveData, event.pickupScreenLocation)
    }

    fun setBrowserSize(height: Int, width: Int) {
        // Sizes that are zero or negative are dropped, so the controller only receives a positive
        // height and width.
        if (height > 0 && width > 0) PlaceBookingController.setBrowserSize(height, width)
    }

    /**
     * Follows PlaceBookingController's state (EVENT_PLACE_BOOKING_STATE, on the main thread).
     */
    fun onStateChanged() {
        // The states listed first are progress and page-load steps; they need no action here.
        when (PlaceBookingController.state) {
            BookingState.Searching, BookingState.ConfirmingBooking, BookingState.BookingPlaced,
            BookingState.CheckingTransactionStatus, BookingState.CheckingPayPalTransactionStatus,
            BookingState.AppInitiatedPurchaseInProgress, BookingState.AppInitiatedPurchase,
            BookingState.PageLoadStarted, BookingState.PageLoadFinished -> Unit

            // The 3-D Secure page data is taken from PaymentController at the moment this state is
            // seen.
            BookingState.ThreeDSecurePage -> post(threeDSecurePageLiveData, PaymentController.threeDPageData)

            BookingState.BookingConfirmed -> {
                // Without a booking object the branch does nothing, and the controller is not
                // cleared.
                val booking = PlaceBookingController.booking ?: return
                PlaceBookingController.clear()
                // A cancel from the next screen puts this booking's form back.
                BookingStateCacheController.storePreviousState(booking.bookingId)
                presentationController.popAllFragments()
                presentationController.showBookingScreen(booking, false)
                // The form is cleared once the screens have changed: the booking sheet's model,
                // alive until then, would send a cleared form home.
                Handler(Looper.getMainLooper()).post { BookingController.clear() }
            }

            // Continue turns off duplicate detection and places the same booking again, so the
            // retry is not stopped as a duplicate. Cancel returns to the booking sheet.
            BookingState.DuplicateBooking -> EVENT_UI_SHOW_MESSAGE_DIALOG(
                titleText = getString(R.string.duplicate_booking_title),
                bodyText = getString(R.string.duplicate_booking_message),
                dialogStyle = CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
                theme = CustomMessageDialogFragment.DialogTheme.DARK,
                onContinue = {
                    PlaceBookingController.detectDuplicateBookings = false
                    PlaceBookingController.placeBooking()
                },
                onCancel = { leave() },
            )

            // With no car available, continue leaves and then opens the pickup-time picker so the
            // trip can be prebooked. Both choices clear the placement through leave().
            BookingState.UpdateTimeWaiting -> EVENT_UI_SHOW_MESSAGE_DIALOG(
                titleText = getString(R.string.nocarsavailable_screen_no_cars_available),
                bodyText = getString(R.string.try_prebook),
                dialogStyle = CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
                theme = CustomMessageDialogFragment.DialogTheme.DARK,
                onContinue = {
                    leave()
                    presentationController.showPickUpTime(com.ralvirex.premiumapp3.services.PresentationController.UseCase.SelectPickupFromBooking)
                },
                onCancel = { leave() },
            )

            BookingState.CantBookAtm -> {
                // The controller's own error is used first; without one, a generic no-cars message
                // is set for the booking sheet to show.
                BookingController.displayErrorMessage = PlaceBookingController.errorMessage
                    ?: com.ralvirex.premiumapp3.utils.ErrorMessage(message = R.string.nocarsavailable_screen_no_cars_available)
                leave()
            }

            BookingState.IncorrectPassword, BookingState.TimeoutTransactionStatus, BookingState.FailedTransaction -> {
                // The state is read again to pick the text. A wrong password gets its own message;
                // a timeout or failed transaction uses the payment's error if there is one,
                // otherwise a generic failure.
                BookingController.displayErrorMessage = com.ralvirex.premiumapp3.utils.ErrorMessage(
                    message = when (PlaceBookingController.state) {
                        BookingState.IncorrectPassword -> R.string.place_booking_incorrect_password
                        else -> PaymentController.paymentErrorMessage ?: R.string.place_booking_failed
                    }
                )
                leave()
            }

            // End states with nothing to report return straight to the booking sheet.
            BookingState.NoBooking, BookingState.BookingStopped, BookingState.BookingCancelled -> leave()
        }
    }

    /**
     * Back to the booking sheet, which shows any error the booking ended with.
     */
    private fun leave() {
        // The error branches set displayErrorMessage before calling this, so the message is in
        // place before the booking fragment reappears.
        PlaceBookingController.clear()
        presentationController.popToBookingFragment()
    }

    fun onBackClicked() {
        // Back is always logged, but it leaves only while PlaceBookingController holds no booking;
        // otherwise the press has no further effect here.
        logAction(AnalyticsController.ACTION.BACK)
        // A booking already added can no longer be withdrawn from here.
        if (PlaceBookingController.booking == null) leave()
    }

    companion object {
        /**
         * Milliseconds between waiting texts.
         */
        private const val MESSAGE_PERIOD = 4000L
    }
}
