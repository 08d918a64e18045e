package com.ralvirex.premiumapp3.utils

import android.view.animation.Animation

/** A view animation listener whose callbacks do nothing until overridden. */
abstract class AnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) = Unit

    override fun onAnimationRepeat(animation: Animation) = Unit
}
