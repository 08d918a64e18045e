/*
 * Builds the two bodies of the tipping bottom sheet scaffold from one class. Its two public
 * constructors fill different sets of fields and leave the rest null or 0 dp. The column-scope
 * invoke hands the custom tip values to DisplayCustomTip. The padding invoke lays out the skip
 * link, a title and body chosen by hasRated, the selectable tips and the animated tip button. Null
 * states fall back to empty strings or a null list, so each invoke should be paired with the
 * constructor that feeds it.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The content lambdas of the tipping screen's bottom sheet scaffold. As sheet content
 * (invoke(ColumnScope)) it is the custom tip entry; as the scaffold's own content
 * (invoke(PaddingValues)) it is the skip link, the title, the tips to choose from and the tip button.
 * The constructor keeps State holders rather than their values, so one instance can be reused
 * while each call reads the current values, and the content recomposes whenever one of these
 * states changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class TipComposableContentLambda private constructor(
    private val viewModel: TipViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val tripAmountState: State<String>?,
    private val tipState: State<TipViewModel.UITip?>,
    private val maxTipState: State<String>?,
    private val tipBookingState: State<LoadingButton.State>,
    private val standardMargin: Dp,
    private val topInset: Dp,
    private val scope: CoroutineScope?,
    private val bottomSheetState: BottomSheetScaffoldState?,
    private val hasRated: State<Boolean>?,
    private val passengerName: State<String>?,
    private val driverName: State<String>?,
    private val selectableTips: State<List<TipViewModel.SelectableTips>>?,
) {
    // Sheet content of the bottom sheet scaffold: the custom tip entry
    constructor(
        viewModel: TipViewModel,
        keyboardController: SoftwareKeyboardController?,
        tripAmountState: State<String>,
        tipState: State<TipViewModel.UITip?>,
        maxTipState: State<String>,
        tipBookingState: State<LoadingButton.State>,
    ) : this(viewModel, keyboardController, tripAmountState, tipState, maxTipState, tipBookingState,
        Dp(0f), Dp(0f), null, null, null, null, null, null)

    // Content of the bottom sheet scaffold: the tips to choose from
    constructor(
        standardMargin: Dp,
        topInset: Dp,
        viewModel: TipViewModel,
        scope: CoroutineScope,
        bottomSheetState: BottomSheetScaffoldState,
        hasRated: State<Boolean>,
        passengerName: State<String>,
        driverName: State<String>,
        selectableTips: State<List<TipViewModel.SelectableTips>>,
        tipBookingState: State<LoadingButton.State>,
        tip: State<TipViewModel.UITip?>,
    ) : this(viewModel, null, null, tip, null, tipBookingState,
        standardMargin, topInset, scope, bottomSheetState, hasRated, passengerName, driverName, selectableTips)

    /**
     * Meant for an instance from the first public constructor. Built with the second one, the trip
     * amount and max tip states are null.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // A null state falls back to an empty string here. For example, an instance from the
        // second constructor passes "" for both the trip amount and the max tip.
        DisplayCustomTip(
            tripAmountState?.value ?: "",
            viewModel,
            tipState.value,
            maxTipState?.value ?: "",
            tipBookingState.value,
            keyboardController
        )
    }

    /**
     * Meant for an instance from the second public constructor. With the first one, all margins
     * are 0 dp, the names read as empty, selectableTips is null and opening the sheet does nothing
     * because scope is null.
     */
    @Composable
    operator fun invoke(it: PaddingValues) {
        // Horizontal padding is standardMargin, the top is topInset, and the bottom uses the
        // larger_margin dimension resource.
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
            // One standardMargin gap sits above the skip link.
            Spacer(modifier = Modifier.height(standardMargin))
            // IntrinsicSize.Max sizes the text to its content, so align(End) pushes it to the
            // right edge. The remembered interaction source and click lambda keep the same objects
            // across recompositions, and the ripple is drawn unbounded.
            Text(
                text = stringResource(R.string.skip),
                modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .align(Alignment.End)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = remember(viewModel) { { onSkipPressed(viewModel) } }
                    ),
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Thin)
            )
            // A second standardMargin gap separates the skip link from the title block.
            Spacer(modifier = Modifier.height(standardMargin))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // hasRated is nullable, so == true treats both null and false as not rated. Rated
                // shows a title with the passenger name; otherwise the title uses the driver name.
                val title = if (hasRated?.value == true) {
                    stringResource(id = R.string.tip_driver_from_rating, passengerName?.value ?: "")
                } else {
                    stringResource(id = R.string.tip_driver, driverName?.value ?: "")
                }
                // The body follows the same rule. Rated formats the text with the driver name,
                // while the unrated text takes no argument.
                val body = if (hasRated?.value == true) {
                    stringResource(id = R.string.tip_info_driver_from_rating, driverName?.value ?: "")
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
            // The list passed down may be null when the selectableTips state is absent.
            TipToSelect(
                tipMargin = standardMargin,
                selectableTips = selectableTips?.value,
                viewModel = viewModel,
                openSheet = remember(scope, bottomSheetState) {
                    {
                        // expand is a suspend call and the click lambda is not, so the expansion
                        // is launched in the given scope. If scope or bottomSheetState is null,
                        // nothing happens.
                        scope?.launch {
                            bottomSheetState?.bottomSheetState?.expand()
                        }
                    }
                }
            )
            // The weighted spacer takes the leftover height of the column, which places the tip
            // button at the bottom.
            Spacer(modifier = Modifier.weight(1f))
            // The button fades in once the booking state leaves NotReady and fades out if it
            // returns to NotReady.
            AnimatedVisibility(
                visible = tipBookingState.value != LoadingButton.State.NotReady,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // A new button object is created each time this block recomposes. It is invoked
                // immediately with the AnimatedVisibilityScope as its argument.
                TipAnimatedButtonLambda(
                    viewModel = viewModel,
                    tipBookingState = tipBookingState,
                    tipState = tipState
                )(this)
            }
        }
    }

    /**
     * Forwards the skip action to the view model that is passed in.
     */
    private fun onSkipPressed(viewModel: TipViewModel) {
        viewModel.onSkipPressed()
    }

}
