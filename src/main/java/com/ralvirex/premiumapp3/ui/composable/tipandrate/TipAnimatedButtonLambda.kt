/*
 * Draws the tip confirmation button inside an AnimatedVisibility block. The instance keeps the
 * booking and tip State holders and reads their current values on each invoke, so the button's
 * loading state and label follow those states. A click calls onDoneClicked on the view model.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel

internal class TipAnimatedButtonLambda(
    private val viewModel: TipViewModel,
    private val tipBookingState: State<LoadingButton.State>,
    private val tipState: State<TipViewModel.UITip?>,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {

        // Button text only shows a valid tip
        val tipText = tipState.value?.takeIf { !it.isInvalid() }?.let {
            stringResource(R.string.tip_button, it.value)
        }

        // tipText is null when there is no tip or the tip is invalid. The click lambda is
        // remembered per viewModel, so recompositions pass the same instance.
        LoadingButtonCompose(
            tipBookingState.value,
            tipText,
            Modifier
                .fillMaxWidth()
                .height(60.dp), remember(viewModel) { { onDoneClick(viewModel) } }
        )
    }

    companion object {
        private fun onDoneClick(viewModel: TipViewModel) {
            viewModel.onDoneClicked()
        }
    }
}
