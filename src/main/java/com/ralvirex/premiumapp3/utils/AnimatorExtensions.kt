@file:JvmName("AnimatorExtensions")

package com.ralvirex.premiumapp3.utils

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

/** Runs action when the view's animation ends. */
fun LottieAnimationView.doOnEnd(action: (Animator) -> Unit) = addAnimatorListener(object : AnimatorListener {
    override fun onAnimationEnd(animation: Animator) = action(animation)
})

/** Runs action each time the view's animation repeats. */
fun LottieAnimationView.doOnRepeat(action: (Animator) -> Unit) = addAnimatorListener(object : AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) = action(animation)
})
