/*
 * Shows the user's first name and the controller's completion state on the closing screen, and
 * ends the flow when done is pressed.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.TipAndRateController

/**
 * The thanks at the end of the tip-and-rate flow.
 */
class TipAndRateCompleteViewModel(@Suppress("UNUSED_PARAMETER") savedStateHandle: SavedStateHandle) : ViewModel() {

    private val controller: TipAndRateController = TipAndRateController.get()

    /**
     * Read once, when the view model is created; a null name becomes an empty string.
     */
    val firstName = MutableLiveData(ProfileController.firstName ?: "")
    val completed: LiveData<TipAndRateController.Complete> = controller.completed

    fun onDoneClicked() = controller.dismissTipAndRate()
}
