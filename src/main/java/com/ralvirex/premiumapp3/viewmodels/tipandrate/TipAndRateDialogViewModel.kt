/*
 * Fills the post-journey prompt when it starts, using the controller's booking: the title, which
 * actions are offered, any loyalty text and the driver picture. With no booking, onStart returns
 * early, and uiState stays Loading. The buttons only forward to the controller.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel

/**
 * The prompt after a finished journey: the driver, what may be done (tip, rate, or both) and any
 * loyalty reward earned.
 */
class TipAndRateDialogViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle) {

    enum class UiState(private val descriptionRes: Int) {
        Loading(R.string.tip_and_rate_loading),
        Tip(R.string.tip_and_rate_description_tip),
        Rate(R.string.tip_and_rate_description_rate),
        TipAndRate(R.string.tip_and_rate_description_tip_and_rate);

        /**
         * Looked up from the application context each time it is read.
         */
        val description: String
            get() = ApplicationInstance.context.getString(descriptionRes)
    }

    data class UILoyalty(val colour: Int, val text: CharSequence)

    private val controller: TipAndRateController by inject()

    val titleText = MutableLiveData<String>()
    val uiState = MutableLiveData<UiState>(UiState.Loading)
    val loyaltyDetail = MutableLiveData<UILoyalty?>()
    val driverBitmap = MutableLiveData<Bitmap?>()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        val booking = controller.booking ?: return
        val name = booking.vehicleDetails?.driverName
        /**
         * A null or blank driver name switches to the title that has no name.
         */
        titleText.postValue(if (name.isNullOrBlank()) getString(R.string.tip_and_rate_title_no_name) else getString(R.string.tip_and_rate_title, name))
        uiState.postValue(when {
            // Tippable and not yet rated offers both actions, tippable and already rated offers
            // tip only, and a booking that is not tippable offers rate.
            booking.isTippable && !controller.hasRated -> UiState.TipAndRate
            booking.isTippable -> UiState.Tip
            else -> UiState.Rate
        })
        if (booking.hasLoyalty) {
            // Only set when the booking has loyalty, otherwise it stays null; toPlainString avoids
            // exponent form, so 1E+1 shows as "10".
            loyaltyDetail.postValue(UILoyalty(settingsController.loyaltyColour1, getString(R.string.tip_and_rate_loyalty, booking.loyaltyReward.toPlainString())))
        }
        /**
         * The bitmap may be null.
         */
        driverBitmap.postValue(ImageController.getDriverBitmap(booking))
    }

    fun onTipClicked() = controller.showTip()

    fun onRateClicked() = controller.showRate()

    fun onDismiss() = controller.dismissTipAndRate()
}
