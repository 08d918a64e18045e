package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.ui.graphics.Color

/**
 * text colours the label in both enabled and disabled states.
 */
data class ButtonColours(
    val container: Color,
    val content: Color,
    val disabledContainer: Color,
    val disabledContent: Color,
    val text: Color
)
