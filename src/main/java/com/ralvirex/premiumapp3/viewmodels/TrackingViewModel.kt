/*
 * Keeps the tracking screen of one booking, chosen by the BOOKING_ID saved-state argument, in step
 * with the server. While the screen is resumed, each timer tick asks TrackingController for the
 * car's location and the booking's status. A location reply is joined with the previous point and
 * sent to snap-to-road; the snapped reply moves the taxi marker and posts the straight-line
 * distance to the pickup. A status reply redraws the UI and may move to another screen. updateUi
 * re-reads the BookingContent from BookingListController and fans it out to the LiveData fields,
 * and many event handlers just run it again.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_GET_BOOKING_ROUTE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_ROUTE
import com.ralvirex.premiumapp3.events.EVENT_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MARKERS
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.BookingScreen
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PayAtEndController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.RebookController
import com.ralvirex.premiumapp3.services.TrackingController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

/**
 * The tracking screen of a booking whose driver is on the way or on board: the car on the map
 * (GetCarLocation, snapped to the road), the driver and car details, the route and the stops, the
 * stage, and the actions call, share, cancel and rebook.
 */
class TrackingViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    /** The car as the map draws it; heading -1 means "bear from the last point". */
    data class TaxiWrapper(val point: LatLng, val heading: Float, val callSign: String, val duration: Long)

    /**
     * What the promo row shows: whether the booking has a promotion and loyalty, plus the reward
     * as a plain decimal string, or null when there is none.
     */
    data class PromoData(val hasPromo: Boolean, val hasLoyalty: Boolean, val reward: String?)

    private val bookingListController: BookingListController by inject()

    /**
     * Becomes 0 when the argument is absent; the getter below then asks the list controller for
     * booking 0.
     */
    val bookingId: Int = savedStateHandle[PresentationController.BOOKING_ID] ?: 0

    /**
     * Not cached: every read asks the controller again and gets its latest content, and every use
     * below handles a null result.
     */
    val booking: BookingContent?
        get() = bookingListController.getBooking(bookingId)

    /**
     * The repeating tracking timer; it exists only between onResume and onPause.
     */
    private var refreshTask: TimerTask? = null
    /**
     * The previous raw car position, kept so snap-to-road receives a path of two points; null
     * until the first location arrives.
     */
    private var lastCarPoint: LatLng? = null

    // TrackingCallback targets
    val statusTextLiveData = MutableLiveData<String>()
    val cancelVisibleLiveData = MutableLiveData<Boolean>()
    val cancellingLiveData = MutableLiveData<Boolean>()
    val etaTextLiveData = MutableLiveData<String>()
    val stagesVisibleLiveData = MutableLiveData<Boolean>()
    val myLocationVisibleLiveData = MutableLiveData<Boolean>()
    /**
     * Holds a string resource id, not text; the same goes for titleResLiveData and
     * footerResLiveData.
     */
    val stageMessageLiveData = MutableLiveData<Int>()
    val titleResLiveData = MutableLiveData<Int>()
    val buttonTintLiveData = MutableLiveData<ColorStateList>()
    val rebookEnabledLiveData = MutableLiveData<Boolean>()
    val detailsVisibleLiveData = MutableLiveData<Boolean>()
    val deferredVisibleLiveData = MutableLiveData<Boolean>()
    val driverNameLiveData = MutableLiveData<String>()
    /**
     * Make, model and colour, each possibly null.
     */
    val vehicleLiveData = MutableLiveData<Triple<String?, String?, String?>>()
    val callEnabledLiveData = MutableLiveData<Boolean>()
    val timeLiveData = MutableLiveData<Pair<String, String>>()
    val costLiveData = MutableLiveData<Pair<String, String>>()
    val promoLiveData = MutableLiveData<PromoData>()
    val shareVisibleLiveData = MutableLiveData<Boolean>()
    /**
     * Flags for the three stage markers: heading to the pickup (not on board), has a stop, and on
     * board.
     */
    val stageLiveData = MutableLiveData<Triple<Boolean, Boolean, Boolean>>()
    val instructionsVisibleLiveData = MutableLiveData<Boolean>()
    /**
     * From lines, the (via1, via2) pair, and to lines, each possibly null.
     */
    val addressesLiveData = MutableLiveData<Triple<String?, Pair<String?, String?>, String?>>()

    // TrackingValueCallback targets
    val stageTypeLiveData = MutableLiveData<BookingContent.StageType>()
    val plateLiveData = MutableLiveData<String>()
    val noteLiveData = MutableLiveData<CharSequence>()
    val intentLiveData = MutableLiveData<Intent>()
    val payAtEndVisibleLiveData = MutableLiveData<Boolean>()
    val footerResLiveData = MutableLiveData<Int>()
    val avatarLiveData = MutableLiveData<Bitmap>()
    val vendorLiveData = MutableLiveData<String>()
    val referenceLiveData = MutableLiveData<String>()
    val instructionsLiveData = MutableLiveData<Spanned>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EVENT_MAP_CONFIG(MapViewModel.STATE.TRACK_BOOKING)
        EVENT_SHOW_MAP(true)
        // The UI and route are first drawn from the content already held; the route and car-detail
        // requests sent next redraw them through the handlers below.
        updateUi()
        booking?.let { showRoute(it) }
        // The pay-at-end dialog opens only for pay-at-end bookings whose dialog has not been
        // dismissed before, according to the stored preference.
        if (booking?.isPayAtEnd == true && !PreferencesController.isPayAtEndDismissedOnce) presentationController.showPayAtEndDialog()
        TrackingController.sendGetCompleteRoute(bookingId)
        TrackingController.sendGetCarDetails(bookingId)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        refreshTask?.cancel()
        // Cancelling first keeps a single timer if onResume runs again. A delay of 0 sends the
        // first tick at once, then one every REFRESH_INTERVAL (10 s).
        refreshTask = Timer.schedule(0L, REFRESH_INTERVAL, false) { refreshTracking() }
    }

    override fun onPause(owner: LifecycleOwner) {
        // Cancelling and dropping the task limits polling to the time the screen is resumed.
        refreshTask?.cancel()
        refreshTask = null
        super.onPause(owner)
    }

    /** One tick of tracking: where the car is and what the booking's state is. */
    fun refreshTracking() {
        // Neither reply is awaited here; the handlers below act on them.
        TrackingController.sendGetCarLocation(bookingId)
        TrackingController.sendCheckBookingStatus(bookingId)
    }

    private fun updateUi() {
        // The booking is read once, so every post in this pass comes from the same content. With
        // no booking, nothing is updated.
        val booking = booking ?: return
        viewModelScope.launch {
            post(statusTextLiveData, booking.status?.name ?: "")
            post(titleResLiveData, titleFor(booking))
            post(stageMessageLiveData, messageFor(booking))
            post(stageTypeLiveData, booking.bookingStageType)
            // onBoard drives several flags: cancel and my-location are hidden once the passenger
            // is on board, and the stage triple switches from pickup to on board.
            val onBoard = booking.bookingStatus == BookingStatus.PassengerOnBoard
            post(cancelVisibleLiveData, !onBoard && !booking.isCancelled)
            post(shareVisibleLiveData, booking.hasTrackingLink())
            post(rebookEnabledLiveData, !booking.isCancelled)
            post(stagesVisibleLiveData, true)
            post(myLocationVisibleLiveData, !onBoard)
            post(detailsVisibleLiveData, true)
            post(deferredVisibleLiveData, booking.showDeferredWarning)
            post(payAtEndVisibleLiveData, booking.isPayAtEnd)
            // Example: on the way to the pickup with via1 set, this posts (true, true, false); on
            // board with no stops, it posts (false, false, true).
            post(stageLiveData, Triple(!onBoard, booking.hasVia1() || booking.hasVia2(), onBoard))
            post(addressesLiveData, Triple(
                booking.fromAddress?.addressLines,
                booking.via1Address?.addressLines to booking.via2Address?.addressLines,
                booking.toAddress?.addressLines,
            ))
            // Driver and car fields are posted only when vehicle details exist; otherwise the
            // LiveData keep their previous values.
            booking.vehicleDetails?.let { details ->
                post(driverNameLiveData, details.driverName ?: "")
                post(vehicleLiveData, Triple(details.vehicleMake, details.vehicleModel, details.vehicleColour))
                post(plateLiveData, details.vehicleRegistrationNumber ?: "")
            }
            post(callEnabledLiveData, !booking.driverTelephoneNumber.isNullOrBlank())
            post(vendorLiveData, booking.vendorName ?: "")
            post(referenceLiveData, booking.authorizationReferenceShort)
            // Uses toPlainString, so the fare shows as digits with no exponent; a missing fare
            // shows as empty.
            post(costLiveData, getString(R.string.fare) to (booking.fare?.toPlainString() ?: ""))
            post(promoLiveData, PromoData(booking.hasPromo, booking.hasLoyalty, booking.loyaltyReward?.toPlainString()))
            val instructions = booking.pickupMessage
            post(instructionsVisibleLiveData, !instructions.isNullOrBlank())
            // The pickup message is HTML and is converted to a Spanned only when non-blank; the
            // flag above hides the view otherwise.
            if (!instructions.isNullOrBlank()) {
                post(instructionsLiveData, HtmlCompat.fromHtml(instructions, HtmlCompat.FROM_HTML_MODE_COMPACT))
            }
            // The avatar is posted only when ImageController returns a bitmap;
            // EVENT_DRIVER_BITMAP_LOADED for this booking runs updateUi again.
            ImageController.getDriverBitmap(booking)?.let { post(avatarLiveData, it) }
        }
    }

    private fun showRoute(booking: BookingContent) {
        // The markers are given in order: fob position, pickup, via1, via2 and destination,
        // followed by two null arguments.
        EVENT_TRACKING_MARKERS(
            booking.fobLatLng,
            booking.fromAddressLatLng,
            booking.via1AddressLatLng,
            booking.via2AddressLatLng,
            booking.toAddressLatLng,
            null,
            null,
        )
        // A route stored for this booking is drawn; when none is stored, only the markers show.
        PreferencesController.loadBookingRoute(booking.bookingId)?.let { EVENT_SHOW_ROUTE(it) }
    }

    /**
     * ArrivedAtDestination shares the completed title; every other status, including null, reads
     * as on the way.
     */
    private fun titleFor(booking: BookingContent): Int = when (booking.bookingStatus) {
        BookingStatus.VehicleArrived -> R.string.tracking_title_arrived
        BookingStatus.PassengerOnBoard -> R.string.tracking_title_on_board
        BookingStatus.Cancelled -> R.string.tracking_title_cancelled
        BookingStatus.Completed, BookingStatus.ArrivedAtDestination -> R.string.tracking_title_completed
        else -> R.string.tracking_title_on_the_way
    }

    /**
     * Only arrived and on board have their own messages; everything else, null included, uses the
     * on-the-way text.
     */
    private fun messageFor(booking: BookingContent): Int = when (booking.bookingStatus) {
        BookingStatus.VehicleArrived -> R.string.tracking_message_arrived
        BookingStatus.PassengerOnBoard -> R.string.tracking_message_on_board
        else -> R.string.tracking_message_on_the_way
    }

    fun onCancelClicked() {
        booking?.let { presentationController.showCancelBookingDialog(it) }
    }

    fun onCallClicked() {
        booking?.let { presentationController.showCallBookingDialog(it.bookingId) }
    }

    fun onShareClicked() {
        // Nothing is shared without a tracking link.
        val link = booking?.trackingLink ?: return
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, getString(R.string.tracking_share_text, link))
        }
        // Posted wrapped in a chooser; the null title leaves the chooser's own default.
        post(intentLiveData, Intent.createChooser(send, null))
    }

    fun onRebookClicked() {
        // The RebookController is resolved from the rebook scope at click time.
        booking?.let { Bootstrap.get<RebookController>(Bootstrap.REBOOK_SCOPE).rebook(it) }
    }

    /** Pays a pay-at-end booking in the app. */
    fun onPayClicked() {
        // Ignored unless the booking is pay-at-end.
        if (booking?.isPayAtEnd == true) PayAtEndController.get().start(bookingId)
    }

    fun onMyLocationClicked() {
        EVENT_MAP_CONFIG(MapViewModel.STATE.TRACK_BOOKING)
    }

    fun onBackClicked(isVisible: Boolean) {
        // Back acts only while the screen is visible, and it goes home rather than to the previous
        // screen.
        if (isVisible) presentationController.popToHomeFragment()
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_PAYMENT_METHODS_UPDATED) = updateUi()

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        // A user-event message about this booking triggers an immediate status check instead of
        // waiting for the next tick.
        if (event.event.bookingId == bookingId) TrackingController.sendCheckBookingStatus(bookingId)
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        val booking = event.booking
        // Replies for other bookings are ignored.
        if (booking.bookingId != bookingId) return
        // updateUi re-reads the booking from BookingListController; it does not use event.booking.
        updateUi()
        // The trip moved on (completed, cancelled, or back to confirmation): show where it is now.
        if (booking.isPayAtEnd && booking.bookingStatus == BookingStatus.ArrivedAtDestination) {
            // Once: the pay-at-end screen checks the status again after paying.
            val payAtEnd = PayAtEndController.get()
            // Comparing PayAtEndController's bookingId keeps the later status ticks from starting
            // pay-at-end again for this booking while it is already running.
            if (payAtEnd.bookingId != bookingId) viewModelScope.launch { payAtEnd.start(bookingId) }
        } else if (booking.isComplete || booking.isCancelled) {
            // A completed or cancelled trip returns to the home screen.
            viewModelScope.launch { presentationController.popToHomeFragment() }
        } else if (bookingListController.getBookingScreen(booking) != BookingScreen.TRACKING) {
            // The booking now belongs to another booking screen: this one is popped, then that
            // screen is shown.
            viewModelScope.launch {
                presentationController.popBackStack()
                presentationController.showBookingScreen(booking)
            }
        }
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_BOOKING_CANCELLATION_RESPONSE) {
        // The cancelling indicator is turned off whatever the outcome.
        post(cancellingLiveData, false)
        // != false is true both when the booking is cancelled and when it is no longer found
        // (null); both cases go home.
        if (booking?.isCancelled != false) {
            viewModelScope.launch { presentationController.popToHomeFragment() }
        }
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_NEW_LOCATION) = Unit

    @Subscribe
    fun handle(event: EVENT_GET_CAR_LOCATION) {
        // Replies for other bookings, and results whose content was never set, are skipped.
        if (event.bookingId != bookingId || !event.result.isContentInitialised) return
        val content = event.result.content
        // Example: the first fix gives the path [p1]; the next gives [p1, p2], and p2 becomes the
        // new last point.
        val path = listOfNotNull(lastCarPoint, content.latLng)
        lastCarPoint = content.latLng
        // A missing heading becomes -1, and a missing call sign falls back to the booking id as
        // text.
        TrackingController.checkSnapToRoad(path, content.heading ?: -1f, content.callSign ?: bookingId.toString(), null)
    }

    @Subscribe
    fun handle(event: EVENT_GET_CAR_DETAILS_RESPONSE) {
        if (event.bookingId == bookingId) updateUi()
    }

    @Subscribe
    fun handle(event: EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE) {
        // An empty snapped path draws nothing.
        val point = event.path.lastOrNull() ?: return
        // REFRESH_INTERVAL is passed as the duration, the same as the gap between ticks.
        EVENT_TAXI_LOCATION(TaxiWrapper(point, event.heading, event.callSign, REFRESH_INTERVAL))
        booking?.fromAddressLatLng?.let {
            val metres = FloatArray(1)
            // distanceBetween writes the straight-line distance in metres into metres[0]. Dividing
            // by 1000 gives kilometres, for example 2350 m becomes 2.35 for the string resource.
            android.location.Location.distanceBetween(point.latitude, point.longitude, it.latitude, it.longitude, metres)
            post(etaTextLiveData, getString(R.string.tracking_distance, (metres[0] / 1000f)))
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_BOOKING_ROUTE_RESPONSE) {
        // A successful route reply redraws the markers and whatever route PreferencesController
        // holds for the booking.
        if (event.bookingId == bookingId && event.isSuccess) booking?.let { showRoute(it) }
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_MAP_MOVE) = Unit

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS) = updateUi()

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR) = Unit

    @Subscribe
    fun handle(event: EVENT_DRIVER_BITMAP_LOADED) {
        if (event.bookingId == bookingId) updateUi()
    }

    override fun onCleared() {
        // The timer is also cancelled here, in case the model is cleared while it is still
        // scheduled.
        refreshTask?.cancel()
        super.onCleared()
    }

    companion object {
        /**
         * Milliseconds between tracking ticks; also sent as the taxi marker's duration.
         */
        const val REFRESH_INTERVAL = 10_000L
    }
}
