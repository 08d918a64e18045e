/*
 * Holds two fixed Material 3 colour schemes built from ARGB literals, one for light mode and one
 * for dark mode. Any role not listed here keeps the default that lightColorScheme or
 * darkColorScheme supplies.
 */
package com.ralvirex.premiumapp3.composable.theming

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * The Material colour schemes of the app's Compose screens, for light and dark mode.
 */
object AppColourScheme {
    /**
     * onSurfaceVariant repeats primary, so anything drawn in onSurfaceVariant matches the primary
     * colour.
     */
    val lightColours = lightColorScheme(
        primary = Color(0xFF1E3A5F),
        onPrimary = Color(0xFFFFFFFF),
        secondary = Color(0xFFF9A825),
        onSecondary = Color(0xFF000000),
        background = Color(0xFFFFFFFF),
        onBackground = Color(0xFF1B1B1B),
        surface = Color(0xFFFFFFFF),
        onSurface = Color(0xFF1B1B1B),
        onSurfaceVariant = Color(0xFF1E3A5F),
        error = Color(0xFFC62828),
    )

    /**
     * Sets the same roles as lightColours, so each role either differs between the modes or keeps
     * the default in both.
     */
    val darkColours = darkColorScheme(
        primary = Color(0xFF9CC3F0),
        onPrimary = Color(0xFF0B1D33),
        secondary = Color(0xFFFFD54F),
        onSecondary = Color(0xFF000000),
        background = Color(0xFF121212),
        onBackground = Color(0xFFEDEDED),
        surface = Color(0xFF1E1E1E),
        onSurface = Color(0xFFEDEDED),
        onSurfaceVariant = Color(0xFF9CC3F0),
        error = Color(0xFFEF9A9A),
    )
}
