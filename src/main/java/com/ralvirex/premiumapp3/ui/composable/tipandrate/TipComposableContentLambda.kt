package com.ralvirex.premiumapp3.ui.composable.tipandrate

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel

// Sheet content of the bottom sheet scaffold: the custom tip entry
internal class TipComposableContentLambda(
    private val viewModel: TipViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val tripAmountState: State<String>,
    private val tipState: State<TipViewModel.UITip?>,
    private val maxTipState: State<String>,
    private val tipBookingState: State<LoadingButton.State>
) {
    /**
     * The constructor keeps State holders rather than their values, so one instance can be reused
     * while each call reads the current values.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Reading each .value here, during composition, makes the sheet recompose whenever any of
        // these states changes.
        DisplayCustomTip(
            tripAmountState.value,
            viewModel,
            tipState.value,
            maxTipState.value,
            tipBookingState.value,
            keyboardController
        )
    }
}
