package com.ralvirex.premiumapp3.utils

import android.animation.ValueAnimator
import android.view.View

/** View animations shared by several screens. */
object AnimationUtility {
    private const val DEFAULT_DURATION = 300L

    /** False when the user turned animations off (animator duration scale 0). */
    fun areSystemAnimationsEnabled(): Boolean = ValueAnimator.areAnimatorsEnabled()

    /** Fades out goneAfter (then hides it) while fading in visibleAfter. */
    fun fadeOutInViews(goneAfter: View, visibleAfter: View, duration: Long = DEFAULT_DURATION) {
        goneAfter.animate().alpha(0f).setDuration(duration).withEndAction { goneAfter.visibility = View.GONE }.start()
        visibleAfter.alpha = 0f
        visibleAfter.visibility = View.VISIBLE
        visibleAfter.animate().alpha(1f).setDuration(duration).start()
    }

    /** Shows the loaded views in place of their loaders. */
    fun animateCapViews(views: List<View>, loaders: List<View>) {
        views.zip(loaders).forEach { (view, loader) -> fadeOutInViews(loader, view) }
    }
}
