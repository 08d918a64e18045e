/*
 * Drives paying for a street-hailed taxi with the app. Two tick flows show whether location and a
 * chargeable payment method are ready, and navigation goes through presentationController.
 * validateVehicle checks the registration and then searches for an offer. It stores the offer that
 * confirmOffer later sends, so validateVehicle must succeed before confirmOffer is called. Every
 * bus handler here does nothing unless isActive is set. This class itself only ever clears
 * isActive, in onClosed and onOfferConfirmed, so setting it true is left to callers.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.feed.HailToAppConfirmOffer
import com.ralvirex.premiumapp3.feed.HailToAppSearchOffer
import com.ralvirex.premiumapp3.feed.HailToAppValidateVehicle
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.SearchBestOfferResult
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import kotlinx.coroutines.flow.MutableStateFlow
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.get

/**
 * Paying a street-hailed taxi with the app (HAIL_TO_APP_SCOPE): the "in taxi" checks (location,
 * a valid payment), and leaving the flow.
 */
class HailToAppController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.HAIL_TO_APP }

    /**
     * Resolved from Koin on first use.
     */
    private val permissionsController: PermissionsController by lazy { get() }

    /**
     * Both ticks start false, and each check overwrites them, so they show only the latest check.
     */
    val setGpsTickVisibility = MutableStateFlow(false)
    val setPaymentTickVisibility = MutableStateFlow(false)

    var isActive = false
        private set

    fun setActive(active: Boolean) {
        isActive = active
    }

    /**
     * The tick needs both the location module permission and a known current location. A granted
     * permission with no location yet leaves the tick false.
     */
    fun checkIsLocationEnabled() {
        setGpsTickVisibility.value = permissionsController.hasModulePermission(PermissionsController.Modules.Location) &&
            LocationController.getCurrentLocation() != null
    }

    /** A method the app can charge is chosen for the trip (Cash never counts). */
    private val hasPaymentChosen: Boolean get() = BookingController.internalPaymentMethod?.isCash == false

    fun checkHasValidPayment() {
        setPaymentTickVisibility.value = hasPaymentChosen
    }

    /**
     * With a chargeable method, the flow goes straight to vehicle validation. Otherwise payment
     * selection opens with cash not offered.
     */
    fun onPayWithApp() {
        if (hasPaymentChosen) presentationController.showValidateVehicle()
        else presentationController.showSelectPayment(allowCash = false, allowAccount = true, useCase = PresentationController.UseCase.AddCardHailToApp)
    }

    /**
     * The booking left the hail-to-app flow (a normal booking again): it shows as such.
     */
    fun onNotHailToApp(booking: BookingContent) {
        // Clears the flow's screens before showing the booking, so the booking screen is not shown
        // on top of them.
        presentationController.popAllFragments()
        presentationController.showBookingScreen(booking)
    }

    /**
     * Back only pops when the caller reports the screen as visible.
     */
    fun onBack(isVisible: Boolean) {
        if (isVisible) presentationController.popBackStack()
    }

    /**
     * Marks the flow inactive first, so later payment or permission events no longer update ticks
     * or show the failure dialog.
     */
    fun onClosed() {
        setActive(false)
        presentationController.popToHomeFragment()
    }

    /** The offer for the validated taxi, shown on the payment summary. */
    var offer: SearchBestOfferResult? = null
        private set

    /**
     * Checks the hailed taxi's registration, then gets its offer and shows the payment summary.
     * Returns null then, else the error to show.
     */
    suspend fun validateVehicle(registration: String): String? {
        // Each await suspends until the backend answers, and the cast throws if the result is not
        // the request object itself. Only null means success, so a failure with no detail text
        // still returns an empty, non-null string. The offer search never runs after a failed
        // vehicle check.
        val vehicle = HailToAppValidateVehicle.perform(registration).await() as HailToAppValidateVehicle
        if (!vehicle.isSuccess()) return vehicle.payload?.info?.details.orEmpty()
        // The search uses the best known location, the current payment method and the confirmed
        // travel program.
        val location = LocationController.getBestLatLng()
        val search = HailToAppSearchOffer.perform(vehicle.payload?.content?.registration, location.latitude, location.longitude,
            BookingController.getPaymentMethod().paymentMethod, BookingController.confirmedTravelProgram).await() as HailToAppSearchOffer
        if (!search.isSuccess()) return search.payload?.errorDetails().orEmpty()
        // Stored only on success; a failed search leaves any earlier offer in place for
        // confirmOffer.
        offer = search.payload
        presentationController.showPaymentSummary()
        return null
    }

    /** Confirms the offer: the booking is paid with the app at the end of the journey. */
    suspend fun confirmOffer(height: Int, width: Int): HailToAppConfirmOffer =
        HailToAppConfirmOffer.perform(offer?.offerId ?: 0, ProfileController.fullName, ProfileController.telephone, height, width, "")
            .await() as HailToAppConfirmOffer

    fun onOfferConfirmed(booking: BookingContent) {
        // Puts the new booking in the cached list at once, before any list refresh.
        get<BookingListController>().addBooking(booking)
        setActive(false)
        presentationController.popAllFragments()
        presentationController.showBookingScreen(booking)
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_PERMISSION_ACTION_REQUEST) {
        // Rechecks location after a permission action, but only while the flow is active.
        if (isActive) checkIsLocationEnabled()
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_ADDING_PAYMENT_COMPLETE) {
        if (isActive) checkHasValidPayment()
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_PAYMENT_METHODS_UPDATED) {
        if (isActive) checkHasValidPayment()
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_STATE) {
        // Only a FailedTransaction state reacts; every other payment state is ignored here.
        if (isActive && event.state == PaymentController.PaymentState.FailedTransaction) onPaymentFailed()
    }

    /** The payment for the hailed taxi failed: pay again from the summary, or leave the flow. */
    private fun onPaymentFailed() {
        // One reporter logs both the dialog's screen and whichever button is pressed, under the
        // same flow and screen name.
        val dialogScreenReporter = object : AnalyticsScreenReporter {
            override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.HAIL_TO_APP }
            override val screenName: () -> String = { "PaymentFailed" }
            override val className: String = "PaymentFailedDialog"
        }
        AnalyticsController.logScreen(dialogScreenReporter)
        val context = ApplicationInstance.context
        // onContinue only logs the action. onCancel also logs it and leaves the flow through
        // onClosed.
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            context.getString(R.string.payment_summary_title), context.getString(R.string.hail_to_app_payment_failed),
            CustomMessageDialogFragment.DialogStyle.TWO_BUTTON, CustomMessageDialogFragment.DialogTheme.BLUE,
            onContinue = { AnalyticsController.logAction(dialogScreenReporter, AnalyticsController.ACTION.TRY_AGAIN) },
            onCancel = {
                AnalyticsController.logAction(dialogScreenReporter, AnalyticsController.ACTION.CANCEL)
                onClosed()
            },
        )
    }
}
