/*
 * Fills the journey summary once, in init, from the controller's booking; with no booking, every
 * LiveData here stays unset. The tip, rate or both choice follows the same rules as the dialog,
 * and the two actions forward to the controller.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.TipAndRateController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The journey summary of the tip-and-rate flow: driver, car and fare, with tip and rate actions.
 */
class TipAndRateSummaryViewModel(@Suppress("UNUSED_PARAMETER") savedStateHandle: SavedStateHandle) : ViewModel(), KoinComponent {

    enum class UiState { TipAndRate, Tip, Rate }

    private val settingsController: SettingsController by inject()
    /**
     * Taken directly from get(), while settingsController is injected lazily.
     */
    private val controller: TipAndRateController = TipAndRateController.get()

    val uiState = MutableLiveData<UiState>()
    val driverName = MutableLiveData<String>()
    val vehicleDetails = MutableLiveData<String>()
    val fare = MutableLiveData<String>()
    val driverBitmap = MutableLiveData<Bitmap?>()

    init {
        controller.booking?.let { booking ->
            uiState.postValue(when {
                // Both actions only when tippable and not yet rated; a booking that is not
                // tippable offers rate alone.
                booking.isTippable && !controller.hasRated -> UiState.TipAndRate
                booking.isTippable -> UiState.Tip
                else -> UiState.Rate
            })
            val details = booking.vehicleDetails
            driverName.postValue(details?.driverName ?: "")
            // The vehicle parts that are present, joined with spaces.
            vehicleDetails.postValue(listOfNotNull(details?.vehicleColour, details?.vehicleMake, details?.vehicleModel).joinToString(" "))
            // The fare is posted only when the booking has one, formatted in the booking's
            // currency.
            booking.fare?.let { fare.postValue(settingsController.getCurrencyFormattedString(booking.currency, it)) }
            driverBitmap.postValue(ImageController.getDriverBitmap(booking))
        }
    }

    fun onTipClicked() = controller.showTip()

    fun onRateClicked() = controller.showRate()
}
