/*
 * Renders a fixed-height Material 3 button, mapping the fields of a ButtonColours value onto the
 * library's ButtonColors and drawing the label in that value's own text colour.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R

@Composable
fun ActionButton(enabled: Boolean = true, text: String, modifier: Modifier, colours: ButtonColours,
                 onClick: () -> Unit) {
    // The button uses the disabled container and content pair whenever enabled is false.
    val buttonColours = ButtonColors(
        containerColor = colours.container,
        contentColor = colours.content,
        disabledContainerColor = colours.disabledContainer,
        disabledContentColor = colours.disabledContent
    )
    val paddingValues = PaddingValues(horizontal = 24.dp, vertical = 12.dp)
    val shape = MaterialTheme.shapes.small
    // Only the resting elevation comes from the dimension resource; the other states keep the
    // library defaults.
    val elevation = ButtonDefaults.buttonElevation(
        defaultElevation = dimensionResource(id = R.dimen.card_elevation_5)
    )
    Button(
        modifier = modifier
            .height(60.dp),
        enabled = enabled, shape = shape, colors = buttonColours,
        elevation = elevation, contentPadding = paddingValues,
        onClick = { onClick() }) {
        // The label's colour comes from colours.text, so it stays the same whether the button is
        // enabled or disabled.
        Text(text = text, color = colours.text,
            style = MaterialTheme.typography.labelMedium)
    }
}
