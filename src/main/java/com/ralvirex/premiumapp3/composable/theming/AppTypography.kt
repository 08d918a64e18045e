/*
 * Builds the app's Material typography. Every text style uses one custom font family, and most are
 * Material's default styles copied with that family and a colour taken from the given scheme.
 * Three styles are defined from scratch with fixed sizes and weights. Because colours come from
 * the scheme argument, the result has to be rebuilt when the scheme changes, which AppTheme does
 * each time it composes.
 */
package com.ralvirex.premiumapp3.composable.theming

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ralvirex.premiumapp3.R

/**
 * Holds the font family and a base Typography as single instances, so default() only creates the
 * copied styles on each call.
 */
object AppTypography {

    /**
     * The font family desired for the app
     */
    private val ralvirexFontFamily = FontFamily(
        Font(
            resId = R.font.ralvirex,
            weight = FontWeight.Normal
        ),
        Font(
            resId = R.font.ralvirex_semi_bold,
            weight = FontWeight.SemiBold
        ),
        Font(
            resId = R.font.ralvirex_bold,
            weight = FontWeight.Bold
        ),
        Font(
            resId = R.font.ralvirex_extra_bold,
            weight = FontWeight.ExtraBold
        )
    )

    /**
     * Material's stock styles, used only as the starting point for the copies below: copy keeps
     * their size, weight, line height and letter spacing and replaces only colour and font family.
     */
    private val defaultTypography = Typography()

    /**
     * titleMedium, bodyMedium and labelMedium are fresh TextStyles, so anything not set there,
     * such as letter spacing, falls back to TextStyle defaults rather than Material's values.
     * titleMedium is the only style coloured with onSurfaceVariant. The family loads only the
     * Normal, SemiBold, Bold and ExtraBold weights. A style asking for another weight, such as the
     * Medium used by some default Material styles, is matched to one of these by Compose's font
     * resolution.
     */
    fun default(currentScheme : ColorScheme): Typography =
        Typography(
            displayLarge = defaultTypography.displayLarge.copy(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily,
            ),

            displayMedium = defaultTypography.displayMedium.copy(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily,
            ),

            displaySmall = defaultTypography.displaySmall.copy(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily,
            ),
            headlineLarge = defaultTypography.headlineLarge.copy(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily,
            ),

            headlineMedium = defaultTypography.headlineMedium.copy(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily,
            ),

            headlineSmall = defaultTypography.headlineSmall.copy(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily,
            ),
            titleLarge = defaultTypography.titleLarge.copy(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily,
            ),

            titleMedium = TextStyle(
                color = currentScheme.onSurfaceVariant,
                fontFamily = ralvirexFontFamily,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 36.sp,
                lineHeight = 44.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = true)
            ),

            titleSmall = defaultTypography.titleSmall.copy(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily,
            ),

            bodyLarge = defaultTypography.bodyLarge.copy(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily,
            ),

            bodyMedium = TextStyle(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                lineHeight = 24.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = true)
            ),

            bodySmall = defaultTypography.bodySmall.copy(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily
            ),

            labelLarge = defaultTypography.labelLarge.copy(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily,
            ),

            labelSmall = defaultTypography.labelSmall.copy(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily,
            ),

            labelMedium = TextStyle(
                color = currentScheme.onSurface,
                fontFamily = ralvirexFontFamily,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 18.sp,
                lineHeight = 26.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = true)
            )
        )
}
