package com.ralvirex.premiumapp3.composable.theming

import androidx.compose.ui.graphics.Color

/**
 * Fixed colours of the Compose screens that do not follow the light or dark scheme.
 */
object AppColours {
    /** Fully transparent, for controls that only catch taps. */
    val transient = Color(0x00000000)

    /** The dim laid over a screen behind a bottom sheet. */
    val backgroundDimmer = Color(0x99000000)
}
