/*
 * Wraps content in a MaterialTheme whose colour scheme follows the system dark setting. It adds
 * the app's shapes and a typography built from the chosen scheme, so text colours match light or
 * dark mode.
 */
package com.ralvirex.premiumapp3.composable.theming

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun AppTheme(
    content: @Composable () -> Unit
) {
    val systemDark = isSystemInDarkTheme()

    val currentScheme : ColorScheme = if (systemDark)
        AppColourScheme.darkColours
    else
        AppColourScheme.lightColours

    MaterialTheme(
        colorScheme = currentScheme,
        shapes = AppShapes.shapes,
        typography = AppTypography.default(currentScheme)
    ) {
        content()
    }
}
