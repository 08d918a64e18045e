/*
 * Wraps ActionButton in the action colour resources. The caller's text, modifier, enabled flag and
 * click handler pass straight through.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ralvirex.premiumapp3.R

/**
 * The main action of a screen: an ActionButton in the app's action colours.
 */
@Composable
fun PrimaryActionButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClickListener: () -> Unit) {
    // Content, disabled content and text all use the same text colour, so only the container
    // colour changes when enabled is false.
    ActionButton(
        enabled = enabled,
        text = text,
        modifier = modifier,
        colours = ButtonColours(
            container = colorResource(R.color.action_button_background),
            content = colorResource(R.color.action_button_text),
            disabledContainer = colorResource(R.color.action_button_disabled),
            disabledContent = colorResource(R.color.action_button_text),
            text = colorResource(R.color.action_button_text),
        ),
        onClick = onClickListener,
    )
}
