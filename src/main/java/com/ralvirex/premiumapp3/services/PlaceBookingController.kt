/*
 * Runs the flow that places a single booking and then follows it until it is confirmed, cancelled
 * or stopped. startPlaceBooking builds a SearchBestOfferRequest and, after a short delay,
 * placeBooking starts a SearchBestOffer search. A usable offer goes to AppConfirmOffer, and any
 * 3-D Secure or app-initiated payment is handed to PaymentController, whose progress returns as
 * EVENT_PAYMENT_STATE. Once a booking exists, a timer polls its status through
 * bookingListController until a final state is reached. The shared fields are booking and
 * searchBestOfferRequest, and each change made through setStatus publishes
 * EVENT_PLACE_BOOKING_STATE so the UI can read state, booking and errorMessage.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_STATE
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feed.AppConfirmOffer
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feed.cache.CheckSearchBestOfferCache
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.ErrorMessage
import com.ralvirex.premiumapp3.utils.ErrorUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.getDpToPx
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.TimerTask

/**
 * A single app-wide instance. The controllers are injected lazily through Koin, and bus events
 * only reach it between startPlaceBooking and clear.
 */
object PlaceBookingController : KoinComponent {

    private val bookingListController: BookingListController by inject()
    private val settingsController: SettingsController by inject()

    /**
     * Publicly read-only. It changes through setStatus, directly in the EVENT_PAYMENT_STATE
     * handler, and in clear, which sets it without publishing an event.
     */
    var state = BookingState.NoBooking
        private set

    /**
     * Set once a confirm or payment flow returns content. While it is null, reading bookingId
     * throws.
     */
    var booking: BookingContent? = null
        private set

    /**
     * Filled only when the chosen offer carries a deferred pre-authorisation warning, and used in
     * that dialog's title.
     */
    var formattedPreAuthPrice: String? = null

    var showDeferredWarning = false

    /**
     * The size passed to AppConfirmOffer. If it is still unset when an offer succeeds, the display
     * size in pixels is used.
     */
    private var browserHeight: Int? = null
    private var browserWidth: Int? = null

    var errorMessage: ErrorMessage? = null
        private set

    /**
     * The wait before polling again when a status check fails or an external payment is not yet
     * settled.
     */
    private val LONG_DELAY_CHECK_STATUS: Long = 15000 // 15 seconds

    /**
     * Holds the isPreBook flag of the booking that reached BookingConfirmed.
     */
    var isBookingConfirmation = false
        private set

    /**
     * Each timer and task is cancelled before it is replaced, so at most one of each is pending.
     */
    private var checkBookingTimer: TimerTask? = null
    private var placeBookingTimer: TimerTask? = null
    private var searchBestOfferTask: Tasks.Deferred? = null
    private var searchConfirmBestOfferTask: Tasks.Deferred? = null

    /**
     * Non-null from startPlaceBooking until clear. It also supplies the addresses for the map
     * before any booking exists.
     */
    private var searchBestOfferRequest: SearchBestOfferRequest? = null

    /**
     * These are copied into the request on every placeBooking call, so changes made between
     * retries apply to the next search.
     */
    var forceNonSpecific = false
    var detectDuplicateBookings = false

    enum class BookingState {
        NoBooking,
        UpdateTimeWaiting,
        DuplicateBooking,
        IncorrectPassword,
        CantBookAtm,
        TimeoutTransactionStatus,
        FailedTransaction,
        ThreeDSecurePage,
        PageLoadStarted,
        PageLoadFinished,
        CheckingTransactionStatus,
        CheckingPayPalTransactionStatus,
        BookingPlaced,
        Searching,
        BookingStopped,
        BookingCancelled,
        ConfirmingBooking,
        AppInitiatedPurchaseInProgress,
        AppInitiatedPurchase,
        BookingConfirmed
    }

    /**
     * The states in which a user event message for this booking triggers an immediate status
     * check.
     */
    private val eventStatusArray = setOf(
        BookingState.CheckingPayPalTransactionStatus,
        BookingState.CheckingTransactionStatus,
        BookingState.ConfirmingBooking
    )

    /**
     * The booking is stored and listed before the payment starts. The payment result comes back as
     * EVENT_PAYMENT_STATE.
     */
    private fun appInitiatedPurchase(confirm: AppConfirmOffer) {
        booking = confirm.payload!!.content
        bookingListController.addBooking(booking!!)
        PaymentController.startInAppPurchase(
            confirm.payload!!,
            confirm.cv2,
            PaymentController.PaymentMode.PayAtStart,
        )
    }

    /**
     * Reached both from a direct confirm success and from TransactionAccepted, and it starts the
     * status polling.
     */
    private fun bookingPlaced() {
        AnalyticsController.logBooking(booking!!)

        checkBookingStatus()
    }

    private fun cancelTimers() {
        checkBookingTimer?.cancel()
        placeBookingTimer?.cancel()
    }

    /**
     * With isAvailable true, a request that is not national and allowAsapAny true, the state
     * becomes UpdateTimeWaiting. Otherwise the state is CantBookAtm with the given message. A null
     * request makes the comparison false, so it goes to CantBookAtm.
     */
    private fun carUnavailableError(isAvailable: Boolean, errorMessage: ErrorMessage?) {
        if (isAvailable && searchBestOfferRequest?.isNationalBooking == false && settingsController.allowAsapAny()) {
            setStatus(BookingState.UpdateTimeWaiting)
        } else {
            this.errorMessage = errorMessage
            setStatus(BookingState.CantBookAtm)
        }
    }

    /**
     * Schedules one check after the delay, 1000 ms by default. The reply handlers call
     * checkBookingSuccess, which may call this again, so the checks form a polling loop. Each call
     * also sets the state back to BookingPlaced.
     */
    private fun checkBookingStatus(delay: Long = 1000) {
        checkBookingTimer?.cancel()
        checkBookingTimer = Timer.schedule(delay) {
            // Checked again when the timer fires, since clear may have reset booking in the
            // meantime.
            if (booking != null) {
                bookingListController.sendCheckBookingStatus(bookingId)
            }
        }

        setStatus(BookingState.BookingPlaced)
    }

    /**
     * The checks run in order. A null result, from an error, retries after 15 s. Then come
     * cancelled, then complete. An external payment that is not yet isBookedInGhost also retries
     * after 15 s. Anything else counts as confirmed.
     */
    private fun checkBookingSuccess(booking: BookingContent?) {
        if (booking == null) {
            checkBookingStatus(LONG_DELAY_CHECK_STATUS)
        } else if (booking.isCancelled) {
            setStatus(BookingState.BookingCancelled)
        } else if (booking.isComplete) {
            setStatus(BookingState.BookingStopped)
        } else if (!booking.isBookedInGhost && booking.paymentMethod?.paymentType?.isExternalPayment() == true) {
            checkBookingStatus(LONG_DELAY_CHECK_STATUS)
        } else {
            showBookingConfirmed(booking.isPreBook)
        }
    }

    /**
     * Builds the bounds from up to four route points, ignoring null and null-island points, and
     * publishes them with 96 dp of padding. A single point gives zero-size bounds.
     */
    fun centreMap() {
        val coordinates = listOfNotNull(
            fromAddressLatLng,
            via1AddressLatLng,
            via2AddressLatLng,
            toAddressLatLng
        ).filterNot { isNullIsland(it) }

        // With no usable point, the map is left unchanged and no event is sent.
        if (coordinates.isEmpty()) {
            return
        }

        val builder = LatLngBounds.Builder()
        coordinates.forEach { builder.include(it) }

        val latLngBounds = builder.build()
        val padding = getDpToPx(96)

        EVENT_MAP_BOUNDS_UPDATED(
            high = latLngBounds.northeast,
            low = latLngBounds.southwest,
            padding = padding
        )
    }

    /**
     * Called on initialise and on log out. Unregistering means no later search, payment or status
     * events are handled until startPlaceBooking registers again.
     */
    fun clear() {
        EventController.stopTurboEventsCycle()

        Bus.unregisterSubscriber(this)

        cancelTimers()
        searchBestOfferTask?.cancel()
        searchConfirmBestOfferTask?.cancel()

        browserHeight = null
        browserWidth = null

        searchBestOfferRequest = null

        booking = null

        errorMessage = null

        forceNonSpecific = false
        detectDuplicateBookings = false

        isBookingConfirmation = false

        state = BookingState.NoBooking

        formattedPreAuthPrice = null
        showDeferredWarning = false
    }

    /**
     * Throws if no search request exists.
     */
    val averageETA: Int
        get() {
            return searchBestOfferRequest!!.averageETA.toInt()
        }

    val bookingId: Int
        get() {
            return booking!!.bookingId
        }

    /**
     * These getters prefer the placed booking's coordinates and fall back to the request's
     * addresses.
     */
    val fromAddressLatLng: LatLng?
        get() {
            return booking?.fromAddressLatLng ?: searchBestOfferRequest?.pickupAddress?.latLng
        }

    val toAddressLatLng: LatLng?
        get() {
            return booking?.toAddressLatLng ?: searchBestOfferRequest?.destinationAddress?.latLng
        }

    val via1AddressLatLng: LatLng?
        get() {
            return booking?.via1AddressLatLng ?: searchBestOfferRequest?.via1Address?.latLng
        }

    val via2AddressLatLng: LatLng?
        get() {
            return booking?.via2AddressLatLng ?: searchBestOfferRequest?.via2Address?.latLng
        }

    /**
     * Uses the same test as isPlacingBooking.
     */
    fun isActive(): Boolean {
        return booking != null || searchBestOfferRequest != null
    }

    fun isPlacingBooking(): Boolean {
        return searchBestOfferRequest != null || booking != null
    }

    fun isTravelAccount(): Boolean {
        return booking != null && booking!!.isTravelAccount
    }

    /**
     * Can run again from a retry. The current flags are applied, any older search is cancelled,
     * and the result arrives at handle(SearchBestOffer).
     */
    fun placeBooking() {
        // A local copy lets the nullable property be smart-cast.
        val searchBestOfferRequest = searchBestOfferRequest

        if (searchBestOfferRequest != null) {
            searchBestOfferRequest.detectDuplicateBookings = detectDuplicateBookings
            searchBestOfferRequest.forceNonSpecific = forceNonSpecific

            errorMessage = null

            searchBestOfferTask?.cancel()
            searchBestOfferTask = SearchBestOffer.perform(searchBestOfferRequest)

            setStatus(BookingState.Searching)
        } else {
            // Without a request, for example after clear, nothing is searched and the UI is told
            // there is no booking.
            setStatus(BookingState.NoBooking)
        }
    }

    /**
     * Must be called before an offer succeeds for these values to be used instead of the display
     * size.
     */
    fun setBrowserSize(height: Int, width: Int) {
        this.browserHeight = height
        this.browserWidth = width
    }

    fun startPlaceBooking() {
        // The guard keeps this object registered only once when the flow is restarted.
        if (!Bus.isRegisteredSubscriber(this)) {
            Bus.registerSubscriber(this)
        }

        CheckSearchBestOfferCache.clear()

        searchBestOfferRequest = SearchBestOfferRequest(
            searchType = SearchBestOffer.SearchType.Booking,
            loyaltyCardNumber = BookingController.promoCode,
            useLoyalty = BookingController.useReward,
            usePromo = BookingController.hasPromoCode(),
            cv2 = BookingController.cv2,
        ).also {
            // The UI-facing flags start from the request's own defaults, so the first placeBooking
            // copies them back unchanged.
            detectDuplicateBookings = it.detectDuplicateBookings
            forceNonSpecific = it.forceNonSpecific
        }

        // Start the search after a short delay.
        placeBookingTimer?.cancel()
        // The state is set to Searching right away, so the UI shows searching during this 1250 ms
        // wait.
        placeBookingTimer = Timer.schedule(1250L) {
            placeBooking()
        }

        setStatus(BookingState.Searching)
    }

    private fun searchOfferSuccess(result: SearchBestOffer) {
        // An offerId above 0 marks a usable offer. An offerId of 0 or less is treated like a
        // failed search. A null payload throws here.
        if (result.payload!!.offerId > 0) {
            successfulOfferResult(result)
        } else {
            searchOfferError(result)
        }
    }

    private fun searchOfferError(result: SearchBestOffer) {
        // A missing payload counts as not available, which leads to CantBookAtm.
        carUnavailableError(
            result.payload?.isAvailable ?: false,
            ErrorUtility.getErrorMessage(result.payload)
        )
    }

    /**
     * The browser size is not null here, because successfulOfferResult fills it before this is
     * called on either of its paths. The callback maps the task's state in the same way as
     * handle(AppConfirmOffer).
     */
    private fun confirmOffer(result: SearchBestOffer) {
        searchConfirmBestOfferTask?.cancel()

        val fullName = ProfileController.fullName
        val telephone = ProfileController.telephone

        searchConfirmBestOfferTask = AppConfirmOffer.perform(
            searchOfferResult = result,
            fullName = fullName,
            telephone = telephone,
            height = browserHeight!!,
            width = browserWidth!!,
        ) {
            when (it.state) {
                Tasks.State.SUCCESS ->
                    confirmOfferSuccess(it)

                Tasks.State.FAILED ->
                    confirmOfferError(it)

                Tasks.State.TIMEOUT ->
                    setStatus(BookingState.TimeoutTransactionStatus)

                else -> {}
            }
        }
    }

    private fun successfulOfferResult(result: SearchBestOffer) {
        // The display metrics are used only when setBrowserSize was never called.
        if (browserHeight == null || browserWidth == null) {
            val dm = ApplicationInstance.context.resources.displayMetrics
            browserHeight = dm.heightPixels
            browserWidth = dm.widthPixels
        }

        showDeferredWarning = result.showDeferredWarning
        // When the dialog is shown, confirmation waits for the user. Continue turns the dialog off
        // for later bookings and then confirms. Cancel only sets NoBooking.
        if (showDeferredWarning) {
            formattedPreAuthPrice = result.formattedPreAuthPrice
            if (PreferencesController.showDeferredWarningDialog) {
                EVENT_UI_SHOW_MESSAGE_DIALOG(
                    titleText = ApplicationInstance.context.getString(R.string.pre_authorisation_title, formattedPreAuthPrice),
                    bodyText = ApplicationInstance.context.getString(R.string.pre_authorisation_message),
                    dialogStyle = CustomMessageDialogFragment.DialogStyle.TWO_ICON,
                    theme = CustomMessageDialogFragment.DialogTheme.DARK,
                    onContinue = {
                        PreferencesController.showDeferredWarningDialog = false
                        confirmOffer(result)
                    },
                    onCancel = { setStatus(BookingState.NoBooking) },
                )

                return
            }
        }

        confirmOffer(result)
    }

    /**
     * The message is cleared so the UI has no specific error text to show with CantBookAtm.
     */
    private fun errorBooking() {
        errorMessage = null
        setStatus(BookingState.CantBookAtm)
    }

    private fun errorMessageBooking(confirm: AppConfirmOfferResult) {
        errorMessage = ErrorUtility.getErrorMessage(confirm)
        setStatus(BookingState.CantBookAtm)
    }

    /**
     * The first matching flag wins. For example, a payload marked both duplicate and 3-D Secure
     * gives DuplicateBooking. A null payload falls through to errorBooking.
     */
    private fun confirmOfferError(confirm: AppConfirmOffer) {
        if (confirm.payload != null && confirm.payload!!.isCarUnavailable) {
            // isAvailable is passed as true, so UpdateTimeWaiting is still possible when the
            // request and settings allow it.
            carUnavailableError(true, ErrorMessage(messageString = ApplicationInstance.context.getString(R.string.nocarsavailable_screen_no_cars_available)))
        } else if (confirm.payload != null && confirm.payload!!.isIncorrectPassword) {
            setStatus(BookingState.IncorrectPassword)
        } else if (confirm.payload != null && confirm.payload!!.isDuplicateBooking) {
            setStatus(BookingState.DuplicateBooking)
        } else if (confirm.payload != null && confirm.payload!!.isAppInitiatedPurchase) {
            appInitiatedPurchase(confirm)
        } else if (confirm.payload != null && confirm.payload!!.is3DSecure) {
            threeDSPurchase(confirm.payload!!)
        } else if (confirm.payload != null && confirm.payload!!.isError()) {
            errorMessageBooking(confirm.payload!!)
        } else {
            errorBooking()
        }
    }

    private fun confirmOfferSuccess(confirm: AppConfirmOffer) {
        booking = confirm.payload!!.content
        bookingListController.addBooking(booking!!)
        bookingPlaced()
    }

    /**
     * Every state change made through this method notifies the listeners.
     */
    private fun setStatus(status: BookingState) {
        state = status

        EVENT_PLACE_BOOKING_STATE()
    }

    /**
     * Stops the turbo event cycle and the timers, so polling ends. The parameter shadows the
     * field, which is why the field is qualified here.
     */
    private fun showBookingConfirmed(isBookingConfirmation: Boolean) {
        EventController.stopTurboEventsCycle()
        cancelTimers()
        this@PlaceBookingController.isBookingConfirmation = isBookingConfirmation
        setStatus(BookingState.BookingConfirmed)
    }

    /**
     * The booking is listed before the 3-D Secure page opens. A failed payment removes it again in
     * the EVENT_PAYMENT_STATE handler.
     */
    private fun threeDSPurchase(payload: AppConfirmOfferResult) {
        booking = payload.content
        bookingListController.addBooking(booking!!)
        PaymentController.startThreeDSecurePurchase(payload, PaymentController.PaymentMode.PayAtStart)
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun handle(event: EVENT_INITIALISE) {
        clear()
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun handle(event: EVENT_LOG_OUT) {
        clear()
    }

    @Subscribe
    fun handle(response: SearchBestOffer) {
        // Searches that are not of the booking kind are ignored. FAILED and TIMEOUT take the same
        // error path.
        if (response.isBooking) {
            when (response.state) {
                Tasks.State.SUCCESS ->
                    searchOfferSuccess(response)

                Tasks.State.FAILED, Tasks.State.TIMEOUT ->
                    searchOfferError(response)

                else -> {}
            }
        }
    }

    @Subscribe
    fun handle(response: AppConfirmOffer) {
        when (response.state) {
            Tasks.State.SUCCESS ->
                confirmOfferSuccess(response)

            Tasks.State.FAILED ->
                confirmOfferError(response)

            Tasks.State.TIMEOUT ->
                setStatus(BookingState.TimeoutTransactionStatus)

            else -> {}
        }
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_STATE) {
        // Payment events are ignored when no search request or booking exists.
        if (!isPlacingBooking()) {
            return
        }

        // TransactionAccepted runs bookingPlaced inside also, which sets BookingPlaced and
        // notifies once. The assignment and event below then repeat it, so listeners see
        // BookingPlaced twice.
        state = when (event.state) {
            null -> BookingState.NoBooking
            PaymentController.PaymentState.TimeoutTransactionStatus -> BookingState.TimeoutTransactionStatus
            // A failed payment takes the listed booking out of the list again, but booking itself
            // stays set.
            PaymentController.PaymentState.FailedTransaction -> BookingState.FailedTransaction.also { booking?.let { bookingListController.removeBooking(it) } }
            PaymentController.PaymentState.ThreeDSecurePage -> BookingState.ThreeDSecurePage
            PaymentController.PaymentState.PageLoadStarted -> BookingState.PageLoadStarted
            PaymentController.PaymentState.PageLoadFinished -> BookingState.PageLoadFinished
            PaymentController.PaymentState.CheckingTransactionStatus -> BookingState.CheckingTransactionStatus
            PaymentController.PaymentState.CheckingPayPalTransactionStatus -> BookingState.CheckingPayPalTransactionStatus
            PaymentController.PaymentState.AppInitiatedPurchaseInProgress -> BookingState.AppInitiatedPurchaseInProgress
            PaymentController.PaymentState.AppInitiatedPurchase -> BookingState.AppInitiatedPurchase
            PaymentController.PaymentState.Idle -> BookingState.NoBooking
            PaymentController.PaymentState.TransactionAccepted -> BookingState.BookingPlaced.also { bookingPlaced() }
        }

        EVENT_PLACE_BOOKING_STATE()
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        // Only replies for the current booking are used, and the stored booking is replaced with
        // the fresh copy before it is checked.
        if (booking != null && bookingId == event.booking.bookingId) {
            booking = event.booking
            checkBookingSuccess(event.booking)
        }
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_ERROR) {
        if (booking != null && bookingId == event.bookingId) {
            // An error is treated like an empty reply, so the check is retried after the long
            // delay.
            checkBookingSuccess(null)
        }
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        // During payment checks or confirmation, a matching user event message asks for a status
        // check at once, in addition to any timer already scheduled.
        if (booking != null && eventStatusArray.contains(state) && bookingId == event.event.bookingId) {
            bookingListController.sendCheckBookingStatus(bookingId)
        }
    }
}
