/*
 * Shows the confirmation screen for one booking, found by the id in the fragment parameters, and
 * moves on to the booking screen once the booking no longer belongs here. onViewCreated renders
 * the booking through updateView, starts vehicle-name and loyalty lookups, and starts a status
 * check every two minutes. EventBus handlers re-render, navigate or restore cached state when
 * responses arrive. Each booking-based path reads the booking fresh through the booking getter,
 * which returns null once the binding is gone. The polling timer is replaced on each reschedule
 * and cancelled in onDestroyView.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingConfirmationBinding
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingIdFragment
import com.ralvirex.premiumapp3.services.BookingScreen
import com.ralvirex.premiumapp3.services.BookingStateCacheController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.TrackingController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.isLowMemoryDevice
import com.ralvirex.premiumapp3.utils.toCalendar
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.post
import com.mikepenz.iconics.utils.colorInt
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Full-screen fragment that displays a placed booking and reacts to status, cancellation, release,
 * vehicle-specification and loyalty responses arriving on the event bus.
 */
class BookingConfirmationFragment : BaseBindingFragment<BookingConfirmationBinding>(), View.OnClickListener,
    AnalyticsScreenReporter, BookingIdFragment {
    /**
     * Analytics screen name reported for this fragment; supplied as a lambda so the value is
     * produced when the reporter asks for it.
     */
    override val screenName: () -> String = {
        "Confirmation"
    }
    /**
     * Analytics flow this screen is reported under.
     */
    override val flowName: () -> AnalyticsController.FLOW = {
        AnalyticsController.FLOW.TRACKING
    }
    override val className = "BookingConfirmationFragment"
    /**
     * Keys for the fragment's parameters bundle, plus the polling interval.
     */
    companion object {
        const val FRAGMENT_TAG = "BookingConfirmationFragment"
        const val SHOW_NEW = "SHOW_NEW"
        const val FROM_BOOKING_LIST = "FROM_BOOKING_LIST"
        const val ASAP_BOOKING = "ASAP_BOOKING"
        /**
         * Delay in milliseconds between booking status checks: 120,000 ms is two minutes.
         */
        const val PROCESS_BOOKING_STATUS_REFRESH_INTERVAL = 120_000L
    }

    private val walletController: WalletController by inject()

    override val fragmentTag = FRAGMENT_TAG
    /**
     * Read from the parameters on every access rather than cached, so it always matches the bundle
     * the fragment was created with.
     */
    override val bookingId
        get() = parameters.getInt("BOOKING_ID")

    /**
     * Looked up again from bookingListController on every access, so callers see the latest copy.
     * Returns null whenever _binding is null, which makes every booking?.also block below a no-op
     * after the view is destroyed.
     */
    private val booking: BookingContent?
        get() = _binding?.let { bookingListController.getBooking(bookingId) }

    /**
     * Set once a named specification has been shown, so later updateView calls do not overwrite
     * that name with the booking's own vehicle specification name.
     */
    private var isCapVehicleName = false
    private var useLoyaltyBalance = false
    private var showNew: Boolean = false
    /**
     * Journey length in whole minutes from the confirmed route; stays null until a route arrives,
     * and then the calendar event gets no end time.
     */
    private var mSelectedJourneyDuration: Long? = null
    /**
     * Guards driverFoundAnimations so the success animation and the navigation it triggers happen
     * at most once.
     */
    private var closeAnimationStarted = false
    /**
     * The single pending status check; kept so it can be cancelled before rescheduling and when
     * the view is destroyed.
     */
    private var checkBookingStatusTimer: TimerTask? = null
    /**
     * SHOW_NEW is read once here; onViewCreated uses it to decide whether the new booking button
     * is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showNew = parameters.getBoolean(SHOW_NEW)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = BookingConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The order matters: the route observer is registered before updateView, which may request the
     * confirmed route. The lookups that show loaders run before the first render. Polling starts
     * only after the view is populated.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        TrackingController.confirmedRouteLiveData.observe(viewLifecycleOwner) { route ->
            onConfirmedRouteChanged(route)
        }

        handleEventInset()
        updateCapVehicleName()
        updateLoyaltyBalance()
        updateView()
        processBookingStatus()

        // The button stays hidden unless the caller passed SHOW_NEW = true.
        binding.newBookingBtn.isVisible = showNew

        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)
    }

    /**
     * Enter and reenter share a decelerating scale-and-fade; exit and return share an accelerating
     * one. All four last 350 ms and only animate confirmPickupScreen.
     */
    override fun setupAnimations() {
        val enterSet =
            TransitionSet().apply {
                addTransition(
                    ScaleAndFade().apply {
                        addTarget(R.id.confirmPickupScreen)
                        duration = 350
                        interpolator = DecelerateInterpolator()
                    },
                )
            }
        enterTransition = enterSet
        reenterTransition = enterSet

        val exitSet =
            TransitionSet().apply {
                addTransition(
                    ScaleAndFade().apply {
                        addTarget(R.id.confirmPickupScreen)
                        duration = 350
                        interpolator = AccelerateInterpolator()
                    },
                )
            }
        exitTransition = exitSet
        returnTransition = exitSet
    }

    /**
     * Null routes are ignored, so a cleared route keeps the last known duration. Integer division
     * truncates: a route of 1,250 seconds gives 20 minutes.
     */
    private fun onConfirmedRouteChanged(route: GetGoogleRoute?) {
        if (route == null) {
            return
        }

        mSelectedJourneyDuration = route.durationInSeconds / 60
    }

    /**
     * Sends a status request and schedules the next one. Because processBookingStatus runs again
     * here, the check repeats every two minutes until the timer is cancelled or the binding is
     * gone.
     */
    private fun refreshBookingStatus(bookingId: Int) {
        bookingListController.sendCheckBookingStatus(bookingId)
        processBookingStatus()
    }

    /**
     * Plays the success animation and then hands over to the booking screen. This only happens
     * once per fragment instance.
     */
    private fun driverFoundAnimations(booking: BookingContent) {
        if (closeAnimationStarted) {
            return
        }
        closeAnimationStarted = true
        // Clearing these stops the normal scale-and-fade exit from playing over the success
        // animation when the fragments are popped.
        exitTransition = null
        returnTransition = null

        // Fades the animation view in over 250 ms. When the fade starts, the view is made visible
        // and the action bar navigation is removed, so the user cannot close the screen
        // mid-animation.
        ObjectAnimator
            .ofFloat(binding.successAnimation, View.ALPHA, 0f, 1f)
            .apply {
                duration = 250
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            binding.successAnimation.isVisible = true
                            EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
                        }

                        override fun onAnimationEnd(animation: Animator) {}

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    },
                )
            }.start()

        // When the success animation itself finishes, navigation waits a further 100 ms before
        // running.
        binding.successAnimation.addAnimatorListener(
            object : AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    Timer.schedule(100) {
                        showBookingScreen(booking)
                    }
                }
            },
        )

        binding.successAnimation.playAnimation()
    }

    /**
     * Cancels any pending check before scheduling a new one, so at most one check is queued. The
     * id is captured now, so the scheduled task does not read the parameters later.
     */
    private fun processBookingStatus() {
        _binding ?: return
        val id = bookingId
        checkBookingStatusTimer?.cancel()
        checkBookingStatusTimer =
            Timer.schedule(PROCESS_BOOKING_STATUS_REFRESH_INTERVAL) {
                refreshBookingStatus(id)
            }
    }

    /**
     * Pops the whole fragment stack before showing the booking screen, so this confirmation is not
     * left behind to return to. FROM_BOOKING_LIST is passed along from this fragment's own
     * parameters.
     */
    internal fun showBookingScreen(booking: BookingContent) {
        presentationController.popAllFragments()
        presentationController.showBookingScreen(
            booking,
            parameters.getBoolean(FROM_BOOKING_LIST),
        )
    }

    /**
     * Chooses how to leave this screen. An active booking that now maps to TRACKING gets the
     * success animation, unless system animations are off or the device is low on memory. Then,
     * and in every other case, the booking screen is shown directly. The exception is a cancelled
     * booking with a cached previous state, which is restored instead.
     */
    private fun showBooking(booking: BookingContent) {
        if (bookingListController.getBookingScreen(booking) == BookingScreen.TRACKING &&
            booking.isActive
        ) {
            if (AnimationUtility.areSystemAnimationsEnabled() && !this@BookingConfirmationFragment.requireContext().isLowMemoryDevice) {
                driverFoundAnimations(booking)
            } else {
                showBookingScreen(booking)
            }
        } else {
            shouldHideToast = false

            if (booking.isCancelled && BookingStateCacheController.hasPreviousState(booking.bookingId)) {
                BookingStateCacheController.setToPreviousState()
                presentationController.popToBookingFragment()
            } else {
                showBookingScreen(booking)
            }
        }
    }

    /**
     * Runs only for travel-account bookings, which must carry a payment method: the !! throws if
     * it is null. The vehicle text is swapped for a loader until a CAP specification success or
     * error event arrives.
     */
    private fun updateCapVehicleName() {
        booking?.takeIf { it.isTravelAccount == true }?.also {
            val travelPaymentMethod = it.paymentMethod!!
            VehicleController.getCapVehicleSpecifications(travelPaymentMethod.paymentMethodId)

            binding.vehicleDetail.text.isVisible = false
            binding.vehicleDetail.bookingDetailLoader.isVisible = true
        }
    }

    /**
     * Requests loyalty card transactions only when the booking has loyalty, is not fixed price and
     * no price type label is shown. Meanwhile the cost text is hidden behind a loader, which the
     * loyalty success and error handlers fade back.
     */
    private fun updateLoyaltyBalance() {
        booking
            ?.takeIf {
                it.hasLoyalty &&
                    !it.isFixedPrice &&
                    !settingsController.shouldShowPriceTypeLabel()
            }?.also {
                LoyaltyController.getLoyaltyCardTransactions()
                binding.costDetail.text.isVisible = false
                binding.costDetail.bookingDetailLoader.isVisible = true
            }
    }

    /**
     * Returns the payment line text for the booking. Credit cards show their last four digits when
     * the booking has them, and a generic card string otherwise. Account types return the
     * booking's paymentAccount, which may be null. A null or any other type falls through to the
     * pay-in-taxi title.
     */
    private fun getDescription(
        type: PaymentMethod.PaymentType?,
        booking: BookingContent,
    ): String? {
        when (type) {
            PaymentMethod.PaymentType.GOOGLE_PAY -> {
                return getString(R.string.google_pay_title)
            }

            PaymentMethod.PaymentType.CREDIT_CARD -> {
                return if (booking.cardLastFour != null) {
                    getString(R.string.booking_card, PaymentUtility.getCreditCardLastFour(booking.cardLastFour))
                } else {
                    getString(R.string.booking_screen_card)
                }
            }

            PaymentMethod.PaymentType.PAYPAL -> {
                return getString(R.string.paypal_title)
            }

            PaymentMethod.PaymentType.APPLE_PAY -> {
                return getString(R.string.apple_pay_title)
            }

            PaymentMethod.PaymentType.PERSONAL_ACCOUNT,
            PaymentMethod.PaymentType.TRAVEL_ACCOUNT,
            PaymentMethod.PaymentType.PURSE_ACCOUNT,
            -> {
                return booking.paymentAccount
            }

            else -> {
                return getString(R.string.pay_in_taxi_title)
            }
        }
    }

    /**
     * Fills every view from the current booking and does nothing when the booking is null. It is
     * called again after most events, so each block sets its views from scratch. Pickup
     * instructions and the ASAP rows are the exception: they are only ever switched on, so a later
     * call never hides them.
     */
    private fun updateView() {
        booking?.also { booking ->
            val asap = parameters.getBoolean(ASAP_BOOKING, false)
            val localPickupDate = booking.localPickupDate

            val calendar = localPickupDate.toCalendar()

            // The confirmed route only exists for bookings with a destination; its answer arrives
            // through confirmedRouteLiveData and sets the journey duration used for calendar
            // events.
            if (booking.hasDestination()) {
                TrackingController.sendGetConfirmedRoute(
                    booking.fromAddressLatLng,
                    booking.via1AddressLatLng,
                    booking.via2AddressLatLng,
                    booking.toAddressLatLng,
                )
            }

            val vehicleSpecification = booking.vehicleSpecification

            binding.newBookingBtn.setCardBackgroundColor(settingsController.secondaryColourStateList)
            binding.newBookingBtn.isSelected = true
            binding.newBookingIcon.icon?.colorInt = settingsController.secondaryContrastColour
            // ORs in the underline flag so any other paint flags already on the link are kept.
            binding.calendarLink.paintFlags = binding.calendarLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The fragment handles all five buttons in onClick, which tells them apart by view
            // identity.
            binding.calendarLink.setOnClickListener(this)
            binding.cancelAction.setOnClickListener(this)
            binding.newBookingBtn.setOnClickListener(this)
            binding.callTaxiBtn.setOnClickListener(this)
            binding.readyButton.setOnClickListener(this)
            binding.vehicleDetail.icon.icon
                ?.also {
                    it.icon = RalvirexIcons.Icon.aci_vehicle
                }
            // Keeps a CAP vehicle name shown by the specification success handler from being
            // replaced on re-render.
            if (!isCapVehicleName) {
                binding.vehicleDetail.text.text = vehicleSpecification.name
            }

            // Only ever made visible here; the deferred layout is never hidden by this method.
            if (booking.showDeferredWarning) {
                binding.bookingConfirmationDeferredLayout.isVisible = true
                binding.bookingConfirmationDeferredTitle.text = getString(R.string.warning_Text_Title, booking.formattedPreAuthPrice)
                binding.bookingConfirmationDeferredMessage.text = settingsController.getDeferredWarningText()
            }

            binding.bookingConfirmationPayAtEndLayout.isVisible = booking.isPayAtEnd

            val paymentMethod = booking.paymentMethod
            val type = paymentMethod?.paymentType

            // Google Pay uses its own icon view in place of the generic one. Credit cards use the
            // icon for the booking's cardType when one is present, and fall back to the payment
            // method icon otherwise.
            if (type == PaymentMethod.PaymentType.GOOGLE_PAY) {
                binding.paymentDetail.icon.isGone = true
                binding.paymentDetail.googlePayIcon.isVisible = true
            } else if (type == PaymentMethod.PaymentType.CREDIT_CARD) {
                binding.paymentDetail.icon.icon
                    ?.also {
                        it.icon =
                            booking.cardType
                                ?.let { PaymentUtility.getCreditCardIcon(it.toInt()) }
                                ?: PaymentUtility.getPaymentMethodIcon(type)
                    }
            } else {
                binding.paymentDetail.icon.icon
                    ?.also {
                        it.icon = PaymentUtility.getPaymentMethodIcon(type)
                    }
            }
            binding.paymentDetail.text.text = getDescription(type, booking)

            binding.costDetail.icon.icon
                ?.also {
                    it.icon = RalvirexIcons.Icon.aci_tag
                }
            // getQuotes returns a pair: first is used below as the struck-through original price
            // and second as the fallback fare. displayPrice must be non-null here, or the !!
            // throws.
            val estimatedPrice =
                settingsController.getQuotes(booking.isFixedPrice, booking.currency, booking.displayPrice!!)
            // A completed price, when present, replaces the estimate. So a finished journey shows
            // the formatted actual amount, and otherwise the second element of the quote pair is
            // shown.
            val actualOrEstimatedPrice =
                booking.displayPrice
                    ?.completedPrice
                    ?.let {
                        PaymentUtility.getFormattedPrice(
                            booking.currency,
                            it,
                        )
                    } ?: estimatedPrice.second

            // The displayed text is the price, a space, then the localised fare word.
            binding.costDetail.text.text =
                "$actualOrEstimatedPrice ${getString(R.string.fare)}"

            binding.costDetail.bookingDetailLabel.text =
                getString(
                    if (booking.isFixedPrice) {
                        R.string.booking_price_fixed
                    } else {
                        R.string.booking_price_estimated
                    },
                )

            binding.costDetail.bookingDetailLabel.isVisible = settingsController.shouldShowPriceTypeLabel()
            // Whether the whole cost row appears is decided by the wallet controller from the
            // booking's payment method.
            val showPrice = walletController.showBookingQuote(booking.paymentMethod)
            binding.costDetail.root.isVisible = showPrice

            // An original price with loyalty shows the struck-through price with a gift icon in
            // the loyalty colour, plus the rewards gradient behind the card. An original price
            // without loyalty shows it struck through with a promo icon. Both need the price row
            // to be visible; otherwise the promo row is removed.
            if (booking.displayPrice!!.originalPrice != null && booking.hasLoyalty && showPrice) {
                binding.promoDetail.text.text = estimatedPrice.first
                binding.promoDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_gift
                binding.promoDetail.icon.icon?.colorInt = settingsController.loyaltyColour

                binding.promoDetail.text.paintFlags = binding.promoDetail.text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                // The gradient's radius is the card's corner radius plus an outer-radius
                // dimension, so the gradient extends past the card edge.
                binding.bookingConfirmationGradientBackground.background =
                    ImageController.getRewardsGradientDrawable(
                        binding.bookingConfirmationCard.radius +
                            resources.getDimensionPixelSize(R.dimen.rewards_card_gradient_outer_radius),
                    )
                binding.bookingConfirmationGradientBackground.isVisible = true

                binding.promoDetail.root.isVisible = true
            } else if (booking.displayPrice!!.originalPrice != null && showPrice) {
                binding.promoDetail.text.text = estimatedPrice.first
                binding.promoDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_promo
                binding.promoDetail.text.paintFlags = binding.promoDetail.text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.promoDetail.root.isVisible = true
            } else {
                binding.promoDetail.root.isGone = true
            }

            // Each address box reuses an editable address layout. Its edit, move, via and
            // selection controls are hidden, leaving read-only text.
            binding.pickupBox.title.text = getString(R.string.pickup_title)
            binding.pickupBox.txtAddress.text = booking.fromAddress?.addressLines
            binding.pickupBox.txtAddress.background = null
            binding.pickupBox.txtAddress.isVisible = true
            binding.pickupBox.editAddress.isGone = true
            binding.pickupBox.moveIcon.isGone = true
            binding.pickupBox.moveDiv.isGone = true
            binding.pickupBox.removeViaIcon.isGone = true
            binding.pickupBox.addViaIcon.isGone = true
            binding.pickupBox.selected.isGone = true

            binding.via1Box.title.text = getString(R.string.via_title)
            binding.via1Box.txtAddress.isVisible = true
            binding.via1Box.txtAddress.background = null
            binding.via1Box.editAddress.isGone = true
            binding.via1Box.moveIcon.isGone = true
            binding.via1Box.moveDiv.isGone = true
            binding.via1Box.removeViaIcon.isGone = true
            binding.via1Box.addViaIcon.isGone = true
            binding.via1Box.selected.isGone = true

            // Without a first via stop, the whole box is removed rather than left empty.
            if (booking.hasVia1()) {
                binding.via1Box.txtAddress.text = booking.via1Address?.addressLines
            } else {
                binding.via1Box.root.isGone = true
            }

            binding.via2Box.title.text = getString(R.string.via_title)
            binding.via2Box.txtAddress.isVisible = true
            binding.via2Box.txtAddress.background = null
            binding.via2Box.editAddress.isGone = true
            binding.via2Box.moveIcon.isGone = true
            binding.via2Box.moveDiv.isGone = true
            binding.via2Box.removeViaIcon.isGone = true
            binding.via2Box.addViaIcon.isGone = true
            binding.via2Box.selected.isGone = true

            if (booking.hasVia2()) {
                binding.via2Box.txtAddress.text = booking.via2Address?.addressLines
            } else {
                binding.via2Box.root.isGone = true
            }

            binding.destinationBox.title.text = getString(R.string.dropoff_title)
            binding.destinationBox.txtAddress.isVisible = true
            binding.destinationBox.txtAddress.background = null
            binding.destinationBox.editAddress.isGone = true
            binding.destinationBox.moveIcon.isGone = true
            binding.destinationBox.moveDiv.isGone = true
            binding.destinationBox.removeViaIcon.isGone = true
            binding.destinationBox.addViaIcon.isGone = true
            binding.destinationBox.selected.isGone = true

            // A booking with no destination still shows the drop-off box, filled with the "as
            // directed" string.
            if (booking.hasDestination()) {
                binding.destinationBox.txtAddress.text = booking.toAddress?.addressLines
            } else {
                binding.destinationBox.txtAddress.setText(R.string.booking_list_screen_as_directed)
            }

            // The reference is hidden while authorisation is pending and shown, trimmed, once it
            // is no longer pending.
            if (booking.isPendingAuthorisation) {
                binding.bookingRef.isGone = true
                binding.bookingRefValue.isGone = true
            } else {
                binding.bookingRef.isVisible = true
                binding.bookingRefValue.isVisible = true
                binding.bookingRefValue.text =
                    getString(R.string.ref_value, booking.authorizationReferenceShort.trim())
            }

            // The vendor row appears for multi-company or iGo bookings; the logo appears only for
            // the latter.
            if (booking.isMultiCompany || booking.isIgo) {
                binding.txtVendor.text = booking.vendorName
                binding.layoutVendor.isVisible = true
                binding.igoLogo.isVisible = booking.isIgo
            } else {
                binding.layoutVendor.isGone = true
            }

            val pickupMessage = booking.pickupMessage
            // Instructions appear only when there is a non-empty pickup message; the label is
            // optional. The ready button additionally needs a flight booking.
            if (!pickupMessage.isNullOrEmpty()) {
                val pickupMessageLabel = booking.pickupMessageLabel
                if (!pickupMessageLabel.isNullOrEmpty()) {
                    binding.instructionsLabel.isVisible = true
                    binding.instructionsLabel.text = booking.pickupMessageLabel
                }
                binding.instructionsCard.isVisible = true
                binding.instructionsDescription.text = booking.pickupMessage

                if (booking.isFlight) {
                    binding.readyButton.isVisible = true
                }
            }

            binding.destinationBox.dottedLine.isGone = true
            binding.destinationBox.div.isGone = true

            // For ASAP bookings, the calendar link and the date and time rows are removed, and the
            // description varies for travel-account bookings still pending authorisation. The date
            // and time texts below are still filled in even though their rows are gone.
            if (asap) {
                binding.txtConfirmTitleText.text = getString(R.string.confirm_asap_screen_title_new)
                binding.confirmAsapDescription.text =
                    getString(
                        if (booking.isTravelAccount && booking.isPendingAuthorisation) {
                            R.string.confirm_screen_asap_will_find_driver
                        } else {
                            R.string.confirm_asap_screen_description
                        },
                    )

                binding.confirmAsapDescription.isVisible = true
                binding.asapDetail.isVisible = true
                binding.calendarLink.isGone = true
                binding.timeDetail.root.isGone = true
                binding.dateDetail.root.isGone = true
            }

            binding.dateDetail.icon.icon
                ?.also {
                    it.icon = RalvirexIcons.Icon.aci_calendar
                }
            // The calendar may be null, leaving the date and time texts null.
            binding.dateDetail.text.text = calendar?.bookingDateFormat()

            binding.timeDetail.icon.icon
                ?.also {
                    it.icon = RalvirexIcons.Icon.aci_time
                }
            binding.timeDetail.text.text = calendar?.bookingTimeFormat()
        }
    }

    /**
     * Ignored while the fragment is not visible. Otherwise it returns to the booking list if the
     * screen was opened from there, and to home in all other cases.
     */
    override fun onBackKeyPressed() {
        if (!isVisible) {
            return
        }

        if (parameters.getBoolean(FROM_BOOKING_LIST)) {
            presentationController.showBookingListFragment()
        } else {
            presentationController.popToHomeFragment()
        }
    }

    /**
     * Every action needs the current booking; after the view is destroyed the booking is null and
     * clicks do nothing.
     */
    override fun onClick(v: View?) {
        booking?.also { booking ->
            when (v) {
                binding.cancelAction -> {
                    logAction(AnalyticsController.ACTION.CANCEL)
                    presentationController.showCancelBookingDialog(booking)
                }

                binding.callTaxiBtn -> {
                    logAction(AnalyticsController.ACTION.PHONE)
                    presentationController.callBooking(booking)
                }

                // Starting a new booking asks for confirmation first. Only the positive choice
                // logs the action and pops to home.
                binding.newBookingBtn -> {
                    EVENT_UI_SHOW_MESSAGE_DIALOG(
                        titleResId = R.string.are_you_sure_dialog_title,
                        messageResId = R.string.are_you_sure_dialog_message,
                        style = CustomMessageDialogFragment.DialogStyle.TWO_ICON,
                        theme = CustomMessageDialogFragment.DialogTheme.DARK,
                        onPositiveSelected = {
                            logAction("NewBooking")
                            presentationController.popToHomeFragment()
                        },
                    )
                }

                // Asks for the booking to be released; the result arrives as
                // EVENT_RELEASE_BOOKING_RESPONSE.
                binding.readyButton -> {
                    logAction("Ready")
                    TrackingController.sendBookingReleaseRequest(bookingId)
                }

                // Builds a calendar insert intent that starts at the UTC pickup time. The end time
                // is added only when a journey duration is known: a 20-minute journey adds
                // 1,200,000 ms to the start. Any exception while building or starting it is
                // recorded and reported in a red toast shown for 5000.
                binding.calendarLink -> {
                    try {
                        logAction("AddToCalendar")
                        Intent(Intent.ACTION_INSERT)
                            .setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, booking.utcPickupDate?.time)
                            .putExtra(
                                CalendarContract.Events.TITLE,
                                getString(R.string.calendar_title, getString(R.string.premium_app_name)),
                            ).putExtra(
                                CalendarContract.Events.DESCRIPTION,
                                getString(R.string.calendar_description, booking.fromAddress?.addressFirstLine, booking.toAddress?.addressFirstLine),
                            ).putExtra(
                                CalendarContract.Events.EVENT_LOCATION,
                                booking.fromAddress?.addressLines,
                            ).apply {
                                if (mSelectedJourneyDuration != null) {
                                    val endTimeMs =
                                        booking.utcPickupDate?.time?.plus(
                                            TimeUnit.MINUTES.toMillis(mSelectedJourneyDuration!!),
                                        )
                                    putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeMs)
                                }
                            }.also {
                                startActivity(it)
                            }
                    } catch (e: Exception) {
                        CrashlyticsController.recordException(e)
                        EVENT_UI_SHOW_TOAST(
                            R.string.add_to_cal_err,
                            R.string.add_to_call_err_msg,
                            R.color.red,
                            5000,
                        )
                    }
                }
            }
        }
    }

    /**
     * A payment method change can alter the payment line and cost visibility, so the screen is
     * re-rendered.
     */
    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        updateView()
    }

    /**
     * The default null event lets onViewCreated call this directly. Top padding is applied only
     * when both the binding and the presentation controller's insets exist.
     */
    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        _binding?.takeIf { presentationController.hasInsets }?.apply {
            confirmPickupScreen.setPadding(0, presentationController.topInset, 0, 0)
        }
    }

    /**
     * If the booking can no longer be found, this behaves like a back press. Otherwise the same
     * cancelled-with-cached-state rule as showBooking decides between restoring and showing the
     * booking screen.
     */
    @Subscribe
    fun handle(event: EVENT_BOOKING_CANCELLATION_RESPONSE) {
        val b = booking

        if (b == null) {
            onBackKeyPressed()
            return
        }

        if (b.isCancelled &&
            BookingStateCacheController.hasPreviousState(b.bookingId)
        ) {
            BookingStateCacheController.setToPreviousState()
            presentationController.popToBookingFragment()
        } else {
            showBookingScreen(b)
        }
    }

    /**
     * Confirms the release requested by the ready button with a one-icon dark dialog; the event is
     * not checked against this booking.
     */
    @Subscribe
    fun handle(event: EVENT_RELEASE_BOOKING_RESPONSE) {
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            R.string.booking_details_released,
            R.string.booking_details_released_message,
            style = CustomMessageDialogFragment.DialogStyle.ONE_ICON,
            theme = CustomMessageDialogFragment.DialogTheme.DARK,
        )
    }

    /**
     * Ignores messages for other bookings. If the booking now maps to any screen other than
     * CONFIRMATION, it leaves through showBooking; otherwise it re-renders in place.
     */
    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        booking?.takeIf { event.event.bookingId == it.bookingId }?.also { b ->
            if (bookingListController.getBookingScreen(b) != BookingScreen.CONFIRMATION) {
                showBooking(b)
                return
            }

            updateView()
        }
    }

    /**
     * Same rule as the user event message handler, applied to status check replies, including
     * those triggered by the two-minute polling.
     */
    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        booking?.takeIf { event.bookingId == it.bookingId }?.also { b ->
            if (bookingListController.getBookingScreen(b) != BookingScreen.CONFIRMATION) {
                showBooking(b)
                return
            }

            updateView()
        }
    }

    /**
     * Replaces the vehicle text with the CAP specification name found for this payment method and
     * vehicle specification id. Blank or missing names are skipped. Requires a payment method, as
     * updateCapVehicleName does.
     */
    @Subscribe
    fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS) {
        booking?.also { booking ->
            val travelPaymentMethod = booking.paymentMethod!!
            val capVehicleSpecifications =
                VehicleController.getCapSpecificationFromId(
                    travelPaymentMethod.paymentMethodId,
                    booking.vehicleSpecification.id,
                )

            capVehicleSpecifications?.name?.takeIf { !it.isNullOrBlank() }?.also {
                isCapVehicleName = true
                binding.vehicleDetail.text.text = it
            }

            // Re-renders before the loader is faded, so the text already holds its final value
            // when it becomes visible.
            updateView()

            // Ends the loading state started in updateCapVehicleName.
            AnimationUtility.fadeOutInViews(
                binding.vehicleDetail.bookingDetailLoader,
                binding.vehicleDetail.text,
            )
        }
    }

    /**
     * With the flag cleared, updateView falls back to the booking's own vehicle specification name
     * before the loader is faded.
     */
    @Subscribe
    fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR) {
        isCapVehicleName = false
        updateView()

        AnimationUtility.fadeOutInViews(
            binding.vehicleDetail.bookingDetailLoader,
            binding.vehicleDetail.text,
        )
    }

    /**
     * Sets the loyalty flag and re-renders, then ends the loading state that updateLoyaltyBalance
     * put on the cost row.
     */
    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        useLoyaltyBalance = true
        updateView()

        AnimationUtility.fadeOutInViews(
            binding.costDetail.bookingDetailLoader,
            binding.costDetail.text,
        )
    }

    /**
     * A failed lookup still re-renders and restores the cost text, so the loader does not stay on
     * screen.
     */
    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR) {
        useLoyaltyBalance = false
        updateView()

        AnimationUtility.fadeOutInViews(
            binding.costDetail.bookingDetailLoader,
            binding.costDetail.text,
        )
    }

    /**
     * Stops polling with the view, since the scheduled refresh would otherwise keep requesting
     * status for a screen that is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        checkBookingStatusTimer?.cancel()
    }

    /**
     * Posts null to the shared route, which the route observer ignores, so the duration is not
     * taken from it.
     */
    override fun onDestroy() {
        super.onDestroy()
        TrackingController.confirmedRouteLiveData.post(null)
    }
}
