/*
 * Drives the booking summary screen: it reads the live booking held by BookingController and turns
 * it into LiveData values for the fragment to observe, such as quote, ETA, payment, loyalty,
 * wobble flags and marker placement. It also routes taps to PresentationController navigation or
 * BookingController actions. onCreate posts the initial values and starts collecting
 * addressController.onBookingUpdate; onStart configures the map, searches offers and starts the
 * wobble re-checks; onStop stops them. EventBus handlers and the booking-update flow both end in
 * handleBookingUpdate, which recomputes every derived value from BookingController. Marker labels
 * take a round trip: onGlobalLayout stores label sizes, setupMarkerPoints computes offsets and
 * requests screen positions, and the EVENT_SCREEN_POSITION handler merges both into archPosition.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.RebookController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.changeRadiusToCorner
import com.ralvirex.premiumapp3.utils.getDpToPx
import com.ralvirex.premiumapp3.utils.getRadiusToCorner
import com.ralvirex.premiumapp3.utils.getText
import com.ralvirex.premiumapp3.utils.isToday
import com.ralvirex.premiumapp3.utils.post
import com.ralvirex.premiumapp3.utils.toLocation
import com.google.android.gms.maps.model.LatLngBounds
import com.mikepenz.iconics.typeface.IIcon
import java.util.Calendar
import java.util.TimerTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

/**
 * Holds almost no booking data of its own; each value is recomputed from BookingController,
 * VehicleController and the settings and wallet controllers whenever an update arrives.
 */
class BookingViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    companion object {
        /**
         * Delay handed to Timer.schedule before a wobbling icon re-checks whether it should keep
         * wobbling.
         */
        private const val WOBBLE_INTERVAL = 8000L
        /**
         * Lower bound for the centre-to-corner radius reported by getRadiusToCorner; smaller
         * bounds, such as a single point with radius 0, are widened to it before the map is
         * fitted.
         */
        private const val MINIMUM_RADIUS = 100
    }

    /**
     * Index of the selected vehicle in the user-ordered list. It is copied into the page of every
     * QuoteState and DestinationState, so observers can tell which slider page a value belongs to.
     */
    private var currentPage: Int = 0
    /**
     * Pending payment re-check; replaced on each reschedule and cancelled when the payment wobble
     * stops or in onStop.
     */
    private var wobblePaymentTimer: TimerTask? = null
    private var wobbleDateTimer: TimerTask? = null
    /**
     * True between onStart and onStop; the scheduled wobble callbacks check it so a timer firing
     * after onStop does nothing.
     */
    private var isStarted = false
    /**
     * The collector of addressController.onBookingUpdate; onCreate cancels the previous one first
     * so a repeated onCreate never leaves two collectors running.
     */
    private var bookingUpdateJob: Job? = null

    private val walletController: WalletController by inject()
    /**
     * Taken from Bootstrap's address scope; it supplies the booking-update flow and the cached GPS
     * pickup used when backing out.
     */
    private val addressController: AddressController by Bootstrap.inject(Bootstrap.ADDRESS_SCOPE)
    /**
     * Taken from the rebook scope, which onClosedClicked closes; onBackClicked reads its bookingId
     * to return to tracking.
     */
    private val rebookController: RebookController by Bootstrap.inject(Bootstrap.REBOOK_SCOPE)

    override val className: String = "BookingFragment"
    override val screenName: () -> String = { "Summary" }
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
 
    /**
     * Payment and date wobble flags are driven by the same getWobbleType result, so for a given
     * booking state only one of them is set true.
     */
    val wobblePaymentIcon = MutableLiveData<Boolean>()
    val wobbleDateIcon = MutableLiveData<Boolean>()
    /**
     * Set true when the map reports a move and false whenever the map is refitted to the journey;
     * onResume refits only while it is not true.
     */
    val showMyLocation = MutableLiveData<Boolean>()
    /**
     * Same condition as the first Payment case of getWobbleType: the wallet is empty while payment
     * methods are loaded and cards are enabled.
     */
    val showCardRequired = MutableLiveData<Boolean>()
    val showPickupMarker = MutableLiveData<Boolean>()
    val showDropOffMarker = MutableLiveData<Boolean>()
    val markerPickupType = MutableLiveData<PickupType>()
    val loyaltyUI = MutableLiveData<LoyaltyUI>()
    /**
     * First is BookingController.canBook(), second the button label from getPlaceBookingText.
     */
    val placeBookingUI = MutableLiveData<Pair<Boolean, CharSequence>>()
    /**
     * First is whether prebooking is allowed for the current payment type; the icon is always the
     * calendar.
     */
    val dateButtonUI = MutableLiveData<Pair<Boolean, IIcon>>()
    val paymentUI = MutableLiveData<PaymentUI>()
    /**
     * Number of minutes as text and the singular or plural minutes label; it is posted only when
     * an ETA exists, so it otherwise keeps its last value.
     */
    val etaUI = MutableLiveData<Pair<String, String>>()
    val carSliderCurrentItem = MutableLiveData<Int>()
    /**
     * True while vehicle specifications for a travel account are being fetched or payment methods
     * are not yet loaded; cleared by the success, error and payment-update handlers.
     */
    val carSliderLoading = MutableLiveData<Boolean>()
    val topFrameBottomPadding = MutableLiveData<Int>()
    /**
     * Set once per onCreate, to half the root width capped at 200 dp.
     */
    val pickupMarkerMaxWidth = MutableLiveData<Int>()
    val pickupMarkerText = MutableLiveData<String>()
    val destinationMarkerText = MutableLiveData<String>()
    val archPosition = MutableLiveData<ArchPosition>()
    /**
     * Posted only when setQuoteState computes a non-null state, so a null result keeps the
     * previous quote on screen; several branches read the current value to decide.
     */
    val quoteState = MutableLiveData<QuoteState>()
    val destinationState = MutableLiveData<DestinationState>()
    /**
     * Fired from the vehicle bitmap event.
     */
    val bitmapLoaded = SingleObserverConsumableLiveData<Unit>()

    /**
     * True until the first visible global layout with a booking, which sets the label width and
     * fits the map; onCreate resets it.
     */
    private var initialMarkerSetup = true
    /**
     * Width and height of the address label views from the last layout, fed to getXY; (0, 0) until
     * onGlobalLayout runs.
     */
    private var pickupMarkerSize: Pair<Int, Int> = Pair(0, 0)
    private var destinationMarkerSize: Pair<Int, Int> = Pair(0, 0)
    private var rootWidth = 0
    /**
     * Offsets of the address labels relative to their markers, computed in setupMarkerPoints and
     * passed on in archPosition; null until the first computation.
     */
    private var pickupAddressPoint: Point? = null
    private var destinationAddressPoint: Point? = null

    /**
     * Refits the map to the journey on resume unless the user has moved the map, so a manual pan
     * survives returning to the screen.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<BaseViewModel>.onResume(owner)
        if (showMyLocation.value != true) {
            onCenterOnIconsClicked()
        }
    }

    /**
     * Posts the screen's starting values straight from BookingController, so the UI does not wait
     * for the first booking update.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super<BaseViewModel>.onCreate(owner)
        initialMarkerSetup = true
        // Starts on the vehicle BookingController already holds, keeping the slider and the
        // booking in sync.
        currentPage = BookingController.vehicleSpecificationIndex
        post(showMyLocation, false)
        post(placeBookingUI, BookingController.canBook() to getPlaceBookingText())
        post(dateButtonUI, settingsController.allowPrebooking(BookingController.paymentMethodType) to RalvirexIcons.Icon.aci_calendar)
        setLoyaltyUI()
        post(carSliderCurrentItem, currentPage)
        post(showCardRequired, BookingController.isWalletEmpty && walletController.getPaymentMethods() != null && walletController.isCardEnabled())
        // A travel account whose vehicle specifications VehicleController does not yet hold
        // triggers a fetch; the result events clear carSliderLoading.
        val differentAccount = isDifferentAccount()
        if (differentAccount) {
            VehicleController.getCapVehicleSpecifications(BookingController.paymentMethodId)
        }
        // Loading stays on while that fetch is pending or while the wallet has not produced
        // payment methods (getPaymentMethods() is null).
        post(carSliderLoading, differentAccount || walletController.getPaymentMethods() == null)
        setPaymentIcon()

        bookingUpdateJob?.cancel()
        // collectLatest runs the full refresh for each emission of the flow; the job lives in
        // viewModelScope and is replaced on the next onCreate.
        bookingUpdateJob = viewModelScope.launch {
            addressController.onBookingUpdate.collectLatest { handleBookingUpdate() }
        }
    }

    /**
     * Puts the map into the confirmed-journey state and shows it, then starts an offer search
     * whose results are expected to come back as booking updates.
     */
    override fun onStart(owner: LifecycleOwner) {
        super<BaseViewModel>.onStart(owner)
        EVENT_MAP_CONFIG(MapViewModel.STATE.CONFIRMED_JOURNEY)
        EVENT_SHOW_MAP(true, true)
        EVENT_SHOW_NAVIGATION_FAB(true, BookingController.isRebook)
        EVENT_SET_ACTION_BAR_TITLE()
        post(showPickupMarker, false)
        post(showDropOffMarker, false)

        BookingController.searchOffers()

        if (settingsController.isLoyaltyEnabled) {
            LoyaltyController.getLoyaltyCardTransactions()
        }
        // isStarted is set before the wobble setters run, so the re-checks they schedule are
        // allowed to fire.
        isStarted = true
        setPaymentWobble()
        setDateWobble()
    }

    /**
     * Pending wobble re-checks stop here, a re-check already running included; onStart restarts
     * them through setPaymentWobble and setDateWobble.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        isStarted = false
        wobblePaymentTimer?.cancel()
        wobbleDateTimer?.cancel()
    }

    /**
     * Called on each layout pass of the screen; it does nothing until a booking exists and the
     * view is visible, and the work is moved onto viewModelScope.
     */
    fun onGlobalLayout(
        isVisible: Boolean,
        pickupMarkerSize: Pair<Int, Int>,
        destinationMarkerSize: Pair<Int, Int>,
        bottomSheetHeight: Int,
        rootWidth: Int
    ) {
        if (BookingController.hasBooking() && isVisible) {
            viewModelScope.launch {
                this@BookingViewModel.pickupMarkerSize = pickupMarkerSize
                this@BookingViewModel.destinationMarkerSize = destinationMarkerSize
                this@BookingViewModel.rootWidth = rootWidth
                post(topFrameBottomPadding, bottomSheetHeight)
                // Pads the map from the top inset and from the bottom sheet minus 15 dp, for
                // example a 600 px sheet at density 2 gives 600 - 30 = 570 px.
                EVENT_UI_UPDATE_MAP_PADDING(0, presentationController.topInset, 0, bottomSheetHeight - getDpToPx(15))
                // Marker offsets are recomputed on every qualifying layout because label sizes can
                // change with the address text.
                setupMarkerPoints()
                if (initialMarkerSetup) {
                    initialMarkerSetup = false
                    // For example, a root 1080 px wide at density 3 gives min(540, 600) = 540 px.
                    post(pickupMarkerMaxWidth, (rootWidth / 2).coerceAtMost(getDpToPx(200)))
                    onCenterOnIconsClicked()
                }
            }
        }
    }

    /**
     * The guards run in order: the feature must be enabled, a destination must exist, and the
     * payment must not be an account. Only then does it open the promo-and-reward choice, promo
     * only, or reward only.
     */
    fun onLoyaltyClicked() {
        if (!settingsController.isPromotionEnabled && !settingsController.isLoyaltyEnabled) {
            return
        }
        if (!BookingController.hasDestination()) {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = R.string.booking_details_screen_title,
                message = R.string.booking_screen_dialogue_promotions_no_destination,
                okButton = R.string.booking_screen_dialogue_ok,
                style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
            )
            return
        }
        if (BookingController.paymentMethodType.isAccount) {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = R.string.booking_details_screen_title,
                message = R.string.booking_screen_dialog_promotions_invalid_accounts,
                okButton = R.string.booking_screen_dialogue_ok,
                style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
            )
            return
        }
        if (BookingController.isPromoAllowed && BookingController.isRewardAllowed) {
            logAction("PromoReward")
            presentationController.showPromoChoiceFragment()
        } else if (BookingController.isPromoAllowed) {
            logAction("Promo")
            presentationController.showPromotionFragment()
        } else {
            logAction("Reward")
            presentationController.showApplyRewardFragment()
        }
    }

    /**
     * With vias present, both markers open the full via editor with all four stops; otherwise only
     * the drop-off address is edited.
     */
    fun onDestinationClicked() {
        logAction("DestinationMarker")
        viewModelScope.launch {
            if (BookingController.hasVias()) {
                presentationController.showAddViaFragment(
                    BookingController.pickup,
                    BookingController.via1,
                    BookingController.via2,
                    BookingController.destination
                )
            } else {
                presentationController.showUpdateAddressFragment(BookingContent.StageType.DROP_OFF)
            }
        }
    }

    fun onNoteClicked() {
        logAction("Note")
        presentationController.showDriverNoteFragment()
    }

    /**
     * The tapped view is passed through to the vehicle details screen.
     */
    fun onVehicleClicked(v: View?) {
        logAction("BreakdownBox")
        viewModelScope.launch {
            presentationController.showVehicleDetailsFragment(v)
        }
    }

    /**
     * Fits the map to every known stop (pickup, both vias and destination, skipping null ones) and
     * clears showMyLocation so onResume will refit later.
     */
    fun onCenterOnIconsClicked() {
        if (!BookingController.hasBooking()) {
            return
        }
        val bounds = LatLngBounds.builder().apply {
            BookingController.pickupLatLng?.let(this::include)
            BookingController.via1LatLng?.let(this::include)
            BookingController.via2LatLng?.let(this::include)
            BookingController.destinationLatLng?.let(this::include)
        }.build()

        // For example, pickup and destination at the same spot give radius 0, which is below 100,
        // so the bounds are widened to MINIMUM_RADIUS.
        val result = if (bounds.getRadiusToCorner() < MINIMUM_RADIUS) bounds.changeRadiusToCorner(MINIMUM_RADIUS) else bounds
        post(showMyLocation, false)
        // The bounds corners are sent with a 96 dp value as the third argument.
        EVENT_MAP_BOUNDS_UPDATED(result.northeast, result.southwest, getDpToPx(96))
    }

    /**
     * Mirrors onDestinationClicked: without vias only the pickup is edited, otherwise the via
     * editor opens.
     */
    fun onPickupClicked() {
        logAction("PickupMarker")
        viewModelScope.launch {
            if (!BookingController.hasVias()) {
                presentationController.showUpdateAddressFragment(BookingContent.StageType.PICKUP)
            } else {
                presentationController.showAddViaFragment(
                    BookingController.pickup,
                    BookingController.via1,
                    BookingController.via2,
                    BookingController.destination
                )
            }
        }
    }

    /**
     * An INVALID payment type stops the booking with a dialog. Otherwise the chosen vehicle is
     * saved as the preferred one and cv2 is reset before BookingController confirms pickup and
     * destination.
     */
    fun onPlaceBookingClicked() {
        logAction("Book")
        if (BookingController.paymentMethodType === PaymentMethod.PaymentType.INVALID) {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = R.string.booking_details_screen_title,
                message = R.string.booking_screen_invalid_payment,
                okButton = R.string.booking_screen_dialogue_box_close,
                style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
            )
            return
        }
        PreferencesController.setLastSelectedVehiclePreference(BookingController.vehicleSpecification)
        BookingController.cv2 = ""
        BookingController.confirmPickupAndDestination()
    }

    /**
     * Ignored while the screen is not visible. Otherwise the booking is cleared and the rebook
     * scope closed before returning home, so the home screen starts without a booking.
     */
    fun onClosedClicked(isVisible: Boolean) {
        if (!isVisible) {
            return
        }
        logAction(AnalyticsController.ACTION.CLOSE)
        viewModelScope.launch {
            BookingController.clear()
            Bootstrap.close(Bootstrap.REBOOK_SCOPE)
            presentationController.popToHomeFragment()
        }
    }

    /**
     * Choice of target: the rebook pickup choice screen, then the tracking screen of the rebooked
     * booking, else home. Only the home path clears the booking, and it restores the cached GPS
     * pickup when one exists.
     */
    fun onBackClicked(isVisible: Boolean) {
        if (!isVisible) {
            return
        }
        logAction(AnalyticsController.ACTION.BACK)
        viewModelScope.launch {
            when {
                BookingController.isRebookPickupChoice -> presentationController.popToPickupChoiceFragment()
                BookingController.isRebook -> presentationController.popToTrackingFragment(rebookController.bookingId, true)
                else -> {
                    BookingController.clear()
                    addressController.cachedGPSPickup?.let { BookingController.pickup = it }
                    presentationController.popToHomeFragment()
                }
            }
        }
    }

    fun onPaymentRequiredClicked() {
        logAction("AddCard")
        viewModelScope.launch {
            presentationController.showAddCard(PresentationController.UseCase.AddCard)
        }
    }

    /**
     * vehicleIndex must be a valid index into userOrderedVehicleSpecifications. The selection
     * changes only once the pager is idle or settling on a vehicle other than the booked one, so
     * drag states and repeats leave it alone; the action is logged on every call.
     */
    fun onPageScrollStateChanged(state: Int, vehicleIndex: Int) {
        logAction("ChangeCar")
        viewModelScope.launch {
            val vehicleSpecification = settingsController.userOrderedVehicleSpecifications[vehicleIndex]
            if ((state == ViewPager2.SCROLL_STATE_IDLE || state == ViewPager2.SCROLL_STATE_SETTLING) &&
                BookingController.vehicleSpecification != vehicleSpecification.id) {
                currentPage = vehicleIndex
                post(placeBookingUI, BookingController.canBook() to getPlaceBookingText())
                post(carSliderCurrentItem, currentPage)
                BookingController.vehicleSpecification = vehicleSpecification.id
            }
        }
    }

    fun onPaymentClicked() {
        logAction("Wallet")
        viewModelScope.launch {
            // The payment picker is told whether cash and account methods may be offered for this
            // booking.
            presentationController.showSelectPayment(BookingController.allowCash(), BookingController.allowAccount())
        }
    }

    fun onTimeClicked() {
        logAction("Time")
        viewModelScope.launch {
            presentationController.showPickUpTime(PresentationController.UseCase.SelectPickupFromBooking)
        }
    }

    /**
     * bearingTo returns -180 to 180 degrees, and adding 360 then taking the remainder maps it to 0
     * to 360, for example -90 becomes 270. Bearings below 180 put the pickup label on RIGHT
     * gravity and the destination on LEFT. Northward bearings (below 90 or above 270) put the
     * pickup at BOTTOM and the destination at TOP, so the two labels always take opposite
     * gravities. The !! calls throw if either coordinate is null.
     */
    @SuppressLint("RtlHardcoded")
    private fun setupMarkerPoints() {
        if (!BookingController.hasBooking()) {
            return
        }
        val locationBearing = toLocation(BookingController.pickupLatLng!!).bearingTo(toLocation(BookingController.destinationLatLng!!))
        val bearing = ((locationBearing + 360f) % 360f)

        var gravityHorizontal = Gravity.LEFT
        var inverseGravityHorizontal = Gravity.RIGHT

        if (bearing < 180.0f) {
            gravityHorizontal = Gravity.RIGHT
            inverseGravityHorizontal = Gravity.LEFT
        }

        val gravityPickup: Int
        val gravityDestination: Int
        if (bearing < 90f || bearing > 270f) {
            // Destination lies more north than south of the pickup
            gravityPickup = gravityHorizontal or Gravity.BOTTOM
            gravityDestination = inverseGravityHorizontal or Gravity.TOP
        } else {
            gravityPickup = gravityHorizontal or Gravity.TOP
            gravityDestination = inverseGravityHorizontal or Gravity.BOTTOM
        }
        // The offsets are kept in fields because the matching screen positions arrive later
        // through the EVENT_SCREEN_POSITION handler.
        pickupAddressPoint = getXY(pickupMarkerSize, gravityPickup)
        destinationAddressPoint = getXY(destinationMarkerSize, gravityDestination)
        EVENT_GET_SCREEN_POSITION()
    }

    /**
     * Offset of an address label from its marker, treating the marker as a 40 dp square. TOP gives
     * y = -h/2 - textHeight and BOTTOM gives y = h/2; LEFT gives x = w/2 - textWidth + 8 dp and
     * RIGHT gives x = -w/2 - 8 dp. For example, if 40 dp is 80 px and the label is 200x40 px,
     * TOP|LEFT gives (-144, -80). Any other gravity component leaves that coordinate at 0, and a
     * null size returns (0, 0).
     */
    @SuppressLint("RtlHardcoded")
    private fun getXY(markerAddress: Pair<Int, Int>?, gravity: Int): Point {
        if (markerAddress == null) {
            return Point(0, 0)
        }
        val markerOffset = Point()
        val markerSize = 40
        val markerWidth = getDpToPx(markerSize)
        val markerHeight = getDpToPx(markerSize)
        val markerWidthBy2 = markerWidth / 2
        val markerHeightBy2 = markerHeight / 2
        val textViewWidth = markerAddress.first
        val textViewHeight = markerAddress.second
        val addressTextOffset = 8

        when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> markerOffset.set(markerOffset.x, -markerHeightBy2 - textViewHeight)
            Gravity.BOTTOM -> markerOffset.set(markerOffset.x, -markerHeightBy2 + markerHeight)
            else -> 0
        }
        when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> markerOffset.set(-markerWidthBy2 + markerWidth - textViewWidth + getDpToPx(addressTextOffset), markerOffset.y)
            Gravity.RIGHT -> markerOffset.set(-markerWidthBy2 - getDpToPx(addressTextOffset), markerOffset.y)
            else -> 0
        }
        return markerOffset
    }

    /**
     * EventBus calls this on the posting thread by default; launching on viewModelScope moves the
     * refresh onto the main dispatcher.
     */
    @Subscribe
    fun handle(event: EVENT_BOOKING_UPDATE) {
        viewModelScope.launch {
            handleBookingUpdate()
        }
    }

    /**
     * The central refresh. If the booking is gone the screen returns home. Otherwise every derived
     * value is recomputed from BookingController; pickup and destination must be non-null here
     * because of the !! calls.
     */
    private fun handleBookingUpdate() {
        if (!BookingController.hasBooking()) {
            presentationController.popToHomeFragment()
            return
        }
        post(placeBookingUI, BookingController.canBook() to getPlaceBookingText())
        post(pickupMarkerText, BookingController.pickup!!.displayAddress)
        post(destinationMarkerText, BookingController.destination!!.displayAddress)
        post(showCardRequired, BookingController.isWalletEmpty && walletController.getPaymentMethods() != null && walletController.isCardEnabled())
        post(dateButtonUI, settingsController.allowPrebooking(BookingController.paymentMethodType) to RalvirexIcons.Icon.aci_calendar)
        post(showPickupMarker, true)
        post(showDropOffMarker, true)
        // One-shot messages are shown before the quote and markers are recomputed; the dialogs
        // clear their sources so they do not repeat on the next update.
        showWarningDialogs()
        setQuoteState()
        setPaymentIcon()
        setLoyaltyUI()
        setPickupMarkerIcon()
        setPaymentWobble()
        setDateWobble()
    }

    /**
     * Merges the screen locations reported for the stops with the label offsets from the last
     * setupMarkerPoints run; the offsets are null if no layout has computed them yet.
     */
    @Subscribe
    fun handle(event: EVENT_SCREEN_POSITION) {
        viewModelScope.launch {
            post(
                archPosition, ArchPosition(
                    event.pickupScreenLocation,
                    event.via1ScreenLocation,
                    event.via2ScreenLocation,
                    event.destinationScreenLocation,
                    pickupAddressPoint,
                    destinationAddressPoint
                )
            )
        }
    }

    /**
     * Any map movement marks the view as user-positioned, which stops onResume from refitting
     * until the map is fitted again.
     */
    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) {
        viewModelScope.launch {
            post(showMyLocation, true)
        }
    }

    @Subscribe
    fun handle(event: EVENT_VEHICLE_BITMAP_LOADED) {
        viewModelScope.launch {
            post(bitmapLoaded)
        }
    }

    /**
     * Payment changes can alter the wobble, the travel-account specification fetch, card-required
     * state, prebooking and the payment label, so all of these are refreshed.
     */
    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        viewModelScope.launch {
            setPaymentWobble()

            // For a travel account whose specifications are already held, the loading flag is
            // cleared here as well.
            if (isDifferentAccount()) {
                VehicleController.getCapVehicleSpecifications(BookingController.paymentMethodId)
            } else {
                post(carSliderLoading, false)
            }
            post(showCardRequired, (BookingController.isWalletEmpty && walletController.getPaymentMethods() != null && walletController.isCardEnabled()))
            post(dateButtonUI, settingsController.allowPrebooking(BookingController.paymentMethodType) to RalvirexIcons.Icon.aci_calendar)
            setPaymentIcon()
        }
    }

    /**
     * A newly set address refits the map to the updated stops.
     */
    @Subscribe
    fun handle(event: EVENT_ADDRESS_SET) {
        viewModelScope.launch {
            onCenterOnIconsClicked()
        }
    }

    /**
     * Success and error both end loading, so the slider spinner stops whatever the fetch outcome.
     */
    @Subscribe
    fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS) {
        viewModelScope.launch {
            post(carSliderLoading, false)
        }
    }

    @Subscribe
    fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR) {
        viewModelScope.launch {
            post(carSliderLoading, false)
        }
    }

    /**
     * Refreshes the destination ETA and then shows the price when the wallet allows a quote, or a
     * not-applicable message that keeps the ETA visible. displayPrice must be non-null when a
     * price is shown.
     */
    private fun goodQuote(showQuote: Boolean): QuoteState {
        setDestinationEta()
        return if (showQuote) {
            QuoteAmount(currentPage, BookingController.isFixedPrice, BookingController.quoteCurrency, BookingController.displayPrice!!, BookingController.useReward)
        } else {
            QuoteFailed(currentPage, PaymentUtility.getQuoteNotApplicableText(BookingController.paymentMethodType), showEta = true)
        }
    }

    /**
     * While a quote is being calculated, loading is shown only if no price is on screen yet. If a
     * price is already shown it returns null, so the old price stays until a new one arrives, and
     * the destination ETA is not refreshed in that case. When quotes are hidden it returns the
     * not-applicable message instead.
     */
    private fun calculatingQuote(showQuote: Boolean): QuoteState? {
        return when {
            showQuote && quoteState.value !is QuoteAmount -> {
                setDestinationEta()
                QuoteLoading(currentPage, BookingController.hasLoyalty())
            }
            showQuote -> null
            else -> {
                setDestinationEta()
                QuoteFailed(currentPage, PaymentUtility.getQuoteNotApplicableText(BookingController.paymentMethodType), showEta = true)
            }
        }
    }

    /**
     * The first matching case wins. ASAP that settings forbid (with a flight-specific message
     * first), then an invalid payment with an empty wallet, then a valid and available payment
     * where the ETA is missing, then a generic invalid payment. For example, an ASAP booking with
     * a valid card and prebooking allowed gives eta_unavailable with try_prebook.
     */
    private fun invalidQuote(): QuoteState {
        val paymentMethod = BookingController.getPaymentMethod()
        val isAsapAndDoesNotAllow = BookingController.isAsapBooking && !settingsController.allowAsap()
        return when {
            isAsapAndDoesNotAllow && BookingController.isPickupFlight -> QuoteFailed(currentPage, getString(R.string.no_asap_for_flight_booking_title), getString(R.string.no_asap_for_flight_booking_sub_text))
            isAsapAndDoesNotAllow -> QuoteFailed(
                currentPage,
                text = getString(R.string.no_asap_for_booking),
                subText = ""
            )
            !paymentMethod.isValid && BookingController.isWalletEmpty -> QuoteFailed(
                currentPage,
                text = getString(R.string.booking_screen_invalid_payment_title),
                subText = getString(R.string.booking_screen_invalid_payment_subtext)
            )
            paymentMethod.isValid && !BookingController.isPaymentTypeUnavailable(BookingController.paymentMethodType) -> {
                when {
                    BookingController.isAsapBooking && settingsController.allowPrebooking(BookingController.paymentMethodType) -> QuoteFailed(
                        currentPage,
                        text = getString(R.string.eta_unavailable),
                        subText = getString(R.string.try_prebook)
                    )
                    else -> QuoteFailed(
                        currentPage,
                        text = getString(R.string.eta_unavailable),
                        subText = getString(R.string.try_another)
                    )
                }
            }
            else -> QuoteFailed(currentPage, text = getString(R.string.booking_screen_invalid_payment))
        }
    }

    /**
     * A missing journey duration counts as -1 and fails the check, while 0 passes; it also needs a
     * display ETA and a GOOD quote state.
     */
    private fun hasDestinationEta(): Boolean {
        return (BookingController.journeyDuration ?: -1L) > -1
                && BookingController.displayETA != null
                && BookingController.quoteState == BookingController.QuoteState.GOOD
    }

    /**
     * The ETA is clamped to at least 1, so 0 shows as "1" with the singular label and 5 with the
     * plural one. The marker type follows a precedence: flight first, then any non-ASAP case
     * (including ASAP that settings forbid), then the quote state. Any other state posts null.
     */
    private fun setPickupMarkerIcon() {
        var pickupMarkerType: PickupType?
        val eta = BookingController.displayETA?.toLong()
        if (eta != null) {
            val etaValue = eta.coerceAtLeast(1L)
            val etaText = if (etaValue > 1L) getString(R.string.mins_plural) else getString(R.string.mins_singular)
            post(etaUI, "$etaValue" to etaText)
        }
        val hasEta = BookingController.displayETA != null
        val notAsap = !BookingController.isAsapBooking || !settingsController.allowAsap()
        val isFlight = BookingController.pickup!!.isFlight
        val quoteState = BookingController.quoteState

        pickupMarkerType = when {
            isFlight -> PickupType.Flight
            notAsap -> PickupType.NonAsap
            quoteState == BookingController.QuoteState.GOOD && hasEta -> PickupType.Eta
            quoteState == BookingController.QuoteState.GOOD && !hasEta -> PickupType.EtaLoading
            quoteState == BookingController.QuoteState.CALCULATING -> PickupType.EtaLoading
            quoteState == BookingController.QuoteState.INVALID -> PickupType.NoEta
            else -> null
        }
        post(markerPickupType, pickupMarkerType)
    }

    /**
     * Picks the destination line. An ASAP booking with an ETA shows the arrival time, and without
     * one it shows loading, but only if no price is shown; otherwise it returns null and keeps the
     * old line. A flight pickup and any other prebooking show the pickup time, which needs
     * pickupDate to be non-null.
     */
    private fun setDestinationEta() {
        val isAsapAndHasETA = BookingController.isAsapBooking && hasDestinationEta()

        val destinationState = when {
            isAsapAndHasETA -> DestinationState(currentPage, getString(R.string.arrive_by_colon, destinationEtaText()), false)
            BookingController.isAsapBooking && quoteState.value !is QuoteAmount -> DestinationState(currentPage, "", true)
            BookingController.isAsapBooking -> null
            BookingController.isPickupFlight -> {
                val time = bookingTimeFormat(BookingController.pickupDate!!, BookingController.timeZone)
                DestinationState(currentPage, getString(R.string.see_you_around_colon, time), false)
            }
            else -> {
                val time = bookingTimeFormat(BookingController.pickupDate!!, BookingController.timeZone)
                DestinationState(currentPage, getString(R.string.meet_at_colon, time), false)
            }
        }

        destinationState?.let { post(this.destinationState, it) }
    }

    /**
     * Maps the controller's quote state to a UI state; the wallet decides through showBookingQuote
     * whether a price may be shown for this payment method. For any other controller state, a
     * price on screen is replaced by loading and otherwise nothing is posted.
     */
    private fun setQuoteState() {
        val showQuoteNowTransit = walletController.showBookingQuote(BookingController.getPaymentMethod().paymentMethod)

        val quoteState = when (BookingController.quoteState) {
            BookingController.QuoteState.GOOD -> goodQuote(showQuoteNowTransit)
            BookingController.QuoteState.CALCULATING -> calculatingQuote(showQuoteNowTransit)
            BookingController.QuoteState.INVALID -> invalidQuote()
            else -> if (this.quoteState.value is QuoteAmount) QuoteLoading(currentPage, BookingController.hasLoyalty()) else null
        }

        quoteState?.let { post(this.quoteState, it) }
    }

    /**
     * Arrival equals now in the booking's time zone plus the display ETA plus the journey
     * duration, in minutes. For example, 14:50 plus 5 plus 20 gives 15:15, shown as time only,
     * while 23:50 plus 25 falls on the next day and is shown with its date.
     */
    private fun destinationEtaText(): String {
        val journeyDuration = BookingController.journeyDuration!!
        val displayETA = BookingController.displayETA!!
        val eta = Calendar.getInstance(BookingController.timeZone).apply {
            add(Calendar.MINUTE, (displayETA + journeyDuration).toInt())
        }

        return if (eta.isToday()) {
            bookingTimeFormat(eta, BookingController.timeZone)
        } else {
            "${bookingDateFormat(eta, BookingController.timeZone, false)}, ${bookingTimeFormat(eta, BookingController.timeZone)}"
        }
    }

    /**
     * ASAP bookings get a request-now label, or a schedule label when settings forbid ASAP.
     * Prebookings format the pickup time and day into the schedule text, which needs pickupDate to
     * be non-null.
     */
    private fun getPlaceBookingText(): CharSequence {
        return when {
            BookingController.isAsapBooking && settingsController.allowAsap() -> ApplicationInstance.context.getText(R.string.booking_screen_button_text_request_for_now)
            BookingController.isAsapBooking && !settingsController.allowAsap() -> ApplicationInstance.context.getText(R.string.booking_screen_button_text_schedule_for_time_while_asap)
            else -> {
                val time = bookingTimeFormat(BookingController.pickupDate!!, BookingController.timeZone)
                val day = bookingDateFormat(BookingController.pickupDate!!, BookingController.timeZone, false)
                ApplicationInstance.context.getText(R.string.booking_screen_button_text_schedule_for_time, time, day)
            }
        }
    }

    /**
     * While the state calls for a date wobble, the flag is posted and a single re-check is kept
     * scheduled, cancelling the previous one first so only one timer is pending. Once the state no
     * longer calls for it, the timer is cancelled and the flag cleared.
     */
    private fun setDateWobble() {
        when (getWobbleType()) {
            WobbleType.Date -> {
                post(wobbleDateIcon, true)
                wobbleDateTimer?.cancel()
                // Re-evaluate the wobble after the interval
                wobbleDateTimer = Timer.schedule(WOBBLE_INTERVAL) { if (isStarted) setDateWobble() }
            }
            else -> {
                wobbleDateTimer?.cancel()
                post(wobbleDateIcon, false)
            }
        }
    }

    /**
     * Same cycle as setDateWobble, driven by the Payment wobble type and its own timer.
     */
    private fun setPaymentWobble() {
        when (getWobbleType()) {
            WobbleType.Payment -> {
                post(wobblePaymentIcon, true)
                wobblePaymentTimer?.cancel()
                // Re-evaluate the wobble after the interval
                wobblePaymentTimer = Timer.schedule(WOBBLE_INTERVAL) { if (isStarted) setPaymentWobble() }
            }
            else -> {
                wobblePaymentTimer?.cancel()
                post(wobblePaymentIcon, false)
            }
        }
    }

    /**
     * The first match wins. For example, an empty wallet with cards enabled gives Payment even
     * when settings forbid ASAP. A forbidden ASAP gives Date ahead of an invalid payment method.
     * An invalid quote on an ASAP booking that may be prebooked also gives Date.
     */
    private fun getWobbleType(): WobbleType? {
        return when {
            BookingController.isWalletEmpty && walletController.getPaymentMethods() != null && walletController.isCardEnabled() -> WobbleType.Payment
            BookingController.isOrWillExpire -> WobbleType.Payment
            BookingController.isAsapBooking && !settingsController.allowAsap() -> WobbleType.Date
            !BookingController.getPaymentMethod().isValid -> WobbleType.Payment
            BookingController.quoteState == BookingController.QuoteState.INVALID && BookingController.isAsapBooking && settingsController.allowPrebooking(BookingController.paymentMethodType) -> WobbleType.Date
            else -> null
        }
    }

    /**
     * With promos and rewards both allowed, the combined text and gift icon are shown; each alone
     * has its own text and icon, and with neither allowed the entry is hidden.
     */
    private fun setLoyaltyUI() {
        val loyaltyUI: LoyaltyUI = when {
            BookingController.isPromoAllowed && BookingController.isRewardAllowed -> LoyaltyUI(getString(R.string.booking_screen_promos_rewards), RalvirexIcons.Icon.aci_gift, isVisible = true)
            BookingController.isPromoAllowed -> LoyaltyUI(getString(R.string.booking_screen_promos), RalvirexIcons.Icon.aci_promo, isVisible = true)
            BookingController.isRewardAllowed -> LoyaltyUI(getString(R.string.booking_screen_rewards), RalvirexIcons.Icon.aci_gift, isVisible = true)
            else -> LoyaltyUI("", RalvirexIcons.Icon.aci_gift, isVisible = false)
        }
        post(this.loyaltyUI, loyaltyUI)
    }

    /**
     * The toast is shown on every refresh while the travel-program warning holds. The error dialog
     * and vendor-reason dialog each clear their source after showing, so each message appears
     * once.
     */
    private fun showWarningDialogs() {
        when {
            BookingController.isTravelProgramWarning -> {
                EVENT_UI_SHOW_TOAST(R.string.error_no_travel_programs, R.string.error_no_travel_programs_message)
            }
        }
        BookingController.displayErrorMessage?.let { errorMessage ->
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = errorMessage.titleString ?: "",
                message = errorMessage.messageString ?: "",
                okButton = getString(R.string.booking_screen_dialog_close),
                style = errorMessage.style,
                theme = errorMessage.theme,
                animation = errorMessage.animation
            )
            BookingController.displayErrorMessage = null
        }
        BookingController.vendorReason?.let { reason ->
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = getString(R.string.booking_screen_error_dialog_title),
                message = reason,
                okButton = getString(R.string.booking_screen_dialog_close),
                style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
                theme = CustomMessageDialogFragment.DialogTheme.BLUE
            )
            BookingController.vendorReason = null
        }
    }

    /**
     * True for a travel account whose vehicle specifications VehicleController does not yet hold
     * for this payment method id.
     */
    private fun isDifferentAccount(): Boolean {
        return BookingController.isTravelAccount && !VehicleController.hasCapAccount(BookingController.paymentMethodId)
    }

    /**
     * Label precedence: an empty wallet asks to add a payment. A usable card with card data shows
     * its last four digits, a card without data shows a generic card label, and other usable
     * methods show their own name. Anything else is labelled invalid. The icon depends on cash
     * availability as well as the method.
     */
    private fun setPaymentIcon() {
        val paymentMethod = BookingController.getPaymentMethod()
        val icon = PaymentUtility.getPaymentMethodIcon(paymentMethod, BookingController.isCashAvailable)
        val text = when {
            BookingController.isWalletEmpty -> getString(R.string.booking_screen_add_payment)
            !BookingController.paymentMethodType.isInvalid() && !BookingController.isPaymentTypeUnavailable(BookingController.paymentMethodType) -> {
                if (BookingController.paymentMethodType.isCard() && paymentMethod.creditCardData != null) {
                    getString(
                        R.string.booking_card, PaymentUtility.getCreditCardLastFour(
                            paymentMethod.creditCardData?.creditCardLastFour
                        )
                    )
                } else {
                    when {
                        BookingController.paymentMethodType.isCard() -> getString(R.string.booking_screen_card)
                        else -> paymentMethod.getPaymentName()
                    }
                }
            }
            else -> getString(R.string.booking_screen_invalid_payment)
        }
        val isGooglePay = paymentMethod.isGooglePay
        post(paymentUI, PaymentUI(text, icon, isGooglePay))
    }

    /**
     * Screen points of each stop as reported by the map, plus the label offsets from getXY; any of
     * them may be null.
     */
    data class ArchPosition(
        val pickupLocation: Point?,
        val via1Location: Point?,
        val via2Location: Point?,
        val destinationLocation: Point?,
        val pickupAddressPoint: Point?,
        val destinationAddressPoint: Point?
    )

    /**
     * Destination line for the slider page in page; isLoading comes with empty text while an ASAP
     * ETA is pending.
     */
    data class DestinationState(
        val page: Int,
        val text: String,
        val isLoading: Boolean
    )

    /**
     * Every quote state records the slider page that was selected when it was computed.
     */
    interface QuoteState {
        val page: Int
    }

    /**
     * Shown while a price is pending; hasLoyalty comes from BookingController at that moment.
     */
    data class QuoteLoading(override val page: Int, val hasLoyalty: Boolean) : QuoteState

    /**
     * A priced quote as read from BookingController, including whether a reward is applied.
     */
    data class QuoteAmount(
        override val page: Int,
        val isFixedPrice: Boolean,
        val currency: String?,
        val displayPrice: DisplayPrice,
        val useReward: Boolean
    ) : QuoteState

    /**
     * Message shown instead of a price; showEta is set only when the price is hidden but an ETA
     * still applies.
     */
    data class QuoteFailed(
        override val page: Int,
        val text: String,
        val subText: String? = null,
        val showEta: Boolean = false
    ) : QuoteState

    data class LoyaltyUI(val text: String, val icon: IIcon, val isVisible: Boolean)
    data class PaymentUI(val text: String, val icon: IIcon, val isGooglePay: Boolean)
    /**
     * Chosen by getWobbleType: Payment for wallet, expiry or validity problems, and Date for ASAP
     * that is forbidden or has failed where prebooking could help.
     */
    enum class WobbleType { Payment, Date }
    /**
     * Chosen in setPickupMarkerIcon from flight, ASAP and quote state; EtaLoading covers both a
     * calculating quote and a GOOD quote still without an ETA.
     */
    enum class PickupType { Flight, NonAsap, Eta, NoEta, EtaLoading }
}
