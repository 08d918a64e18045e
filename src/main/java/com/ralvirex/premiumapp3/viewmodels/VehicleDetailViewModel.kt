/*
 * Backs a vehicle detail screen in a booking flow. It reads the chosen vehicle and booking state
 * from BookingController and the settings controller, and publishes display values through the
 * LiveData fields the screen observes. onCreate starts collecting booking updates from the address
 * controller. onStart loads the vehicle, then runs updateBooking and setUpInitialData. EventBus
 * handlers refresh the bitmap, the specifications and the booking as events arrive. The lateinit
 * vehicle is shared by the handlers, so those that read it rely on onStart having assigned it
 * first.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.services.data.VehicleSpecification
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.isToday
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject
import org.koin.core.scope.ScopeCallback

/**
 * No data loads until a lifecycle this observer is attached to delivers onCreate and onStart.
 * AnalyticsScreenReporter is satisfied by the flow, screen and class names at the end.
 */
class VehicleDetailViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), LifecycleObserver,
    AnalyticsScreenReporter {
    val onVehicleSetLiveData = MutableLiveData<VehicleSpecification>()
    /**
     * The second value is null when no specifications are held yet for the current payment method
     * and vehicle.
     */
    val initialVehicleSpecificationSetLiveData =
        MutableLiveData<Pair<VehicleSpecification, CapVehicleSpecificationsResult.CapVehicleSpecifications?>>()
    /**
     * The Boolean says whether a display ETA exists; the String is the formatted text, empty when
     * it does not.
     */
    val pickUpEtaSetLiveData = MutableLiveData<Pair<Boolean, String>>()
    val vehicleInfoUpdatedLiveData = MutableLiveData<String>()
    val onVehicleBitmapLoadedLiveData = MutableLiveData<Bitmap?>()

    val transitionName: String
        get() {
            // Looks up the specification for the current selection and uses its position; the !!
            // throws if that lookup returns null.
            return "car_transition_" + settingsController.getVehicleSpecification(
                BookingController.vehicleSpecification,
            )!!.position
        }
    /**
     * The specifications are null after an error event or when no entry matches the selection; the
     * String is the vehicle name.
     */
    val vehicleSpecificationLiveData =
        MutableLiveData<Pair<CapVehicleSpecificationsResult.CapVehicleSpecifications?, String?>>()
    /**
     * Each updateBooking posts to exactly one of these three quote fields, chosen by the wallet
     * check and the quote state.
     */
    val quoteAmountHideQuoteLiveData = MutableLiveData<String?>()
    val quoteAmountQuoteKnownLiveData = MutableLiveData<Pair<String, String?>>()
    /**
     * Holds CALCULATING while the quote is being worked out, and null for any other state that is
     * not GOOD.
     */
    val quoteAmountQuoteLoadingLiveData = MutableLiveData<BookingController.QuoteState?>()
    /**
     * Reset to an empty string on every updateBooking.
     */
    val vendorIdLiveData = MutableLiveData<String?>()

    /**
     * Lazy, so the scope lookup and callback registration happen on first use, which is the
     * collector started in onCreate.
     */
    private val addressController: AddressController by lazy {
        val scope = Bootstrap.getScope(Bootstrap.ADDRESS_SCOPE)
        val controller = scope.get<AddressController>(AddressController::class, null, null)
        // Register the controller for scope callbacks only once.
        if (controller is OnScopeCallback && !controller.isCallbackRegistered) {
            // The flag is set before registering, so any later lookup that returns the same
            // instance skips registering it again.
            controller.isCallbackRegistered = true
            scope.registerCallback(controller as ScopeCallback)
        }
        controller
    }

    private val walletController: WalletController by inject()

    private lateinit var vehicle: VehicleSpecification
    /**
     * Kept so that a repeated onCreate cancels the earlier collector instead of running two at
     * once.
     */
    private var bookingUpdateJob: Job? = null

    /**
     * Bundles the intermediate pick-up values; hasPickUpEta mirrors whether displayETA was
     * non-null.
     */
    class PickUpEta(
        val destinationValue: String?,
        val pickupDateValue: String?,
        val pickupValue: String,
        val hasPickUpEta: Boolean,
    )

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        viewModelScope.launch {
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
            EVENT_SHOW_NAVIGATION_FAB(true)

            // Assigned before updateBooking and setUpInitialData in the same coroutine; the bitmap
            // and specification handlers read this field.
            vehicle = settingsController.getVehicleSpecification(BookingController.vehicleSpecification)!!
            updateBooking()
            setUpInitialData()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        bookingUpdateJob?.cancel()
        bookingUpdateJob = viewModelScope.launch {
            // Each emission reruns updateBooking; collectLatest drops the work for an older value
            // when a newer one arrives.
            addressController.onBookingUpdate.collectLatest {
                updateBooking()
            }
        }
    }

    /**
     * The back action is handled only when visible is true; it logs the analytics action, then
     * pops the back stack.
     */
    fun onBackClicked(visible: Boolean) {
        if (!visible) {
            return
        }
        logAction(AnalyticsController.ACTION.BACK)
        viewModelScope.launch {
            presentationController.popBackStack()
        }
    }

    private fun setUpInitialData() {
        // Set initial vehicle.
        post(onVehicleBitmapLoadedLiveData, ImageController.getVehicleBitmap(vehicle, true))
        post(onVehicleSetLiveData, vehicle)

        // Only travel accounts get specification data; other accounts never post to either
        // specification field from here.
        if (BookingController.isTravelAccount) {
            // Set initial vehicle specifications.
            val capVehicleSpecificationsData = VehicleController.getCapSpecificationFromId(
                BookingController.paymentMethodId,
                BookingController.vehicleSpecification,
            )

            // The specifications are fetched when none is held yet for this payment method and
            // vehicle; the post below still sends the pair, with null when none exists.
            if (capVehicleSpecificationsData == null) {
                // The handlers below post to vehicleSpecificationLiveData when the success or
                // error event arrives.
                VehicleController.getCapVehicleSpecifications(BookingController.paymentMethodId)
            }

            post(initialVehicleSpecificationSetLiveData, vehicle to capVehicleSpecificationsData)
        }
    }

    @Subscribe
    fun handle(event: EVENT_BOOKING_UPDATE?) {
        viewModelScope.launch {
            updateBooking()
        }
    }

    @Subscribe
    fun handle(event: EVENT_VEHICLE_BITMAP_LOADED) {
        viewModelScope.launch {
            // Bitmaps loaded for other vehicles are ignored.
            if (vehicle.id == event.id) {
                post(onVehicleBitmapLoadedLiveData, ImageController.getVehicleBitmap(vehicle))
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS) {
        viewModelScope.launch {
            // Takes the first entry whose specificationId matches the current selection; when none
            // matches, null is still posted with the name.
            val cvs = event.vehicleSpecifications.firstOrNull {
                it.specificationId == BookingController.vehicleSpecification
            }
            post(vehicleSpecificationLiveData, cvs to vehicle.name)
        }
    }

    @Subscribe
    fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR) {
        viewModelScope.launch {
            post(vehicleSpecificationLiveData, null to vehicle.name)
        }
    }

    /**
     * Example: with displayETA 10, journeyDuration 25, no chosen pick-up date and the time now
     * 14:00, pick-up is 14:10 and drop-off is 14:35 (35 minutes from now). With a chosen pick-up
     * at 09:00 tomorrow, the date text is shown, pick-up is 09:00 and drop-off is 09:25.
     */
    private fun setPickUpEta() {
        val displayEta = BookingController.displayETA
        val journeyDuration = BookingController.journeyDuration
        var destinationValue: String? = null
        val pickupDateValue: String?
        val pickupValue: String
        val selectedPickupDate = BookingController.pickupDate
        val timeZone = BookingController.timeZone

        if (displayEta != null) {
            val pickUpDate = if (selectedPickupDate == null) {
                val now = Calendar.getInstance()
                now.add(Calendar.MINUTE, displayEta.toInt())
                now
            } else {
                // Cloned because Calendar.add mutates in place; working on the clone leaves
                // BookingController's pickup date unchanged.
                selectedPickupDate.clone() as Calendar
            }

            // The date text is filled only when pick-up falls on a day other than today, and
            // selects the date-bearing strings below.
            pickupDateValue = if (!pickUpDate.isToday) pickUpDate.bookingDateFormat(timeZone) else null
            pickupValue = bookingTimeFormat(pickUpDate, timeZone)

            // A null or negative duration means no arrival time, so destinationValue stays null.
            if (journeyDuration != null && journeyDuration > -1L) {
                val dropOffDate = if (selectedPickupDate == null) {
                    val now = Calendar.getInstance()
                    // Without a chosen date, drop-off counts from now and covers both the wait and
                    // the journey.
                    now.add(Calendar.MINUTE, (journeyDuration + displayEta).toInt())
                    now
                } else {
                    val dropOff = selectedPickupDate.clone() as Calendar
                    dropOff.add(Calendar.MINUTE, journeyDuration.toInt())
                    dropOff
                }

                destinationValue = bookingTimeFormat(dropOffDate, timeZone)
            }
        } else {
            pickupValue = ""
            pickupDateValue = null
        }

        // hasPickUpEta follows displayEta alone, so a chosen pick-up date without an ETA still
        // shows no text.
        val pickUpEta = PickUpEta(destinationValue, pickupDateValue, pickupValue, displayEta != null)

        val pickUpEtaString: String
        // This picks one of four strings, depending on whether an arrival time exists and whether
        // a date is shown.
        if (pickUpEta.hasPickUpEta) {
            if (pickUpEta.destinationValue != null) {
                pickUpEtaString = if (pickUpEta.pickupDateValue != null) {
                    ApplicationInstance.context.getString(
                        R.string.pick_up_and_arrive_by_colon_date,
                        pickUpEta.pickupDateValue,
                        pickUpEta.pickupValue,
                        pickUpEta.destinationValue,
                    )
                } else {
                    ApplicationInstance.context.getString(
                        R.string.pick_up_and_arrive_by_colon,
                        pickUpEta.pickupValue,
                        pickUpEta.destinationValue,
                    )
                }
            } else {
                pickUpEtaString = if (pickUpEta.pickupDateValue != null) {
                    ApplicationInstance.context.getString(
                        R.string.pick_up_in_colon_date,
                        pickUpEta.pickupDateValue,
                        pickUpEta.pickupValue,
                    )
                } else {
                    ApplicationInstance.context.getString(R.string.pick_up_in_colon, pickUpEta.pickupValue)
                }
            }
        } else {
            // With no ETA, false is posted along with an empty string.
            pickUpEtaString = ""
        }

        post(pickUpEtaSetLiveData, pickUpEta.hasPickUpEta to pickUpEtaString)
    }

    private fun updateBooking() {
        // The booking values are read once at the start, so every post below uses the same
        // snapshot.
        val quoteCurrency = BookingController.quoteCurrency
        val currentQuoteState = BookingController.quoteState
        val isFixedPrice = BookingController.isFixedPrice

        post(vendorIdLiveData, "")

        val settingsController = settingsController
        post(
            vehicleInfoUpdatedLiveData,
            if (isFixedPrice) {
                settingsController.getFixedPriceInfo()
            } else {
                settingsController.getEstimatedPriceInfo()
            },
        )

        // The quote is hidden when the wallet says not to show it for the current payment method;
        // the replacement text depends on the payment method type.
        if (!walletController.showBookingQuote(
                BookingController.getPaymentMethod().paymentMethod,
            )
        ) {
            post(
                quoteAmountHideQuoteLiveData,
                PaymentUtility.getQuoteNotApplicableText(BookingController.paymentMethodType),
            )
        } else {
            // In the GOOD state displayPrice must be non-null, or the !! throws.
            if (currentQuoteState === BookingController.QuoteState.GOOD) {
                post(
                    quoteAmountQuoteKnownLiveData,
                    settingsController.getQuotes(
                        isFixedPrice,
                        quoteCurrency,
                        BookingController.displayPrice!!,
                    ),
                )
            } else {
                // Covers every non-GOOD state: CALCULATING passes through, and any other state
                // becomes null.
                post(
                    quoteAmountQuoteLoadingLiveData,
                    if (currentQuoteState === BookingController.QuoteState.CALCULATING) {
                        currentQuoteState
                    } else {
                        null
                    },
                )
            }
        }

        // The ETA is recomputed last, on every booking update as well as on start.
        setPickUpEta()
    }

    /**
     * These are lambdas, so the names are produced each time the reporter asks for them.
     */
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "VehicleDetails" }

    override val className: String = "VehicleDetailsFragment"
}
