/*
 * Renders a single-line text input inside an elevated, rounded card, with colors and corner radius
 * taken from app resources. The caller owns the TextFieldValue and gets every edit through
 * onValueChanged, so the field shows only what the caller passes back in. Pressing the keyboard's
 * Done action clears focus and then calls onDone. A placeholder composable styles the hint, and a
 * preview wraps the card in AppTheme with fixed sample text.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.theming.AppTheme

@Composable
fun CardTextField(
    text: TextFieldValue,
    onValueChanged: (TextFieldValue) -> Unit,
    onDone: () -> Unit
) {
    val bgColor = colorResource(id = R.color.card_background)
    val cardShape = RoundedCornerShape(dimensionResource(id = R.dimen.small_corner_radius))

    // All four card colors use the background color, and elevation is 10dp in every interaction
    // state, so the card's shadow and color stay the same when it is pressed, hovered, focused or
    // dragged.
    Card(modifier = Modifier.wrapContentSize(),
        shape = cardShape,
        colors = CardColors(
            containerColor = bgColor,
            contentColor = bgColor,
            disabledContainerColor = bgColor,
            disabledContentColor = bgColor
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 10.dp,
            pressedElevation = 10.dp,
            focusedElevation = 10.dp,
            hoveredElevation = 10.dp,
            draggedElevation = 10.dp
        )) {

        val focusManager = LocalFocusManager.current
        // remember keeps one FocusRequester instance across recompositions, so the modifier below
        // stays attached to the same requester.
        val focusRequester = remember { FocusRequester() }
        // The value is hoisted: passing TextFieldValue rather than a String also carries the
        // selection and composition range back to the caller. Transparent indicator colors remove
        // the underline, so the field blends into the card background.
        TextField(value = text, onValueChange = onValueChanged,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            textStyle = MaterialTheme.typography.bodyMedium,
            placeholder = {
                    TextFieldPlaceholder(text = "Tag Text")
                          },
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Words,
                keyboardType = KeyboardType.Text
            ),
            keyboardActions = KeyboardActions(onDone = {
                focusManager.clearFocus(force = true)
                onDone()
            }),
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = bgColor,
                unfocusedContainerColor = bgColor,
                disabledContainerColor = bgColor,
                cursorColor = colorResource(id = R.color.text_body),
                selectionColors = TextSelectionColors(handleColor = colorResource(id = R.color.text_body),
                    backgroundColor = colorResource(id = R.color.textHighlight)),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent)
        )
    }
}

/**
 * Uses the same bodyMedium style as the input with only the color swapped to the hint color, so
 * the placeholder and typed text share a size.
 */
@Composable
fun TextFieldPlaceholder(text: String) {
    Text(text = text, style =
        MaterialTheme.typography.bodyMedium.copy(color = colorResource(id = R.color.text_hint)))
}

@Preview
@Composable
fun PreviewCardTextField() {
    AppTheme {

        // The callbacks do nothing, so typing in the preview never changes the shown value.
        CardTextField(text = TextFieldValue(text = "Text Field Value"),
            onValueChanged = {  },
            onDone = {})
    }
}
