/*
 * Wraps composable content in the app theme and a full-screen backdrop coloured from resources.
 * SetUp puts the content on a full-size Material Surface painted with the app background colour.
 * SetUpDialog instead puts it in a full-size Box painted with the dialog root colour, with
 * children starting at the top-left. Both must be called from within a composition.
 */
package com.ralvirex.premiumapp3.composable.contents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.theming.AppTheme

@Composable
fun SetUp(content: @Composable () -> Unit) {
    AppTheme {
        // The Surface fills all the space it is given, so the background colour covers the whole
        // screen behind the content.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = colorResource(id = R.color.background),
        ) {
            content()
        }
    }
}

@Composable
fun SetUpDialog(content: @Composable () -> Unit) {
    AppTheme {
        // Children with no alignment of their own are placed at the top-left of the tinted box.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.dialog_root_background)),
            contentAlignment = Alignment.TopStart
        ) {
            CompositionLocalProvider {
                content()
            }
        }
    }
}
