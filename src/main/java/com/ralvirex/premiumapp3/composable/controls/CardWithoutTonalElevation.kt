/*
 * Wraps caller content in a clickable Material 3 Surface with tonalElevation pinned at 0.dp, while
 * shape, color, border and shadow come from the caller. The content is placed in a horizontally
 * centered Column that is padded by internalPadding and arranged at the top or center depending on
 * alignVerticalTop.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A [Surface] container for content, with a background [color], border, and shadow.
 *
 * @see androidx.compose.material3.Card
 */
@Composable
fun CardWithoutTonalElevation(
    modifier: Modifier = Modifier,
    shape: Shape = CardDefaults.shape,
    color: Color = Color.White,
    border: BorderStroke? = null,
    shadowElevation: Dp = 0.dp,
    alignVerticalTop: Boolean = false,
    internalPadding: Int = 15,
    onClick: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit = {}
) {

    // Using the onClick overload makes the card clickable even when no handler is passed, because
    // the default onClick is an empty lambda.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        color = color,
        tonalElevation = 0.dp,
        shadowElevation = shadowElevation,
        border = border,
    ) {
        // internalPadding is an Int converted to dp, so the default 15 gives 15.dp on every side
        // inside the surface.
        Column(
            verticalArrangement = if (alignVerticalTop) {
                Arrangement.Top
            } else {
                Arrangement.Center
            },
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(internalPadding.dp)
        ) {
            // Content runs with a ColumnScope receiver, so it can use Column modifiers such as
            // weight.
            content()
        }
    }
}
