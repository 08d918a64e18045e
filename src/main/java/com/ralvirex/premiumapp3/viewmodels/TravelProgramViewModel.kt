/*
 * Backs the travel-program screen. On creation it loads the account's travel programs from a
 * controller tied to the use case's scope and posts them to LiveData for observers. Clicks, back
 * and close are passed to controllers inside viewModelScope coroutines. Back and close do nothing
 * while the screen is not visible. The analytics flow and one navigation-FAB flag both come from
 * the payment-method state of the same use case.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.TravelProgramController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.PaymentMethodState
import kotlinx.coroutines.launch

class TravelProgramViewModel(savedStateHandle: SavedStateHandle) :
    ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    /**
     * Resolved through Bootstrap against useCase.scope, so it shares that scope's objects with the
     * rest of the flow.
     */
    private val travelProgramController by Bootstrap.inject<TravelProgramController>(useCase.scope)

    var accountTravelPrograms: MutableLiveData<List<GetTravelProgramContent>> = MutableLiveData()

    /**
     * Re-read from the use case on every access, so it tracks state changes instead of caching the
     * first value.
     */
    val state: PaymentMethodState
        get() = PaymentMethodState.getState(useCase)

    override val flowName: () -> AnalyticsController.FLOW = { state.flow }
    override val screenName: () -> String = { "TravelProgram" }
    override val className = "TravelProgramFragment"

    init {
        viewModelScope.launch {
            accountTravelPrograms.post(travelProgramController.accountTravelPrograms)
        }
    }

    fun onAccountTravelProgramClicked(it: GetTravelProgramContent) {
        viewModelScope.launch {
            travelProgramController.onAccountTravelProgramClicked(it)
        }
    }

    fun onBackPressed(isVisible: Boolean) {
        // A hidden screen neither logs the action nor pops the back stack.
        if (!isVisible) return
        logAction(AnalyticsController.ACTION.BACK)
        viewModelScope.launch {
            presentationController.popBackStack()
        }
    }

    fun onClosedPressed(isVisible: Boolean) {
        if (!isVisible) return
        logAction(AnalyticsController.ACTION.CLOSE)
        viewModelScope.launch {
            travelProgramController.onClosed()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModelScope.launch {
            EVENT_SHOW_MAP(false)
            EVENT_SET_ACTION_BAR_TITLE(
                navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
            )
            // The second argument is true only when the state is HailToApp.
            EVENT_SHOW_NAVIGATION_FAB(true, state == PaymentMethodState.HailToApp)
        }
    }
}
