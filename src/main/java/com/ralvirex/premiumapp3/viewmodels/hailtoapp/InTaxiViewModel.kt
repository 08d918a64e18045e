/*
 * Backs the in-taxi screen of the hail-to-app flow by turning UI clicks and lifecycle callbacks
 * into calls on a shared HailToAppController. Each call runs in viewModelScope, so pending work is
 * cancelled when the ViewModel is cleared. The two tick LiveData values mirror flows owned by that
 * controller, and onStart hides the map and navigation button before asking the controller to
 * check location and payment.
 */
package com.ralvirex.premiumapp3.viewmodels.hailtoapp

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.HailToAppController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

import kotlinx.coroutines.launch

import org.koin.core.component.inject

class InTaxiViewModel(savedStateHandle: SavedStateHandle)
    : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val screenName: () -> String = { "InTaxi" }

    override var className: String = "InTaxiFragment"

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.HAIL_TO_APP }

    /**
     * The controller comes from Bootstrap's hail-to-app scope, so this screen shares that scope's
     * instance; the lazy delegate resolves it during construction, because the LiveData fields
     * below read it in their initializers.
     */
    private val hailToAppController: HailToAppController by Bootstrap.inject(Bootstrap.HAIL_TO_APP_SCOPE)

    /**
     * asLiveData collects the controller's flow only while this LiveData has active observers.
     */
    val setGpsTickVisibility: LiveData<Boolean> = hailToAppController.setGpsTickVisibility.asLiveData()
    val setPaymentTickVisibility: LiveData<Boolean> = hailToAppController.setPaymentTickVisibility.asLiveData()

    /**
     * A click is ignored unless isVisible is true; otherwise BACK is logged and the controller
     * call is launched without waiting for its result.
     */
    fun onBackClicked(isVisible: Boolean) {
        if (isVisible) {
            logAction(AnalyticsController.ACTION.BACK)
            viewModelScope.launch {
                hailToAppController.onBack(true)
            }
        }
    }

    fun onClosedClicked(isVisible: Boolean) {
        if (isVisible) {
            logAction(AnalyticsController.ACTION.CLOSE)
            viewModelScope.launch {
                hailToAppController.onClosed()
            }
        }
    }

    /**
     * Unlike back and close, there is no visibility guard, and the action is logged under a plain
     * string name.
     */
    fun onPayWithAppClicked() {
        logAction("PayWithTheApp")
        viewModelScope.launch {
            hailToAppController.onPayWithApp()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // The steps run in one coroutine in this order, so the controller is marked active before
        // the location and payment checks are made.
        viewModelScope.launch {
            EVENT_SHOW_MAP(false)
            EVENT_SHOW_NAVIGATION_FAB(false, true)
            hailToAppController.setActive(true)
            hailToAppController.checkIsLocationEnabled()
            hailToAppController.checkHasValidPayment()
        }
    }
}
