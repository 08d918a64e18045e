/*
 * Draws an outlined Material button 60dp tall whose 2dp border and label share one colour from the
 * text header resource. The fixed height is added to the caller's modifier, not substituted for
 * it.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R

/**
 * A secondary action: outlined in the header colour, with its label in that colour.
 */
@Composable
fun OutlineButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Read once so that the border and the label always show the same colour.
    val colour = colorResource(R.color.text_header)
    OutlinedButton(
        modifier = modifier.height(60.dp),
        shape = MaterialTheme.shapes.small,
        border = BorderStroke(2.dp, colour),
        onClick = onClick,
    ) {
        Text(text = text, color = colour, style = MaterialTheme.typography.labelMedium)
    }
}
