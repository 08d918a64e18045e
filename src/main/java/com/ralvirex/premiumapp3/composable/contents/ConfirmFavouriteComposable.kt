/*
 * Builds a form for saving an address as a favourite. It reads all of its state from
 * ConfirmFavouriteViewModel LiveData and sends taps and text edits back to it. Content lays out an
 * address row, a set of category chips, a name field for the custom category and a save button at
 * the bottom. AddressLines shrinks the two address lines together until they fit, and keeps them
 * hidden until both have settled. FavouriteAddressTypeButton draws one category chip, and the view
 * model's selectedCategory decides which chip is highlighted.
 */
package com.ralvirex.premiumapp3.composable.contents

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SavedStateHandle

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.controls.CardTextField
import com.ralvirex.premiumapp3.composable.controls.LoadingButton
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel

/**
 * Preview entry point. The default argument builds a view model over an empty SavedStateHandle, so
 * the preview renders without any caller-supplied state; Content runs inside SetUp.
 */
@Composable
@Preview
fun ConfirmFavouriteComposable(viewModel: ConfirmFavouriteViewModel = ConfirmFavouriteViewModel(SavedStateHandle())) {
    SetUp {
        Content(viewModel = viewModel)
    }
}

/**
 * Observes every piece of screen state with observeAsState, so any LiveData change recomposes this
 * function. Initial values cover the time before the first emission: an empty button label,
 * NotReady (which keeps the button hidden) and an empty TextFieldValue. showFavourite and
 * selectedCategory start null, which shows neither Home nor Work and highlights no chip.
 */
@Composable
fun Content(viewModel: ConfirmFavouriteViewModel = ConfirmFavouriteViewModel(SavedStateHandle())) {
    // Adds the top system-bar inset to the navigation margin, so the title starts below the system
    // bars rather than under them.
    val topPadding = WindowInsets.systemBars.asPaddingValues().calculateTopPadding() + dimensionResource(id = R.dimen.navigation_margin_top)
    val startPadding = dimensionResource(id = R.dimen.standard_margin)
    val endPadding = dimensionResource(id = R.dimen.standard_margin)
    val bottomPadding = dimensionResource(id = R.dimen.larger_margin)
    val topMargin = dimensionResource(id = R.dimen.standard_margin)
    val cardBackground = colorResource(R.color.card_background)
    val addButtonText by viewModel.addButtonText.observeAsState("")
    
    val showFavourite by viewModel.showFavouriteCategory.observeAsState()
    val selectedCategory by viewModel.selectedCategory.observeAsState()
    val addButtonState by viewModel.addButtonState.observeAsState(initial = LoadingButton.State.NotReady)
    val customTextInput by viewModel.customText.observeAsState(initial = TextFieldValue(""))

    Column(
        modifier = Modifier.padding(
            start = startPadding,
            top = topPadding,
            end = endPadding,
            bottom = bottomPadding
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.add_favourite),
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(modifier = Modifier.height(topMargin))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Decorative pin tile: its onClick does nothing, and every elevation state is 10dp, so
            // pressing it leaves the shadow unchanged. Its content colour equals the background,
            // so the icon is visible only because of its explicit tint.
            Card(
                onClick = { },
                modifier = Modifier.size(50.dp),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.small_corner_radius)),
                colors = CardColors(
                    containerColor = cardBackground,
                    contentColor = cardBackground,
                    disabledContainerColor = cardBackground,
                    disabledContentColor = cardBackground
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 10.dp,
                    pressedElevation = 10.dp,
                    focusedElevation = 10.dp,
                    hoveredElevation = 10.dp,
                    draggedElevation = 10.dp
                )
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(cardBackground),
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_pin),
                        contentDescription = stringResource(id = R.string.add_favourite),
                        modifier = Modifier.size(28.dp).align(Alignment.Center),
                        tint = colorResource(R.color.pickup_colour)
                    )
                }
            }
            Spacer(modifier = Modifier.width(topMargin))
            // Fills the width left after the 50dp tile and the spacer, so AddressLines measures
            // overflow against that remaining space.
            Column(
                modifier = Modifier.fillMaxWidth().wrapContentHeight().align(Alignment.CenterVertically),
            ) {
                AddressLines(viewModel)
            }
        }

        Spacer(modifier = Modifier.height(30.dp))
        Text(
            text = stringResource(id = R.string.add_it_as),
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
        )
        Spacer(modifier = Modifier.height(topMargin))
        // When Home or Work is hidden, the box only wraps the chips, so they sit at the start like
        // the rest of the column. When both are shown, or the pair is still null, it fills the
        // width and centres the flow row. Example: showFavourite = (true, false) gives
        // wrapContentWidth with the Home and Other chips.
        Box(
            modifier = Modifier.then(
                if (showFavourite?.first == false || showFavourite?.second == false) {
                    Modifier.wrapContentWidth()
                } else {
                    Modifier.fillMaxWidth()
                }
            ).wrapContentHeight(),
            contentAlignment = Alignment.Center
        ) {
            @OptIn(ExperimentalLayoutApi::class)
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(topMargin),
            ) {
                // The pair's first flag gates Home and its second gates Work; the Other chip below
                // is always offered.
                if (showFavourite?.first == true) {
                    FavouriteAddressTypeButton(
                        title = stringResource(id = R.string.favourite_home),
                        iconRes = R.drawable.ic_home,
                        isSelected = selectedCategory == FavouriteAddress.Category.Home,
                        category = FavouriteAddress.Category.Home,
                        viewModel = viewModel
                    )
                }
                if (showFavourite?.second == true) {
                    FavouriteAddressTypeButton(
                        title = stringResource(id = R.string.favourite_work),
                        iconRes = R.drawable.ic_work,
                        isSelected = selectedCategory == FavouriteAddress.Category.Work,
                        category = FavouriteAddress.Category.Work,
                        viewModel = viewModel
                    )
                }
                FavouriteAddressTypeButton(
                    title = stringResource(id = R.string.favourite_other),
                    iconRes = R.drawable.ic_menu,
                    isSelected = selectedCategory == FavouriteAddress.Category.Custom,
                    category = FavouriteAddress.Category.Custom,
                    viewModel = viewModel
                )
            }
        }

        // The name field appears only for the Custom category. Its value is read from the view
        // model's customText rather than held locally, and both edits and the done action go to
        // the view model.
        if (selectedCategory == FavouriteAddress.Category.Custom) {
            Column {
                Spacer(modifier = Modifier.height(topMargin))
                Text(
                    text = stringResource(id = R.string.what_to_call_it),
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
                )
                Spacer(modifier = Modifier.height(topMargin))
                // The callbacks are remembered per view model, so CardTextField receives the same
                // lambda instances across recompositions.
                CardTextField(
                    customTextInput,
                    remember(viewModel) { { value: TextFieldValue -> viewModel.onCustomTextChange(value) } },
                    remember(viewModel) { { viewModel.onCustomTextDone() } }
                )

            }
        }
        // Make a spacer
        Spacer(modifier = Modifier.weight(1f))

        // Sits below the weight(1f) spacer, so the button is pushed to the bottom of the column.
        // It stays out of the layout while the state is NotReady and fades in or out when the
        // state crosses that boundary. Tapping it calls saveFavourite.
        AnimatedVisibility(
            addButtonState != LoadingButton.State.NotReady,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            LoadingButton(
                addButtonState,
                addButtonText,
                Modifier.fillMaxWidth().height(60.dp),
                remember(viewModel) { { viewModel.saveFavourite() } }
            )
        }
    }

    // In the Active or Success state, a full-size transparent box with a no-op click handler and
    // no indication is emitted after the Column. It consumes taps on the area it covers, so the
    // form beneath cannot be changed in those states.
    if (
        addButtonState == LoadingButton.State.Active ||
        addButtonState == LoadingButton.State.Success
        ) {
        val interactionSource = remember { MutableInteractionSource() }
        Box (
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.Transparent)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = { }
                )
        )
    }
}

/**
 * Shows the address as two single-line texts that share one TextStyle, so shrinking for either
 * line shrinks both, and they end at the same size. Each layout that overflows the width cuts the
 * size by 10% and recomposes; that triggers a new layout and another onTextLayout call, until the
 * text fits or reaches the 12sp floor, where the line is ellipsized instead. Example: 16sp
 * overflows, then 14.4sp, then 12.96sp, then 11.664sp, which is clamped to 12sp.
 */
@Composable
private fun AddressLines(viewModel: ConfirmFavouriteViewModel) {
    // Starts as a pair of empty strings; first is the bold main line and second the normal-weight
    // secondary line.
    val displayAddress = viewModel.displayAddress.observeAsState("" to "")
    // Smallest font size the address lines may shrink to
    val textSize = 12.sp
    val initialStyle = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp, color = colorResource(R.color.text_header))
    // Main address line
    val addressStyle = remember { mutableStateOf(initialStyle) }
    // Settled flags: first becomes true once the main line fits or has been ellipsized, second
    // likewise for the secondary line; this function only ever sets them to true.
    val showLine1 = remember { mutableStateOf(false to false) }
    // Each line stays Clip until it reaches the floor size, then switches to Ellipsis for that
    // line only.
    val firstLineOverflow = remember { mutableStateOf(TextOverflow.Clip) }
    val secondLineOverflow =  remember { mutableStateOf(TextOverflow.Clip) }
    Text(
        text = displayAddress.value.first,
        modifier = Modifier.fillMaxWidth().drawWithContent {
            // Skips drawing until both lines have settled, so intermediate font sizes are never
            // shown; layout and onTextLayout still run while the line is hidden.
            if (showLine1.value.first && showLine1.value.second) {
                drawContent()
            }
        },
        style = addressStyle.value,
        fontWeight = FontWeight.Bold,
        softWrap = false,
        overflow = firstLineOverflow.value,
        maxLines = 1,
        onTextLayout = { value ->
            if (value.didOverflowWidth) {
                // The comparison is strictly greater, so a line already at 12sp falls through to
                // the ellipsis branch instead of shrinking again.
                if (addressStyle.value.fontSize > textSize) {
                    // Multiplying a TextUnit by a Double keeps the sp unit, so the clamp below
                    // compares sp with sp.
                    val newFontSize = addressStyle.value.fontSize  * 0.9
                    addressStyle.value = addressStyle.value.copy(
                        fontSize = if (newFontSize < textSize) textSize else newFontSize
                    )
                } else {
                    // At the floor, the line is marked settled even though it still overflows; the
                    // ellipsis shows where the text is cut.
                    firstLineOverflow.value = TextOverflow.Ellipsis
                    showLine1.value = true to showLine1.value.second
                }
            } else {
                // A line that fits is settled. A later shrink caused by the other line only gives
                // this line more room.
                showLine1.value = true to showLine1.value.second
            }
        }
    )

    // Secondary address line
    Text(
        text = displayAddress.value.second,
        modifier = Modifier.fillMaxWidth().drawWithContent {
            if (showLine1.value.first && showLine1.value.second) {
                drawContent()
            }
        },
        style = addressStyle.value,
        fontWeight = FontWeight.Normal,
        softWrap = false,
        overflow = secondLineOverflow.value,
        maxLines = 1,
        onTextLayout = { value ->
            if (value.didOverflowWidth) {
                // Same shared-style shrink as the main line, so overflow here also makes the main
                // line smaller.
                if (addressStyle.value.fontSize > textSize) {
                    val newFontSize = addressStyle.value.fontSize  * 0.9
                    addressStyle.value = addressStyle.value.copy(
                        fontSize = if (newFontSize < textSize) textSize else newFontSize
                    )
                } else {
                    // At the floor, this branch changes only the second flag and the secondary
                    // line's overflow mode.
                    secondLineOverflow.value = TextOverflow.Ellipsis
                    showLine1.value = showLine1.value.first to true
                }
            } else {
                showLine1.value = showLine1.value.first to true
            }
        }
    )
}

/**
 * Draws one category chip. Whether it is selected comes from the caller comparing against
 * selectedCategory, and a tap only reports the category to onFavouriteClicked.
 */
@Composable
fun FavouriteAddressTypeButton(
    title: String,
    @DrawableRes
    iconRes: Int,
    isSelected: Boolean = false,
    category: FavouriteAddress.Category,
    viewModel: ConfirmFavouriteViewModel
) {
    // A selected chip gets a pickup-colour fill with white, semibold content; an unselected chip
    // gets the card background with text_header content and a 1dp border in that colour.
    val backgroundColour = if (isSelected) colorResource(R.color.pickup_colour) else colorResource(R.color.card_background)
    val contentColour = if (isSelected) colorResource(R.color.white) else colorResource(R.color.text_header)
    val textStyle = if (isSelected) MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold) else MaterialTheme.typography.bodyMedium
    // The click lambda is remembered on viewModel and category, so each chip keeps a stable
    // handler. The selected chip's border is a 0dp transparent stroke, so it shows no outline.
    Card(
        onClick = remember(viewModel, category) { { viewModel.onFavouriteClicked(category) } },
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.small_corner_radius)),
        colors = CardColors(
            containerColor = backgroundColour,
            contentColor = backgroundColour,
            disabledContainerColor = backgroundColour,
            disabledContentColor = backgroundColour
        ),
        border = if (isSelected) BorderStroke(0.dp, Color.Transparent) else BorderStroke(1.dp, contentColour)
    ) {

        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp).wrapContentWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Tinted explicitly because the card's contentColor is set to the background colour.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = stringResource(id = R.string.add_favourite),
                modifier = Modifier.size(22.dp).align(Alignment.CenterVertically),
                tint = contentColour
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = title,
                color = contentColour,
                style = textStyle
            )
        }
    }
}
