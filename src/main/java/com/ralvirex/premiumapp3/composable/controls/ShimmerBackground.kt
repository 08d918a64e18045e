/*
 * Paints an animated shimmer behind a component. An infinite transition moves a value from 0 to 1
 * over and over, and that value sets where a 60dp, three-colour gradient band sits along the x
 * axis. The component's width is captured after layout by an onGloballyPositioned callback into
 * remembered state. Until the first layout reports a size that width is 0, so early frames sweep
 * only from minus one band width to plus one band width.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R

/**
 * Wrapped in composed because it reads resources, density and animation state at each call site;
 * durationMillis is the length of one sweep.
 */
fun Modifier.shimmerBackground(
    shape: Shape = RectangleShape,
    durationMillis: Int = 1500
): Modifier = composed {
    // Base, deep, base puts the darker colour in the middle of the band with lighter edges on both
    // sides.
    val shimmerColors = listOf(
        colorResource(R.color.shimmer_loading_base),
        colorResource(R.color.shimmer_loading_deep),
        colorResource(R.color.shimmer_loading_base)
    )

    val transition = rememberInfiniteTransition(label = "shim")

    // Restart jumps back to 0 after each cycle instead of reversing, so the band always moves in
    // one direction, and LinearEasing keeps its speed even.
    val translateAnim = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shim"
    )

    val localDensity = LocalDensity.current
    val gradientWidth = with(localDensity) { 60.dp.toPx() }
    // Kept in dp and turned back into pixels with the same density; writing it from the layout
    // callback recomposes with the new width.
    val componentWidth = remember { mutableStateOf(0.dp) }
    // Sweeps the gradient from one gradient width before the component to one past its end
    val xOffset = (2 * gradientWidth + with(localDensity) { componentWidth.value.toPx() }) * translateAnim.value - gradientWidth;

    // Remembered per density so the conversion uses the current density and the lambda is not
    // rebuilt on every animation frame.
    val callback: (LayoutCoordinates) -> Unit = remember(localDensity) {
        { layoutCoordinates ->
            componentWidth.value = with(localDensity) {
                layoutCoordinates.size.width.toDp()
            }
        }
    }
    // Worked example at density 2 with a width of 100px: gradientWidth is 120, so xOffset runs
    // from -120 to (240 + 100) - 120 = 220.
    then(background(
        brush = Brush.linearGradient(
            colors = shimmerColors,
            start = Offset(xOffset, xOffset),
            end = Offset(xOffset + gradientWidth, xOffset),
            tileMode = TileMode.Clamp
        ),
        shape = shape
    ))
        .onGloballyPositioned(callback)
}
