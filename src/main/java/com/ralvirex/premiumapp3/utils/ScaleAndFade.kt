/*
 * Both directions share one AnimatorSet builder that moves alpha and X and Y scale together,
 * differing only in which end they start from.
 */
package com.ralvirex.premiumapp3.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionValues
import androidx.transition.Visibility

/** A screen transition that grows and fades its targets in, and shrinks and fades them out. */
class ScaleAndFade : Visibility() {

    private fun animate(view: View, from: Float, to: Float): Animator = AnimatorSet().apply {
        // Scale follows alpha in a straight line between SMALL and 1: alpha 0 gives scale 0.8,
        // alpha 0.5 gives 0.9 and alpha 1 gives full size.
        playTogether(
            ObjectAnimator.ofFloat(view, View.ALPHA, from, to),
            ObjectAnimator.ofFloat(view, View.SCALE_X, SMALL + (1 - SMALL) * from, SMALL + (1 - SMALL) * to),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, SMALL + (1 - SMALL) * from, SMALL + (1 - SMALL) * to)
        )
    }

    override fun onAppear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?) =
        animate(view, 0f, 1f)

    /**
     * Runs the reverse of onAppear, ending invisible at 0.8 scale.
     */
    override fun onDisappear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?) =
        animate(view, 1f, 0f)

    private companion object {
        const val SMALL = 0.8f
    }
}
