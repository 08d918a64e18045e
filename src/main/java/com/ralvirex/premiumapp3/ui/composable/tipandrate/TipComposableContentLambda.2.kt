package com.ralvirex.premiumapp3.ui.composable.tipandrate

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reads each State's value inside invoke, so the sheet content recomposes whenever one of these
 * states changes.
 */
internal class TipComposableContentLambda(
    private val standardMargin: Float,
    private val topInset: Float,
    private val viewModel: TipViewModel,
    private val scope: CoroutineScope,
    private val bottomSheetState: BottomSheetScaffoldState,
    private val hasRated: State<Boolean>,
    private val passengerName: State<String>,
    private val driverName: State<String>,
    private val selectableTips: State<List<TipViewModel.SelectableTips>>,
    private val tipBookingState: State<LoadingButton.State>,
    private val tip: State<TipViewModel.UITip>,
) {

    @Composable
    operator fun invoke(it: PaddingValues) {
        Column(
            modifier = Modifier.padding(
                start = standardMargin,
                top = topInset,
                end = standardMargin,
                bottom = dimensionResource(R.dimen.larger_margin)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(standardMargin))
            Text(
                text = stringResource(R.string.skip),
                modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .align(Alignment.End)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(bounded = false),
                        onClick = remember(viewModel) { { onSkipPressed(viewModel) } }
                    ),
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Thin)
            )
            Spacer(modifier = Modifier.height(standardMargin))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // After a rating, the title names the passenger and the body names the driver.
                // Without a rating, the title names the driver and the body takes no argument.
                val title = if (hasRated.value == true) {
                    stringResource(id = R.string.tip_driver_from_rating, passengerName.value)
                } else {
                    stringResource(id = R.string.tip_driver, driverName.value)
                }
                val body = if (hasRated.value == true) {
                    stringResource(id = R.string.tip_info_driver_from_rating, driverName.value)
                } else {
                    stringResource(id = R.string.tip_info_driver)
                }
                Text(
                    text = title,
                    modifier = Modifier.width(IntrinsicSize.Max),
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(modifier = Modifier.height(standardMargin))
                Text(
                    text = body,
                    modifier = Modifier.width(IntrinsicSize.Max),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            TipToSelect(
                margin = standardMargin,
                tips = selectableTips.value,
                viewModel = viewModel,
                onOpenKeyboard = remember(scope, bottomSheetState) {
                    {
                        // expandSheet suspends, so it is launched in scope rather than called from
                        // the click handler.
                        scope.launch {
                            bottomSheetState.expandSheet()
                        }
                    }
                }
            )
            // The weighted spacer takes all leftover height, which pins the tip button to the
            // bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            // The button stays hidden while the booking state is NotReady, and fades in or out
            // when that changes.
            AnimatedVisibility(
                visible = tipBookingState.value != LoadingButton.State.NotReady,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The States are passed whole rather than as values, so their reads happen inside
                // this child composable.
                TipComposableLambdaContent(
                    viewModel = viewModel,
                    tipBookingState = tipBookingState,
                    tip = tip
                )
            }
        }
    }

    private fun onSkipPressed(viewModel: TipViewModel) {
        viewModel.onSkipPressed()
    }

}
