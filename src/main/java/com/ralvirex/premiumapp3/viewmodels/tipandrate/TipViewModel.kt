/*
 * Lets the user tip the driver, either from preset percentages of the fare or with a custom amount
 * checked against the booking's maximum. Fare, maximum and currency are captured once, at
 * construction. A preset click sets the tip directly, while the custom entry clears it and opens
 * input that onCustomTipSet validates on every change. onDoneClicked sends the tip, and a failure
 * sets an error that still allows a retry. Cancel restores the initial state with nothing
 * selected.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import java.math.BigDecimal
import java.math.RoundingMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Tipping the driver: preset tips (a percentage of the fare) and a custom amount up to the
 * booking's maximum, sent through TipAndRateController.
 */
class TipViewModel(@Suppress("UNUSED_PARAMETER") savedStateHandle: SavedStateHandle) : ViewModel(), KoinComponent {

    data class TipValue(val percentage: Int, val amount: String)

    /**
     * amount and tipValue are null only for the custom entry.
     */
    data class SelectableTips(val tipValue: TipValue?, val isSelected: Boolean, val amount: BigDecimal?) {
        val isCustom: Boolean
            get() = tipValue == null
    }

    /** The tip as typed or chosen; invalid when it is not a positive amount. */
    data class UITip(val value: String) {
        /**
         * Text that is not numeric, or not above zero, is invalid, so "0.00" is invalid and "2.5"
         * is valid.
         */
        fun isInvalid(): Boolean = value.toBigDecimalOrNull()?.let { it <= BigDecimal.ZERO } ?: true
    }

    /** An error of the custom tip, with the text that explains it. */
    data class TipError(val message: Int?) {
        fun isError(): Boolean = message != null
    }

    private val settingsController: SettingsController by inject()
    private val controller: TipAndRateController = TipAndRateController.get()

    /**
     * With no booking or no fare this is zero, so every preset amount becomes 0.00.
     */
    private val fare: BigDecimal = controller.booking?.fare ?: BigDecimal.ZERO
    /**
     * Null means onCustomTipSet applies no upper limit.
     */
    private val maxTip: BigDecimal? = controller.booking?.maximumAllowedTip
    private val currency: String? = controller.booking?.currency

    /**
     * Properties initialise in declaration order, so fare, maxTip and currency must stay above
     * these uses of format and buildTips.
     */
    val driverName = MutableLiveData(controller.booking?.vehicleDetails?.driverName ?: "")
    val passengerName = MutableLiveData(ProfileController.firstName ?: "")
    val tripAmount = MutableLiveData(format(fare))
    val tip = MutableLiveData<UITip?>()
    val tipError = MutableLiveData<TipError?>()
    val maxTipFormatted = MutableLiveData(maxTip?.let { format(it) } ?: "")
    val selectableTip = MutableLiveData(buildTips(null))
    val hasRated = MutableLiveData(controller.hasRated)
    val tipBookingState = MutableLiveData(LoadingButton.State.NotReady)
    val openCustomTip = MutableLiveData(false)

    private fun format(amount: BigDecimal) = settingsController.getCurrencyFormattedString(currency, amount)

    private fun buildTips(selected: SelectableTips?): List<SelectableTips> {
        val presets = (controller.booking?.allowedTipValues ?: DEFAULT_PERCENTAGES).map { percentage ->
            val amount = fare.multiply(percentage).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
            // Selection is matched by whole percentage (toInt drops any fraction), so rebuilding
            // with the clicked entry marks only that preset.
            SelectableTips(TipValue(percentage.toInt(), format(amount)), selected?.tipValue?.percentage == percentage.toInt(), amount)
        }
        // The custom entry is always last and is selected only when the clicked entry was custom.
        return presets + SelectableTips(null, selected?.isCustom == true, null)
    }

    fun onTipClicked(tips: SelectableTips) {
        selectableTip.postValue(buildTips(tips))
        if (tips.isCustom) {
            tip.postValue(null)
            tipBookingState.postValue(LoadingButton.State.NotReady)
            openCustomTip.postValue(true)
        } else {
            // Preset entries always carry an amount from buildTips.
            tip.postValue(UITip(tips.amount!!.toPlainString()))
            tipError.postValue(null)
            tipBookingState.postValue(LoadingButton.State.InActive)
        }
    }

    fun onCustomTipSet(value: String) {
        // Keeps only digits and dots, so "$12.50" becomes "12.50"; "1.2.3" survives the filter but
        // fails to parse and is flagged invalid.
        val text = value.filter { it.isDigit() || it == '.' }
        val amount = text.toBigDecimalOrNull()
        val error = when {
            // Empty input shows no error, but the button stays NotReady.
            text.isEmpty() -> null
            amount == null || amount <= BigDecimal.ZERO -> TipError(R.string.tip_error_invalid)
            // With a maximum of 20, an entry of "25" is too high.
            maxTip != null && amount > maxTip -> TipError(R.string.tip_error_too_high)
            else -> null
        }
        tip.postValue(if (text.isEmpty()) null else UITip(text))
        tipError.postValue(error)
        // The button is enabled only for a positive amount with no error.
        tipBookingState.postValue(if (error == null && amount != null && amount > BigDecimal.ZERO) LoadingButton.State.InActive else LoadingButton.State.NotReady)
    }

    fun onDoneClicked() {
        val current = tip.value ?: return
        // A previous send failure does not block a retry; any other error, or an invalid tip,
        // does.
        if (current.isInvalid() || tipError.value?.let { it.isError() && it.message != R.string.tip_error_failed } == true) return
        tipBookingState.postValue(LoadingButton.State.Active)
        // isInvalid has already confirmed the text parses.
        controller.sendTip(BigDecimal(current.value)) { success ->
            tipBookingState.postValue(if (success) LoadingButton.State.Success else LoadingButton.State.InActive)
            if (!success) tipError.postValue(TipError(R.string.tip_error_failed))
        }
    }

    fun onCancelClicked() {
        // Returns every field to its state at construction.
        openCustomTip.postValue(false)
        tip.postValue(null)
        tipError.postValue(null)
        tipBookingState.postValue(LoadingButton.State.NotReady)
        selectableTip.postValue(buildTips(null))
    }

    fun onSkipPressed() = controller.dismissTipAndRate()

    companion object {
        // Used when the booking gives no allowed tip values.
        private val DEFAULT_PERCENTAGES = listOf(BigDecimal(10), BigDecimal(15), BigDecimal(20))
    }
}
