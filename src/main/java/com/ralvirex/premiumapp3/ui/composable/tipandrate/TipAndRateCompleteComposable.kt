/*
 * Shows a thank-you screen: Content reads a first name and a completion kind from the view model's
 * LiveData, picks a tipping or rating title from them, then shows a supporting message with a Done
 * button and an image pinned to the bottom. TipAndRateCompleteComposable wraps Content in SetUp
 * and serves as the preview entry point. Both default to a view model built on an empty
 * SavedStateHandle, and tapping Done passes control back to the view model through onDoneClicked.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUp
import com.ralvirex.premiumapp3.composable.controls.PrimaryActionButton
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel

@Composable
fun Content(model: TipAndRateCompleteViewModel = TipAndRateCompleteViewModel(SavedStateHandle())) {
    // The top padding is the system bar's top inset plus navigation_margin_top, so the title
    // starts below the status bar and the extra margin.
    val navigationBarElevation: Dp =
        WindowInsets.systemBars.asPaddingValues().calculateTopPadding() + dimensionResource(R.dimen.navigation_margin_top)
    val standardMargin: Dp = dimensionResource(id = R.dimen.standard_margin)
    // The "" initial value keeps firstName non-null before the LiveData emits, and the screen
    // recomposes whenever it changes.
    val firstName: String by model.firstName.observeAsState("")
    // With no initial value, complete is null until the LiveData first emits.
    val complete: TipAndRateController.Complete? by model.completed.observeAsState()
    Column(
        modifier = Modifier.padding(
            start = standardMargin,
            end = standardMargin,
            top = navigationBarElevation,
            bottom = dimensionResource(id = R.dimen.larger_margin)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only Tipping selects the tipping text. Null or any other value falls through to the
        // rating text, so the title uses the rating wording until complete arrives.
        val titleText: String =
            if (complete == TipAndRateController.Complete.Tipping) stringResource(
                R.string.thanks_for_tipping,
                firstName
            ) else stringResource(
                R.string.thanks_for_rating,
                firstName
            )
        Text(text = titleText, style = MaterialTheme.typography.titleMedium)
        Spacer(modifier = Modifier.height(standardMargin))
        Text(
            text = stringResource(R.string.thanks_for_supporting),
            style = MaterialTheme.typography.bodyMedium
        )
        // fillMaxSize takes the space left in the Column, so BottomCenter pins the button and
        // image to the screen's lower edge.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            PrimaryActionButton(
                text = stringResource(R.string.done),
                modifier = Modifier.fillMaxWidth(),
                onClickListener = { model.onDoneClicked() }
            )
            // The Image is declared after the button, so it is drawn on top of it where they
            // overlap. Its 41dp bottom padding lifts it above the lower edge.
            Image(
                painter = painterResource(R.drawable.heart_person),
                contentDescription = stringResource(R.string.heart_person_content_description),
                modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 41.dp)
            )
        }
    }
}

@Preview
@Composable
fun TipAndRateCompleteComposable(
    model: TipAndRateCompleteViewModel = TipAndRateCompleteViewModel(
        SavedStateHandle()
    )
) {
    SetUp {
        Content(model)
    }
}
