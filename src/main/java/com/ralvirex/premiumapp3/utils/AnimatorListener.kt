package com.ralvirex.premiumapp3.utils

import android.animation.Animator

/** An animator listener whose callbacks do nothing until overridden. */
interface AnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
