package com.ralvirex.premiumapp3.composable.controls

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.ralvirex.premiumapp3.ui.controls.LoadingButton

@Composable
fun LoadingButton(
    state: LoadingButton.State,
    text: String?,
    modifier: Modifier,
    onClick: () -> Unit = {}
) {
    // The factory sets the fixed look and the listener when the view is built. Update runs after
    // it and again on recomposition, reapplying state and the listener.
    AndroidView(
        factory = remember(state, onClick) { { context: Context ->
            LoadingButton(context).apply {
                setState(state)
                cardElevation = 5F
                radius = 30F
                setOnClickListener {
                    onClick()
                }
            }
        } },
        modifier = modifier,
        update = remember(state, text, onClick) { { btn: LoadingButton ->
            btn.setState(state)
            btn.setOnClickListener {
                onClick()
            }
            // A null text leaves the button's current text unchanged rather than clearing it.
            text?.let {
                btn.setText(it)
            }
        } }
    )
}
