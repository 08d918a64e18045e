/*
 * Collects the registration of a vehicle and asks the scoped HailToAppController to validate it.
 * The button is NotReady while the trimmed text is empty and InActive otherwise. It becomes Active
 * during the request and ends as Success or back to InActive. A null result from validateVehicle
 * means success and fires the one-shot vehicleValidatedLiveData. Any returned string is shown as
 * the error.
 */
package com.ralvirex.premiumapp3.viewmodels.hailtoapp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.HailToAppController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

/**
 * Hail to app: the user enters the registration of the taxi they are in; a known taxi leads to its
 * payment summary.
 */
class ValidateVehicleViewModel(savedStateHandle: SavedStateHandle)
    : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val screenName: () -> String = { "ValidateVehicle" }

    override var className: String = "ValidateVehicleFragment"

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.HAIL_TO_APP }

    private val hailToAppController: HailToAppController by Bootstrap.inject(Bootstrap.HAIL_TO_APP_SCOPE)

    val buttonStateLiveData = MutableLiveData(LoadingButton.State.NotReady)
    val errorTextLiveData = MutableLiveData<String>()
    val vehicleValidatedLiveData = SingleObserverConsumableLiveData<Unit>()

    private var registration = ""

    fun onVehicleTextChanged(text: CharSequence) {
        // Trimming means text made only of spaces counts as empty, so "  " keeps the button
        // NotReady. Every edit also clears the last error.
        registration = text.toString().trim()
        errorTextLiveData.value = ""
        buttonStateLiveData.value = if (registration.isEmpty()) LoadingButton.State.NotReady else LoadingButton.State.InActive
    }

    fun onValidateClicked() {
        // An empty registration never reaches the controller, so a click before any text does
        // nothing and is not logged.
        if (registration.isEmpty()) return
        logAction(AnalyticsController.ACTION.YES)
        buttonStateLiveData.value = LoadingButton.State.Active
        viewModelScope.launch {
            val error = hailToAppController.validateVehicle(registration)
            if (error == null) {
                buttonStateLiveData.value = LoadingButton.State.Success
                vehicleValidatedLiveData.setValue(Unit)
            } else {
                // The button returns to InActive rather than NotReady, because the registration is
                // still present and can be retried as it is.
                errorTextLiveData.value = error
                buttonStateLiveData.value = LoadingButton.State.InActive
            }
        }
    }

    fun onBackClicked() {
        logAction(AnalyticsController.ACTION.BACK)
        hailToAppController.onBack(true)
    }
}
