package com.ralvirex.premiumapp3.services

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.feed.GetBookingVendor
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.ErrorMessage
import com.ralvirex.premiumapp3.utils.GeoUtility
import com.ralvirex.premiumapp3.utils.toLocation
import java.math.BigDecimal
import java.util.Calendar
import java.util.TimeZone
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The booking being made: its addresses, time, vehicle, payment, note, promotion or reward, and
 * the quote (SearchBestOffer) kept for it. Every change is posted as EVENT_BOOKING_UPDATE.
 */
object BookingController : KoinComponent {

    enum class QuoteState { GOOD, CALCULATING, INVALID }

    // Read from the running app each time: this object outlives the Koin container it first saw.
    private val settingsController: SettingsController get() = get()
    private val walletController: WalletController get() = get()
    private val presentationController: PresentationController get() = get()

    init {
        Bus.registerSubscriber(this)
    }

    // region addresses
    var pickup: AppAddress? = null
        set(value) { field = value; changed() }
    var via1: AppAddress? = null
        set(value) { field = value; changed() }
    var via2: AppAddress? = null
        set(value) { field = value; changed() }
    var destination: AppAddress? = null
        set(value) { field = value; changed() }

    val pickupLatLng: LatLng? get() = pickup?.latLng
    val via1LatLng: LatLng? get() = via1?.latLng
    val via2LatLng: LatLng? get() = via2?.latLng
    val destinationLatLng: LatLng? get() = destination?.latLng

    /** A booking is being made once it has its pickup and its destination (BookingViewModel reads both then). */
    fun hasBooking() = pickup != null && destination != null

    /** The booking being set up rebooks a tracked trip, whose tracking screen waits under it. */
    val isRebook: Boolean get() = presentationController.hasFragmentByTag("TrackingFragment")

    /** A rebook whose pickup was chosen on the pickup-choice screen, which waits under it too. */
    val isRebookPickupChoice: Boolean get() = isRebook && presentationController.hasFragmentByTag("PickupChoiceFragment")
    fun hasDestination() = destination != null
    fun hasVias() = via1 != null || via2 != null

    /**
     * The flight the pickup waits for, when the pickup is an airport.
     */
    val isPickupFlight: Boolean get() = pickup?.isFlight == true

    /** An airport pickup whose flight is still to be chosen (the flight screen comes first). */
    val isPickupAirportWithoutFlight: Boolean get() = pickup?.run { isAirport && !isFlight } == true

    /**
     * Addresses that are the user's favourites show as such.
     */
    fun checkBookingAddressesForFavourites() {
        changed()
    }
    // endregion

    // region time
    /**
     * Null books as soon as possible.
     */
    var pickupDate: Calendar? = null

    /** The pickup's time zone (ZoneDetectController), else the date's, else the device's. */
    val timeZone: TimeZone get() = pickup?.latLng?.let { get<ZoneDetectController>().getTimeZone(it) } ?: pickupDate?.timeZone ?: TimeZone.getDefault()
    val isAsapBooking: Boolean get() = pickupDate == null
    val isPreBooking: Boolean get() = pickupDate != null
    val isNationalBooking: Boolean get() = settingsController.isNationalApp

    fun userSetPickupDate(date: Calendar?) {
        pickupDate = date
        changed()
        searchOffers()
    }
    // endregion

    // region vehicle
    /**
     * The chosen vehicle type's id; the first of the user's ordered types until one is chosen. The
     * stored one comes back at sign-in (EVENT_INITIALISE), or at once when first touched after it (a fresh start).
     */
    var vehicleSpecification: Int = if (ProfileController.isLoggedIn()) PreferencesController.lastSelectedVehiclePreference else 0
        get() = field.takeIf { id -> settingsController.getVehicleSpecification(id) != null }
            ?: settingsController.userOrderedVehicleSpecifications.firstOrNull()?.id ?: 0
        set(value) {
            if (field != value) {
                field = value
                PreferencesController.setLastSelectedVehiclePreference(value)
                changed()
                searchOffers()
            }
        }

    val vehicleSpecificationIndex: Int
        get() = settingsController.userOrderedVehicleSpecifications.indexOfFirst { it.id == vehicleSpecification }.coerceAtLeast(0)
    // endregion

    // region payment
    /**
     * The payment the user picked for this booking; the wallet's default until then.
     */
    var internalPaymentMethod: GetPaymentMethodsContent? = null
        set(value) { field = value; changed() }

    var cv2: String = ""

    var confirmedTravelProgram: GetTravelProgramContent? = null

    fun getPaymentMethod(useCachedForRegularBookings: Boolean = false): GetPaymentMethodsContent {
        internalPaymentMethod?.let { return it }
        val methods = if (useCachedForRegularBookings || confirmedTravelProgram == null) walletController.getPaymentMethods() else null
        return methods?.firstOrNull { it.isDefault == true } ?: methods?.firstOrNull() ?: cashPayment
    }

    private val cashPayment = GetPaymentMethodsContent().apply {
        paymentMethod = PaymentMethod(0, PaymentMethod.PaymentType.CASH)
    }

    val paymentMethodType: PaymentMethod.PaymentType get() = getPaymentMethod().paymentType
    val paymentMethodId: Long get() = getPaymentMethod().paymentMethodId

    val isWalletEmpty: Boolean get() = walletController.getPaymentMethods().isNullOrEmpty()
    val isCashAvailable: Boolean get() = walletController.getPaymentMethods()?.any { it.paymentType == PaymentMethod.PaymentType.CASH } == true
    val isTravelAccount: Boolean get() = paymentMethodType == PaymentMethod.PaymentType.TRAVEL_ACCOUNT

    /**
     * The card of this booking expires before the pickup.
     */
    val isOrWillExpire: Boolean
        get() = getPaymentMethod().creditCardData?.expiryDate?.let { expiry -> expiry.before((pickupDate ?: Calendar.getInstance()).time) } == true

    /** The programs of the chosen travel account, once they have come (TravelProgramController). */
    var travelPrograms: List<GetTravelProgramContent>? = null

    val isTravelProgramWarning: Boolean get() = isTravelAccount && travelPrograms?.isEmpty() == true

    fun allowCash() = isCashAvailable
    fun allowAccount() = !isPickupFlight

    fun isPaymentTypeUnavailable(paymentType: PaymentMethod.PaymentType): Boolean =
        isPreBooking && !settingsController.allowPrebooking(paymentType)
    // endregion

    // region extras
    var driverNote: String? = null
        set(value) { field = value; changed() }

    var promoCode: String? = null

    var useReward: Boolean = false
        set(value) { field = value; changed() }

    private var isRewardPoppedUp = false

    fun hasPromoCode() = !promoCode.isNullOrEmpty()

    fun handlePromotionCodeChange(code: String?) {
        promoCode = code?.trim()?.takeIf { it.isNotEmpty() }
        if (hasPromoCode()) useReward = false
        changed()
        searchOffers()
    }

    fun setRewardPoppedUp() {
        isRewardPoppedUp = true
    }

    val isPromoAllowed: Boolean get() = settingsController.isPromotionEnabled && !useReward
    val isRewardAllowed: Boolean get() = settingsController.isLoyaltyEnabled && hasLoyalty() && !hasPromoCode()

    fun isRewardBalanceGreaterThanQuote(): Boolean {
        val quote = displayPrice?.price ?: return false
        return LoyaltyController.getBalance() >= quote
    }
    // endregion

    // region quote
    private var offer: SearchBestOffer? = null
    private var offerRequest: SearchBestOfferRequest? = null

    var quoteState: QuoteState = QuoteState.CALCULATING
        private set

    var displayErrorMessage: ErrorMessage? = null
    var vendorReason: String? = null

    val vendorId: String? get() = offer?.payload?.cabExchangeVendorId
    val displayPrice: DisplayPrice? get() = offer?.payload?.displayPrice
    val quoteCurrency: String? get() = offer?.payload?.currency
    val isFixedPrice: Boolean get() = offer?.payload?.isFixedPrice == true
    val displayETA: Long? get() = offer?.payload?.displayETA
    val averageETA: Long? get() = offer?.payload?.averageETA
    val journeyDuration: Long? get() = offer?.payload?.journeyDuration

    fun hasLoyalty() = offer?.payload?.hasLoyalty == true

    fun canBook() = hasBooking() && quoteState == QuoteState.GOOD && !isPaymentTypeUnavailable(paymentMethodType)

    /**
     * Asks for a quote for the booking as it stands; the answer comes back through the bus.
     */
    fun searchOffers() {
        if (!hasBooking() || !ProfileController.isLoggedIn()) return
        quoteState = QuoteState.CALCULATING
        val request = SearchBestOfferRequest(
            searchType = SearchBestOffer.SearchType.Booking,
            useLoyalty = useReward,
            usePromo = hasPromoCode(),
        )
        offerRequest = request
        SearchBestOffer.perform(request)
        changed()
    }

    @Subscribe
    fun handle(response: SearchBestOffer) {
        if (!response.isBooking || !response.request.isSame(offerRequest)) return
        offer = response
        quoteState = if (response.isSuccess() && response.payload?.isAvailable == true) QuoteState.GOOD else QuoteState.INVALID
        vendorReason = response.payload?.failureReason()
        changed()
    }

    @Subscribe
    fun handle(response: GetBookingVendor) {
        changed()
    }
    // endregion

    /**
     * Places the booking once its addresses are set; the pickup is confirmed on its way: a pickup
     * with meeting points has one chosen, a GPS pickup away from the user's position (or any, when
     * the settings force it) is confirmed on the map. Both screens come back here.
     */
    fun confirmPickupAndDestination() {
        if (!canBook()) return
        val pickup = pickup ?: return
        when {
            pickup.hasMeetingPoints() -> presentationController.showMeetingPointFragment()
            pickup.isGPS && GeoUtility.isCurrentLocationOutOfRange(pickup.latLng?.toLocation()) -> presentationController.showConfirmPickupFragment()
            else -> presentationController.showPlaceBookingFragment()
        }
    }

    fun clear() {
        pickup = null
        via1 = null
        via2 = null
        destination = null
        pickupDate = null
        internalPaymentMethod = null
        confirmedTravelProgram = null
        travelPrograms = null
        cv2 = ""
        driverNote = null
        promoCode = null
        useReward = false
        isRewardPoppedUp = false
        offer = null
        offerRequest = null
        quoteState = QuoteState.CALCULATING
        displayErrorMessage = null
        vendorReason = null
        changed()
    }

    private fun changed() {
        EVENT_BOOKING_UPDATE()
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        changed()
    }

    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        internalPaymentMethod = walletController.getPaymentMethodsContent(event.paymentMethod)
        searchOffers()
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        changed()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        vehicleSpecification = PreferencesController.lastSelectedVehiclePreference
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        clear()
    }
}
