/*
 * Backs the dialog shown when vehicle validation fails in the hail-to-app flow. Tapping either the
 * background or the confirm button logs its analytics action, then sends a one-time hide signal to
 * the fragment.
 */
package com.ralvirex.premiumapp3.viewmodels.dialogs

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

import kotlinx.coroutines.launch

class ValidateVehicleErrorDialogViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    val onHideLiveData = SingleObserverConsumableLiveData<Unit>()

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.HAIL_TO_APP }
    override val screenName: () -> String = { "ValidateVehicleErrorToast" }

    override val className: String = "ValidateVehicleErrorDialogFragment"


    private fun onClicked(action: AnalyticsController.ACTION) {
        // The action is logged before the hide signal is posted.
        logAction(action = action)
        onHideLiveData.post()
    }

    fun onBackgroundClicked() {
        // This runs in viewModelScope, so it is cancelled if the view model is cleared first.
        viewModelScope.launch { onClicked(AnalyticsController.ACTION.BACKGROUND) }
    }

    fun onConfirmClicked() {
        viewModelScope.launch { onClicked(AnalyticsController.ACTION.TICK) }
    }
}
