/*
 * Builds a confirmation screen: a vertically stacked column with a round colored badge, three
 * lines of text and a full-width button at the bottom. All text, colors and most spacing come from
 * Android resources, resolved during composition. The only behaviour is the button, which asks the
 * optional view model to navigate back. The preview entry point wraps the same content in SetUp,
 * so preview and real use share one layout.
 */
package com.ralvirex.premiumapp3.composable.contents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.controls.PrimaryActionButton
import com.ralvirex.premiumapp3.viewmodels.FavouriteSavedViewModel

/**
 * The default argument builds a new view model over an empty SavedStateHandle whenever no model is
 * passed; passing null keeps the layout but makes the button do nothing.
 */
@Composable
fun Content(model: FavouriteSavedViewModel? = FavouriteSavedViewModel(SavedStateHandle())) {

    // Resolved once and reused for the side padding and the middle spacer, so changing this
    // dimension moves both together.
    val standardMargin = dimensionResource(R.dimen.standard_margin)
    // This color fills all four CardColors slots (container, content, disabled container, disabled
    // content), so the badge looks the same in every state.
    val iconBackground = colorResource(R.color.favourite_saved_icon_background)

    val awesomeString = stringResource(R.string.awesome)
    val favouriteSavedString = stringResource(R.string.favourite_saved)
    val bookingGotEasierString = stringResource(R.string.booking_got_easier)
    val gotItString = stringResource(R.string.got_it)


    // The fixed 200dp top padding, not the resource margins, sets where the badge starts.
    Column(
        modifier = Modifier.padding(
            start = standardMargin,
            end = standardMargin,
            top = 200.dp,
            bottom = dimensionResource(R.dimen.larger_margin)
        ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Circular icon badge; clicking it does nothing
        Card(
            onClick = {},
            modifier = Modifier.size(116.dp),
            shape = CircleShape,
            colors = CardColors(iconBackground, iconBackground, iconBackground, iconBackground)
        ) { }

        Spacer(
            modifier = Modifier.height(dimensionResource(R.dimen.larger_margin))
        )

        Text(
            text = awesomeString,
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(
            modifier = Modifier.height(standardMargin)
        )

        Text(
            text = favouriteSavedString,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.text_header))
        )

        Spacer(
            modifier = Modifier.height(10.dp)
        )

        Text(
            text = bookingGotEasierString,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.text_header))
        )

        // The weighted spacer takes whatever height is left in the column, pushing the button to
        // the bottom.
        Spacer(modifier = Modifier.weight(1f))

        // The safe call makes a click a no-op when the model is null.
        PrimaryActionButton(
            text = gotItString,
            modifier = Modifier.fillMaxWidth()
        ) { model?.navigateBack() }
    }
}

/**
 * Has only defaulted parameters, which lets it serve as a preview.
 */
@Composable
@Preview
fun FavouriteSavedComposable(model: FavouriteSavedViewModel? = FavouriteSavedViewModel(SavedStateHandle())) {
    SetUp {

        Content(model)
    }
}
