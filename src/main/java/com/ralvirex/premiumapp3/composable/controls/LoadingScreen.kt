package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.ralvirex.premiumapp3.R

/**
 * A full-screen spinner in the given colour (the text header colour until one is known).
 */
@Composable
fun LoadingScreen(colour: Int?) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = colour?.let { Color(it) } ?: colorResource(R.color.text_header))
    }
}
