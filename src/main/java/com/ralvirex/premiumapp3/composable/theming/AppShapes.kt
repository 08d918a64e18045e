/*
 * Supplies the Material shapes used by AppTheme: medium components get 15dp rounded corners and
 * small ones 13dp, while other sizes keep Material defaults.
 */
package com.ralvirex.premiumapp3.composable.theming

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

object AppShapes {

    val shapes = Shapes(
        medium = RoundedCornerShape(
            size = 15.dp
        ),

        small = RoundedCornerShape(
            size = 13.dp
        )
    )
}
