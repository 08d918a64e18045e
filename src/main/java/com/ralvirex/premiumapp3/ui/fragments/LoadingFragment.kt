/*
 * Drives a loading overlay from four LoadingViewModel LiveData streams. Each stream is observed
 * through a LoadingCallback built with this fragment and its own index, and the static companion
 * functions do the view work. Showing resets alpha, clears the message and makes the parent
 * container visible. Dismissal fades the root to transparent and then hides that container, so the
 * fragment's own view stays attached and is reused for the next load. The last colour is kept in a
 * field so that each colour change animates from the previous one.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import androidx.fragment.app.viewModels
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.ralvirex.premiumapp3.databinding.LoadingBinding
import com.ralvirex.premiumapp3.viewmodels.LoadingViewModel

/**
 * The full-screen loading overlay MainActivity hosts above the screens: an animation in the
 * app's colour and the messages of a long load; it fades out when the load ends.
 */
class LoadingFragment : BaseBindingFragment<LoadingBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * Registered in onViewCreated as an observer of the view's lifecycle, not the fragment's, so
     * it follows each recreation of the view.
     */
    private val viewModel: LoadingViewModel by viewModels()

    /**
     * Null until the first colour arrives. The first change then animates from the new colour to
     * itself: for example, null then 0xFF0000 runs 0xFF0000 → 0xFF0000.
     */
    private var colour: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LoadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        with(viewModel) {
            // Each observer is a separate object built with this fragment and a distinct index.
            progressTextLiveData.observe(LoadingCallback(this@LoadingFragment, 0))
            primaryColourLiveData.observe(LoadingCallback(this@LoadingFragment, 1))
            dismissLiveData.observe(LoadingCallback(this@LoadingFragment, 2))
            isShowingLiveData.observe(LoadingCallback(this@LoadingFragment, 3))
        }
    }

    override fun onBackKeyPressed() {
        // The overlay stays until its load ends.
    }

    /**
     * The overlay's host is the parent of this fragment's root. It is null before the view exists
     * or when the parent is not a View. Hiding the host rather than the root leaves the root at
     * alpha 0 until onShowingChanged restores it.
     */
    private val container: View?
        get() = view?.parent as? View

    companion object {
        const val FRAGMENT_TAG = "LoadingFragment"
        /**
         * In milliseconds; shared by the colour animation and the fade-out.
         */
        private const val FADE_DURATION = 300L

        /** The long-load message. */
        @JvmStatic
        fun setProgressText(fragment: LoadingFragment, text: LoadingViewModel.ProgressText): Any = with(fragment.binding) {
            message.text = text.message
            subMessage.text = text.subMessage
            // A null or empty sub-message collapses its line with GONE instead of leaving a blank
            // gap.
            subMessage.visibility = if (text.subMessage.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        /** The app's colour: the animation moves to it. */
        @JvmStatic
        fun animateToColour(fragment: LoadingFragment, colour: Int): Any {
            // The old colour must be read before the field is overwritten, or every animation
            // would start at its own target.
            val from = fragment.colour ?: colour
            fragment.colour = colour
            val view = fragment.binding.loadingAnimation
            // Two animators run over the same colour range, one for part 0 and one for part 1,
            // each with its own update listener. The value returned is forEach's Unit.
            return listOf(0, 1).forEach { part ->
                ValueAnimator.ofArgb(from, colour).apply {
                    addUpdateListener(LoadingAnimatorUpdateListener(view, fragment, part))
                    duration = FADE_DURATION
                }.start()
            }
        }

        /** The load ended: fade out, then hide the overlay. */
        @JvmStatic
        fun fadeOut(fragment: LoadingFragment, unit: Unit): Any = with(fragment.binding) {
            // The end action runs only if the fade ends normally. Because onShowingChanged cancels
            // the fade, a load that starts mid-fade keeps the container visible.
            root.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction {
                // The animation is paused while hidden; onShowingChanged plays it again.
                loadingAnimation.pauseAnimation()
                fragment.container?.visibility = View.GONE
            }.start()
        }

        /** A load started: show at once. */
        @JvmStatic
        fun onShowingChanged(fragment: LoadingFragment, isShowing: Boolean): Any = with(fragment.binding) {
            // A false value does nothing here; hiding happens only through fadeOut.
            if (isShowing) {
                // A running fade must be cancelled first, or its end action would hide the
                // container right after this show.
                root.animate().cancel()
                root.alpha = 1f
                // Text from the previous load is cleared until setProgressText supplies new text.
                message.text = null
                subMessage.visibility = View.GONE
                fragment.container?.visibility = View.VISIBLE
                loadingAnimation.playAnimation()
            }
        }

        @JvmStatic
        fun updateLoadingStroke(view: LottieAnimationView, fragment: LoadingFragment, animator: ValueAnimator) {
            val colour = animator.animatedValue as Int
            // KeyPath("**") matches all content in the composition, so every stroke takes the
            // colour of the animator's current frame, captured by the lambda.
            view.addValueCallback(KeyPath("**"), LottieProperty.STROKE_COLOR) { colour }
        }

        @JvmStatic
        fun updateLoadingFill(view: LottieAnimationView, fragment: LoadingFragment, animator: ValueAnimator) {
            val colour = animator.animatedValue as Int
            // Same as the stroke callback, but for fill colour, so strokes and fills change
            // together.
            view.addValueCallback(KeyPath("**"), LottieProperty.COLOR) { colour }
        }
    }
}
