/*
 * Provides a custom transient bottom bar built from the no_internet_snack_bar layout. Instead of
 * sliding, it scales its content vertically. make inflates the content without attaching it, wraps
 * it together with a scale callback, and strips the default padding. It then centres the bar at
 * the bottom with an 8dp margin and applies the caller's duration.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.getDpToPx
import com.google.android.material.snackbar.BaseTransientBottomBar

class NoInternetSnackBar(parent: ViewGroup, content: View, contentViewCallback: com.google.android.material.snackbar.ContentViewCallback) : BaseTransientBottomBar<NoInternetSnackBar>(parent, content, contentViewCallback) {

    /**
     * The base bar supplies delay and duration; entering snaps scaleY to 0 and grows it to 1, and
     * exiting does the reverse.
     */
    class ContentViewCallback(private val content: View) : com.google.android.material.snackbar.ContentViewCallback {
        override fun animateContentIn(delay: Int, duration: Int) {
            content.scaleY = 0f

            content.animate()
                .scaleY(1f)
                .setDuration(duration.toLong())
                .setStartDelay(delay.toLong())
                .start()
        }

        override fun animateContentOut(delay: Int, duration: Int) {
            content.scaleY = 1f

            content.animate()
                .scaleY(0f)
                .setDuration(duration.toLong())
                .setStartDelay(delay.toLong())
                .start()
        }
    }

    companion object {
        fun make(parent: ViewGroup, duration: Int): NoInternetSnackBar {
            val inflater = LayoutInflater.from(parent.context)
            val content = inflater.inflate(R.layout.no_internet_snack_bar, parent, false)

            val snackBar = NoInternetSnackBar(parent, content, ContentViewCallback(content))
            snackBar.view.apply {
                setPadding(0, 0, 0, 0)

                // The bar is only as wide as its content, so the gravity centres it horizontally
                // instead of stretching it edge to edge.
                layoutParams = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    bottomMargin = getDpToPx(8)
                }
            }

            // The duration goes straight to the base bar and is not checked here.
            snackBar.setDuration(duration)

            return snackBar
        }
    }
}
