package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feeddata.BookingContent
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.get

/**
 * Paying a street-hailed taxi with the app (HAIL_TO_APP_SCOPE): the "in taxi" checks (location,
 * a valid payment), and leaving the flow.
 */
class HailToAppController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.HAIL_TO_APP }

    private val permissionsController: PermissionsController by lazy { get() }

    val setGpsTickVisibility = MutableStateFlow(false)
    val setPaymentTickVisibility = MutableStateFlow(false)

    var isActive = false
        private set

    fun setActive(active: Boolean) {
        isActive = active
    }

    fun checkIsLocationEnabled() {
        setGpsTickVisibility.value = permissionsController.hasModulePermission(PermissionsController.Modules.Location) &&
            LocationController.getCurrentLocation() != null
    }

    fun checkHasValidPayment() {
        setPaymentTickVisibility.value = !BookingController.isWalletEmpty
    }

    fun onPayWithApp() {
        presentationController.showSelectPayment(allowCash = false, allowAccount = true, useCase = PresentationController.UseCase.AddCardHailToApp)
    }

    /**
     * The booking left the hail-to-app flow (a normal booking again): it shows as such.
     */
    fun onNotHailToApp(booking: BookingContent) {
        presentationController.popAllFragments()
        presentationController.showBookingScreen(booking)
    }

    fun onBack(isVisible: Boolean) {
        if (isVisible) presentationController.popBackStack()
    }

    fun onClosed() {
        setActive(false)
        presentationController.popToHomeFragment()
    }
}
