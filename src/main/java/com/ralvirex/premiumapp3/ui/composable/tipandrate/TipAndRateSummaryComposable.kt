/*
 * Renders a trip summary screen from a TipAndRateSummaryViewModel: a card with the driver photo or
 * a placeholder, the driver name, vehicle details and fare, then a closing message and tip and
 * rate buttons. The preview entry point wraps Content in SetUp. Content turns each of the view
 * model's LiveData values into Compose state, so every emission recomposes the affected parts. The
 * uiState value decides which buttons appear, and button taps go back to the view model through
 * onTipClicked and onRateClicked.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SavedStateHandle

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUp
import com.ralvirex.premiumapp3.composable.controls.ActionButton
import com.ralvirex.premiumapp3.composable.controls.ButtonColours
import com.ralvirex.premiumapp3.composable.controls.shimmerBackground
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateSummaryViewModel

@Composable
@Preview
fun TipAndRateSummaryComposable(
    model: TipAndRateSummaryViewModel = TipAndRateSummaryViewModel(SavedStateHandle())
) {
    SetUp {
        Content(model)
    }
}

/**
 * Lays out the title, the summary card, the message and the state-dependent buttons in one
 * top-aligned column. Everything it shows comes from the view model passed in.
 */
@Composable
fun Content(model: TipAndRateSummaryViewModel = TipAndRateSummaryViewModel(SavedStateHandle())) {
    val standardMargin = dimensionResource(id = R.dimen.standard_margin)
    // The top inset is the system bar height plus the navigation margin, so the title clears the
    // status bar. For example, a 24dp bar with a 16dp margin gives 40dp.
    val topPadding = WindowInsets.systemBars.asPaddingValues().calculateTopPadding() + dimensionResource(
        id = R.dimen.navigation_margin_top
    )

    val vm: TipAndRateSummaryViewModel = model

    // The initial values apply until the LiveData first emits. With uiState starting at
    // TipAndRate, both buttons show at first, and the text fields start out empty.
    val uiState by vm.uiState.observeAsState(TipAndRateSummaryViewModel.UiState.TipAndRate)
    val driverName by vm.driverName.observeAsState("")
    val vehicleDetails by vm.vehicleDetails.observeAsState("")
    val fare by vm.fare.observeAsState("")
    // There is no initial value here, so driverBitmap is null until the view model posts a bitmap.
    val driverBitmap by vm.driverBitmap.observeAsState()
    // Keying remember on driverBitmap rebuilds the derived state whenever a new bitmap arrives. A
    // null bitmap maps to a null image, which selects the placeholder below.
    val driverImage by remember(driverBitmap) { derivedStateOf { driverBitmap?.asImageBitmap() } }

    Column (
        Modifier
            .padding(start = standardMargin, top = topPadding, end = standardMargin, bottom = dimensionResource(id = R.dimen.larger_margin)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = stringResource(id = R.string.summary), style = MaterialTheme.typography.titleMedium)
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.large_margin)))

        val shape = MaterialTheme.shapes.medium
        ElevatedCard (modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(), shape = shape, colors = CardDefaults.cardColors(containerColor = colorResource(id = R.color.card_background)), elevation = CardDefaults.elevatedCardElevation(defaultElevation = dimensionResource(
                    id = R.dimen.card_elevation_5))) {
            Column (
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {
                Row (
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(modifier = Modifier.wrapContentSize(),
                        contentAlignment = Alignment.TopStart) {

                        // The !! is needed because a delegated property cannot be smart-cast after
                        // the null check.
                        if (driverImage != null) {
                            Image(bitmap = driverImage!!,
                                modifier = Modifier
                                    .size(70.dp)
                                    .clip(RoundedCornerShape(8.dp)),
                                contentDescription = stringResource(R.string.driver_image_description),
                                contentScale = ContentScale.FillBounds
                            )
                        }
                        else {
                            // The placeholder matches the photo's 70dp size and 8dp corner radius,
                            // so the row does not change size when the image loads.
                            Box(modifier = Modifier
                                .size(70.dp)
                                .shimmerBackground(RoundedCornerShape(8.dp)))
                        }
                    }

                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.standard_margin)))

                    Column (
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(text = driverName,
                            color = colorResource(id = R.color.text_header),
                            fontSize = 24.sp,
                            lineHeight = 32.sp,
                            fontWeight = FontWeight.ExtraBold,
                            style = MaterialTheme.typography.bodyMedium,
                        )

                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.small_margin)))

                        // The explicit lineHeight of 26sp takes precedence over the 18sp in the
                        // copied style, because Text merges its direct parameters over the style.
                        Text(text = vehicleDetails,
                            color = colorResource(id = R.color.text_header),
                            fontSize = 18.sp,
                            lineHeight = 26.sp,
                            style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 18.sp),
                        )
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))

                HorizontalDivider(modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth(), color = colorResource(id = R.color.divider))

                Spacer(modifier = Modifier.height(15.dp))

                // Modifier.align overrides the column's Start alignment for this child only, which
                // centres the fare under the divider.
                Text(text = fare,
                    color = colorResource(id = R.color.text_header),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    fontSize = 24.sp,
                    lineHeight = 32.sp,
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.bodyMedium
                )

                // Like the fare, this note is centred on its own while the rest of the card stays
                // start-aligned.
                Text(text = stringResource(id = R.string.pay_at_end_fare_no_tip),
                    fontSize = 14.sp,
                    modifier = Modifier.align(Alignment.CenterHorizontally), style = MaterialTheme.typography.bodyMedium)
            }
        }

        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.larger_margin)))
        Text(text = stringResource(id = R.string.their_dedication), style = MaterialTheme.typography.bodyMedium)

        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.large_margin)))

        // The tip button appears when uiState is TipAndRate or Tip. Any other state hides it.
        if (TipAndRateSummaryViewModel.UiState.TipAndRate == uiState || TipAndRateSummaryViewModel.UiState.Tip == uiState) {
            // All four background and border colours are the same, so the button looks identical
            // whether or not it is selected. The text colour is set separately.
            val colours = ButtonColours(
                normal = colorResource(id = R.color.default_colour),
                selected = colorResource(id = R.color.default_colour),
                normalBorder = colorResource(id = R.color.default_colour),
                selectedBorder = colorResource(id = R.color.default_colour),
                text = colorResource(id = R.color.light_text),
                selectedText = null
            )
            // A tap only forwards to the view model. Any change to uiState then comes back through
            // the observed LiveData and recomposes the screen.
            ActionButton(text = stringResource(id = R.string.tip), modifier = Modifier.fillMaxWidth(), colours = colours,) {
                vm.onTipClicked()
            }
        }

        // The gap is added only in TipAndRate, the one state in which both buttons are shown, so a
        // single button has no stray space after it.
        if (TipAndRateSummaryViewModel.UiState.TipAndRate == uiState) {
            Spacer(modifier = Modifier.height(24.dp))
        }

        // The rate button appears when uiState is TipAndRate or Rate. In the Tip state only the
        // tip button remains.
        if (TipAndRateSummaryViewModel.UiState.TipAndRate == uiState ||
            TipAndRateSummaryViewModel.UiState.Rate == uiState) {
            // These colours are the same as the tip button's, so the two buttons look alike and
            // differ only in their label.
            val colours = ButtonColours(
                normal = colorResource(id = R.color.default_colour),
                selected = colorResource(id = R.color.default_colour),
                normalBorder = colorResource(id = R.color.default_colour),
                selectedBorder = colorResource(id = R.color.default_colour),
                text = colorResource(id = R.color.light_text),
                selectedText = null
            )
            // A tap calls onRateClicked on the same view model instance that supplies this
            // screen's data.
            ActionButton(text = stringResource(id = R.string.rate), modifier = Modifier.fillMaxWidth(), colours = colours,) {
                vm.onRateClicked()
            }
        }
    }
}
