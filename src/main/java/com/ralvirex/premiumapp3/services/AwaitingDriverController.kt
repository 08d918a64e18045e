package com.ralvirex.premiumapp3.services

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MARKERS
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.dpToPx
import com.ralvirex.premiumapp3.utils.isLowMemoryDevice
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.post
import com.ralvirex.premiumapp3.utils.toCalendar
import com.ralvirex.premiumapp3.viewmodels.MapViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.util.Calendar
import java.util.TimerTask
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.scope.Scope

/** Controller that handles data and instructions for the awaiting driver screen. */
class AwaitingDriverController : BaseController() {

    /** Event to automatically remove the pulse. */
    val removePulse: MutableSharedFlow<Unit> = MutableSharedFlow()

    /** Event for when a booking is successful. */
    val showBookingSuccess = SingleObserverConsumableLiveData<Unit>()

    /** A timer that re-runs the confirmation setup once the confirmation timeout has passed. */
    private var confirmationTimer: TimerTask? = null

    /** Event for when a driver has been found. */
    val showFoundDriver = SingleObserverConsumableLiveData<Unit>()

    /** Index for multiple messages shown. @See [searchingMessages] */
    private var currentMessageIndex: Int = 0

    /** The analytics flow of this controller. */
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TRACKING }

    /** The current index of which zoom location from [mapAnimationLocations] to focus on. */
    private var currentZoomLocationIndex: Int = 0

    /** Current active [bookingId]. */
    var bookingId: Int? = null
        /**
         * Only start() assigns it.
         */
        private set

    /** A timer to repeat the map animation. */
    private var mapMoveTimer: TimerTask? = null

    /** Set when the scope closes, so a tick already running then schedules no further one. */
    private var isClosed = false

    /** Event to update with a new loading message. */
    val updateMessage: MutableLiveData<String> = MutableLiveData()

    /** Event to update the vehicle name. */
    val updateVehicleName: MutableLiveData<String> = MutableLiveData()

    /** Event to update the vehicle icon. */
    val updateVehicleBitmap: MutableLiveData<Bitmap?> = MutableLiveData()

    /** Event to update the driver icon. */
    val updateDriverBitmap: MutableLiveData<Bitmap?> = MutableLiveData()

    /** Event to update the shown booking details. */
    val updateBooking: MutableLiveData<BookingUI> = MutableLiveData()

    /** Event for enabling/disabling cancel button on the Awaiting Driver screen. */
    val showCancel: MutableLiveData<Boolean> = MutableLiveData()

    /** A timer to show the cancel button. */
    private var timeToCancelTimer: TimerTask? = null

    /** A list of loading messages to change state to during a booking. */
    private val searchingMessages: List<String> = listOf(
        ApplicationInstance.context.getString(R.string.looking_for_a_car),
        ApplicationInstance.context.getString(R.string.still_looking_for_a_car),
        ApplicationInstance.context.getString(R.string.extending_our_search)
    )

    /**
     * A list of locations that will be used to zoom onto to show all the locations involved in a booking.
     * Created from the booking's addresses, or from the pickup and the offered vehicle's location.
     */
    private var mapAnimationLocations: List<LatLng> = emptyList()

    /** Whether the next map animation zooms to a single location instead of showing all locations. */
    private var isZoom: Boolean = false

    companion object {
        /**
         * In seconds, added to the booking date before the cancel button is shown.
         */
        private const val SHOW_CANCEL_DELAY = 30
        private const val MAP_ZOOM = 16f
        private const val MAP_ANIMATION_DURATION = 1_500
        /**
         * In milliseconds, passed to Timer.schedule as the repeat interval of the map update.
         */
        private const val TIMER_DELAY: Long = 10_000
    }

    /**
     * Focuses on the entire region provided by [mapAnimationLocations],
     * or while searching alternates it with a zoom onto one of the locations.
     */
    private fun animateToAllMarkers() {
        val booking = getBookingAwaitingDriver() ?: return

        // LatLngBounds.Builder.build() throws when no point was included, so an empty list must
        // return before building.
        if (mapAnimationLocations.isEmpty()) return

        val mapMarkersBoundsBuilder = LatLngBounds.builder()
        mapAnimationLocations.forEach { mapMarkersBoundsBuilder.include(it) }
        val mapMarkersBounds = mapMarkersBoundsBuilder.build()

        // An offered driver always gets the overall bounds, and isZoom is left untouched.
        if (booking.isDriverOffered) {
            EVENT_MAP_BOUNDS_UPDATED(
                mapMarkersBounds.northeast,
                mapMarkersBounds.southwest,
                96.dpToPx,
                MAP_ANIMATION_DURATION
            )
        } else {
            // While no driver is offered, the camera alternates between the overall bounds and a
            // zoom onto one location, cycling through them. With three locations the order is
            // bounds, 0, bounds, 1, bounds, 2, bounds, 0.
            if (isZoom) {
                EVENT_MOVE_MAP_POSITION(
                    mapAnimationLocations[currentZoomLocationIndex],
                    true,
                    MAP_ANIMATION_DURATION,
                    MAP_ZOOM
                )
                //increase the position, so it can be triggered again
                currentZoomLocationIndex++
                if (currentZoomLocationIndex >= mapAnimationLocations.count()) {
                    currentZoomLocationIndex = 0
                }
            } else {
                EVENT_MAP_BOUNDS_UPDATED(
                    mapMarkersBounds.northeast,
                    mapMarkersBounds.southwest,
                    96.dpToPx,
                    MAP_ANIMATION_DURATION
                )
            }
            isZoom = !isZoom
        }
    }

    /**
     * Handles a booking that is no longer awaiting a driver.
     * A cancelled booking is reverted back to its previous state, otherwise either the found driver
     * is shown or the booking screen is opened.
     */
    private fun checkBookingState() {
        val booking = getBookingNotAwaitingDriver() ?: return
        when {
            // A cancelled booking with a cached previous state is restored first. The awaiting
            // driver scope is closed before the state is reset and the booking fragment is popped,
            // so this screen is gone before the older state is shown.
            booking.isCancelled && BookingStateCacheController.hasPreviousState(bookingId) -> {
                Bootstrap.close(Bootstrap.AWAITING_DRIVER_SCOPE)
                BookingStateCacheController.setToPreviousState()
                presentationController.popToBookingFragment()
            }

            // The animated found-driver sequence is skipped when system animations are off, on
            // low-memory devices, when the booking would not open on the tracking screen, or when
            // it is no longer active. In those cases the booking screen is opened directly.
            AnimationUtility.areSystemAnimationsEnabled().not()
                    || ApplicationInstance.context.isLowMemoryDevice
                    || bookingListController.getBookingScreen(booking) != BookingScreen.TRACKING
                    || booking.isActive.not() -> {
                showBooking()
            }

            else -> {
                // Stops the repeating map animation so it does not move the camera while the
                // success and found-driver events play.
                mapMoveTimer?.cancel()
                showBookingSuccess.post()
                showFoundDriver.post()
            }
        }
    }

    /**
     * A helper function to determine which booking is not waiting for a driver.
     * For example, if considered a tracking booking, this will emit a booking.
     */
    private fun getBookingNotAwaitingDriver(): BookingContent? =
        getBooking()?.takeIf { bookingListController.getBookingScreen(it) != BookingScreen.AWAITING_DRIVER }

    /** Gets the booking if it is awaiting a driver. */
    private fun getBookingAwaitingDriver(): BookingContent? =
        getBooking()?.takeIf { bookingListController.getBookingScreen(it) == BookingScreen.AWAITING_DRIVER }

    /** Increments the searching message index that will show a new message after the previous one. */
    private fun incrementSearchingMessagesIndex() {
        // Wraps around. With three messages the order is 0, 1, 2, 0.
        currentMessageIndex++
        if (currentMessageIndex >= searchingMessages.count()) currentMessageIndex = 0
    }

    /** Resets to show only the first message and the overview of all locations. */
    private fun resetSearching() {
        isZoom = false
        currentMessageIndex = 0
    }

    /** Sets up which message to show from [searchingMessages]. */
    private fun showWaitingMessage() {
        val booking = getBookingAwaitingDriver() ?: return

        val message =
            when {
                booking.isDriverOffered -> {
                    ApplicationInstance.context.getString(R.string.checking_with_the_driver)
                }
                else -> {
                    val message = searchingMessages[currentMessageIndex]
                    // Only searching advances the message, so each repeat of the map update shows
                    // the next message.
                    incrementSearchingMessagesIndex()
                    message
                }
            }
        updateMessage.post(message)
    }

    /** Starts the countdown to show the cancel button. */
    private fun setupCancel() {
        timeToCancelTimer?.cancel()

        val booking = getBookingAwaitingDriver() ?: return
        val currentCalendar = Calendar.getInstance()
        // If the booking date cannot be parsed, the current time is used, so the cancel button
        // appears 30 seconds from now.
        val expiryCalender = booking.utcBookingDate.toCalendar() ?: Calendar.getInstance()
        expiryCalender.add(Calendar.SECOND, SHOW_CANCEL_DELAY)
        if (currentCalendar.after(expiryCalender)) {
            showCancel.post(true)
        } else {
            val delayInMilliseconds = expiryCalender.time

            timeToCancelTimer = Timer.schedule(delayInMilliseconds) {
                showCancel.post(true)
            }
        }
    }

    /**
     * Schedules this setup to run again once the booking confirmation timeout has passed,
     * then checks the booking state.
     */
    private fun setupConfirmation() {
        if (isClosed) return
        confirmationTimer?.cancel()

        val booking = getBookingAwaitingDriver()
        //only while searching and when the showBookingConfirmationOnAsapBookings setting is set to true
        if (booking != null && !booking.isDriverOffered && settingsController.isShowBookingConfirmationOnAsapBookings) {
            val bookingUpdateCalender = booking.utcLastUpdateDate.toCalendar()
            val delayInMilliseconds =
                if (bookingUpdateCalender == null) {
                    // An unparseable last update date makes the re-run fire right away.
                    0L
                } else {
                    bookingUpdateCalender.add(Calendar.SECOND, settingsController.bookingConfirmationTimeout)
                    with(bookingUpdateCalender) {
                        (timeInMillis - System.currentTimeMillis())
                            .coerceAtLeast(0) //never schedule in the past
                    }
                }

            // Re-runs this setup 100 ms after the confirmation timeout has passed. For example,
            // with a last update at 12:00:00 and a timeout of 60 seconds, it runs at 12:01:00.100.
            // If the timeout has already passed, it runs after 100 ms. Once the booking stops
            // awaiting a driver or gets an offered driver, no new timer is scheduled.
            confirmationTimer = Timer.schedule(delayInMilliseconds + 100) { setupConfirmation() }
        }

        // Always runs, even when no timer was scheduled, so a booking that has already left the
        // awaiting state is handled at once.
        checkBookingState()
    }

    /**
     * Posts the booking details and sets the list of locations the map animates between,
     * either the booking's addresses or the pickup and the offered driver's location.
     */
    private fun updateMapLocations() {
        if (isClosed) return
        val booking = getBookingAwaitingDriver() ?: return
        val bookingUI =
                BookingUI(
                        booking.isConfirmed,
                        booking.isDriverOffered,
                        booking.vehicleDetails?.driverName.orEmpty(),
                        booking.vehicleDetails?.badgeId.orEmpty(),
                        booking.vehicleDetails?.rating?.rating?.toString().orEmpty(),
                        UiUtility.getVehicleDetails(booking),
                        settingsController.showDriverOfferedCard()
                )
        updateBooking.post(bookingUI)

        if (booking.isConfirmed) {
            EVENT_SHOW_MAP(true, true)
            EVENT_MAP_CONFIG(MapViewModel.STATE.AWAITING_DRIVER)
            CoroutineUtility.workScope().launch { removePulse.emit(Unit) }
        } else if (booking.isDriverOffered) {
            EVENT_SHOW_MAP(true, false)
            EVENT_MAP_CONFIG(MapViewModel.STATE.DRIVER_OFFERED)
            // Resets the search animation and message so they start from the overview and the
            // first message if searching is shown again.
            resetSearching()
            EVENT_GET_SCREEN_POSITION()

            val driverBitmap = ImageController.getDriverBitmap(booking, true)
            updateDriverBitmap.post(driverBitmap)
        }

        //only update if the booking is confirmed or a driver is offered
        val listOfLocations = if (booking.isConfirmed) {
            // Points for which isNullIsland is true are dropped so they do not stretch the bounds.
            listOfNotNull(
                booking.fromAddressLatLng,
                booking.via1AddressLatLng,
                booking.via2AddressLatLng,
                booking.toAddressLatLng
            )
                .filterNot { it.isNullIsland }
        } else if(booking.isDriverOffered) {
            listOfNotNull(
                booking.fromAddressLatLng,
                booking.vehicleDetails?.vehicleLatLng
            )
                .filterNot { it.isNullIsland }
        } else return

        mapAnimationLocations = listOfLocations

        showWaitingMessage()
        animateToAllMarkers()

        //repeat the update and animation after a delay
        mapMoveTimer?.cancel()
        mapMoveTimer = Timer.schedule(TIMER_DELAY) { updateMapLocations() }
    }

    /** Sets the marker for map. */
    private fun updateMarkers() {
        val booking = getBookingAwaitingDriver() ?: return
        // A confirmed booking clears the pickup marker, while an offered driver shows it. Any
        // other state sends no marker event.
        val fromLatLng = when {
            booking.isConfirmed -> null
            booking.isDriverOffered -> getFromAddressLatLng()
            else -> return
        }

        EVENT_TRACKING_MARKERS(
            null,
            fromLatLng,
            null,
            null,
            null,
            null,
            null
        )
    }

    /** Posts the name and icon of the booking's vehicle specification. */
    private fun updateVehicleSpecification() {
        // Uses any booking state, not only awaiting, so the vehicle name and icon are posted
        // whatever screen the booking maps to.
        val booking = getBooking() ?: return
        val vehicleSpecification = settingsController.getMatchingVehicleSpecification(booking.vehicleSpecificationName)
        val vehicleBitmap = ImageController.getVehicleBitmap(vehicleSpecification, true)
        updateVehicleName.post(vehicleSpecification.name.orEmpty())
        updateVehicleBitmap.post(vehicleBitmap)
    }

    /** @return The [bookingId]'s related booking. */
    fun getBooking(): BookingContent? = bookingId?.let { bookingListController.getBooking(it) }

    /** @return The fromAddressLatLng. */
    fun getFromAddressLatLng(): LatLng? = getBooking()?.fromAddressLatLng

    /** @return The map state to configure based off if is driver offered. */
     fun getMapConfigState(): MapViewModel.STATE =
       if (getBooking()?.isDriverOffered == true) MapViewModel.STATE.DRIVER_OFFERED else MapViewModel.STATE.AWAITING_DRIVER

    /** @return The toAddressLatLng. */
    fun getToAddressLatLng(): LatLng? = getBooking()?.toAddressLatLng

    /** @return The via1AddressLatLng. */
    fun getVia1AddressLatLng(): LatLng? = getBooking()?.via1AddressLatLng

    /** @return The via2AddressLatLng. */
    fun getVia2AddressLatLng(): LatLng? = getBooking()?.via2AddressLatLng

    /** @return Whether booking is confirmed. */
    fun isConfirmed(): Boolean = getBooking()?.isConfirmed == true

    /** @return Whether booking is [MapViewModel.STATE.DRIVER_OFFERED]. */
    fun isDriverOffered(): Boolean = getBooking()?.isDriverOffered == true

    /**
     * A callback receiving [Bootstrap] close results.
     * @param scope The specific scope being closed.
     */
    override fun onScopeClose(scope: Scope) {
        super.onScopeClose(scope)

        // Stops every scheduled update so none fires after the awaiting driver scope has closed.
        isClosed = true
        timeToCancelTimer?.cancel()
        confirmationTimer?.cancel()
        mapMoveTimer?.cancel()
    }

    /** Opens the booking screen, after a short delay, for a booking that is no longer awaiting a driver. */
    fun showBooking() {
        // The booking is captured now. The scope is closed and the screen is opened 100 ms later.
        val booking = getBookingNotAwaitingDriver() ?: return

        Timer.schedule(100L) {
            Bootstrap.close(Bootstrap.AWAITING_DRIVER_SCOPE)
            presentationController.showBookingScreen(booking)
        }
    }

    /**
     * Get the booking id and fetch all data regarding it and schedules checks.
     * @param bookingId The booking id to show.
     */
    fun start(bookingId: Int) {
        // Must be set first: every step below reads the booking through bookingId. If
        // setupConfirmation moves away from this screen, the later steps return early because the
        // booking is no longer awaiting a driver.
        this.bookingId = bookingId

        setupCancel()
        setupConfirmation()
        updateMapLocations()
        updateMarkers()
        updateVehicleSpecification()
    }

    /**
     * A subscriber to a booking cancellation response.
     * Reverts back to the previous booking state if there is one, otherwise returns to the home screen.
     * @param event The cancellation response.
     */
    @Subscribe
    fun handle(event: EVENT_BOOKING_CANCELLATION_RESPONSE) {
        // Closes this screen's scope before navigating, then restores the cached previous state or
        // returns home.
        Bootstrap.close(Bootstrap.AWAITING_DRIVER_SCOPE)
        if (BookingStateCacheController.hasPreviousState(bookingId)) {
            BookingStateCacheController.setToPreviousState()
            presentationController.popToBookingFragment()
        } else
            presentationController.popToHomeFragment()
    }

    /**
     * A subscriber to an [EVENT_UI_USER_EVENT_MESSAGE] being fired.
     * Will schedule updates.
     * @param event An event to update the UI based off bookingId.
     */
    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        // Ignores messages before start() has set a booking id and messages for other bookings.
        if (bookingId == null || event.event.bookingId != bookingId) return

        setupCancel()
        setupConfirmation()
        updateMapLocations()
        updateMarkers()
    }

    /**
     * A subscriber to a vehicle icon being loaded.
     * @param event Contains the id of the vehicle specification that had its bitmap loaded.
     */
    @Subscribe
    fun handle(event: EVENT_VEHICLE_BITMAP_LOADED) {
        getBooking()?.let { booking ->
            val vehicleSpecification = settingsController.getMatchingVehicleSpecification(booking.vehicleSpecificationName)
            // Only a loaded icon for this booking's vehicle specification replaces the posted one.
            if (vehicleSpecification.id == event.id) {
                updateVehicleBitmap.post(ImageController.getVehicleBitmap(vehicleSpecification))
            }
        }
    }

    /**
     * A subscriber to the offered driver's icon being loaded.
     * @param event Contains which bookingId had it's bitmap loaded.
     */
    @Subscribe
    fun handle(event: EVENT_DRIVER_BITMAP_LOADED) {
        // Only reacts to the driver icon of this booking, and only while it is still awaiting a
        // driver.
        if (bookingId == null || bookingId != event.bookingId) return
        val booking = getBookingAwaitingDriver() ?: return

        val driverBitmap = ImageController.getDriverBitmap(booking)
        updateDriverBitmap.post(driverBitmap)
    }
}
