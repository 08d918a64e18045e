package com.ralvirex.premiumapp3.ui.adapters

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

/**
 * Hides a one-shot Lottie animation when it has played, and stops listening to it.
 */
class LottieAnimationListener(private val animation: LottieAnimationView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        animation.visibility = View.INVISIBLE
        animation.removeAnimatorListener(this)
    }
}
