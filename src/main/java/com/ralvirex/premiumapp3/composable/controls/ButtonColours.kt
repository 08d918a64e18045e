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
) {
    /** The outlined form: a selected state stands for the disabled one; borders take the container colours. */
    constructor(normal: Color, selected: Color, normalBorder: Color, selectedBorder: Color, text: Color, selectedText: Color?) :
        this(normal, text, selected, selectedText ?: text, text)
}
