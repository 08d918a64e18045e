/*
 * Shows a card button that fades between three content views: default text, a loading layout with
 * a looping Lottie animation, and a success layout. setState records the new state and picks which
 * view to fade out and which to fade in, then hands off to setUi. setUi runs the cross-fade
 * through AnimationUtility, sets the card's alpha, and sets whether the binding root is clickable.
 * Clicks are routed to that binding root, so the clickability set in setUi controls whether the
 * listener can fire. setText fills the labels and can be called independently of the state.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.LoadingButtonBinding
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.google.android.material.card.MaterialCardView

class LoadingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MaterialCardView(context, attrs, defStyleAttr) {
    
    companion object {
        private const val ANIM_DURATION = 170L
        
        private const val ENABLED_ALPHA = 1f
        private const val DISABLED_ALPHA = 0.5f
        
        /**
         * The animation is confined to frames 0 through 16 and, with an infinite repeat count,
         * loops over that range while loading.
         */
        private const val LOADING_MIN_FRAME = 0
        private const val LOADING_MAX_FRAME = 16
    }

    enum class State {
        NotReady,
        InActive,
        Active,
        Success
    }
    
    val state: State?
        get() = currentState

    private val binding = LoadingButtonBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until the first setState call, so the first call always goes through whatever
     * state it asks for.
     */
    private var currentState: State? = null

    init {
        binding.loadingAnim.apply {
            setMinAndMaxFrame(LOADING_MIN_FRAME, LOADING_MAX_FRAME)
            repeatCount = LottieDrawable.INFINITE

            val textColor = ContextCompat.getColor(context, R.color.action_button_text)

            // These three layer paths are recoloured to the action button text colour, which is
            // resolved once here at construction.
            addValueCallback(KeyPath("Layer 2/hi Outlines", "**"), LottieProperty.COLOR) { _: LottieFrameInfo<Int> -> textColor }
            addValueCallback(KeyPath("Layer 3/hi Outlines", "**"), LottieProperty.COLOR) { _: LottieFrameInfo<Int> -> textColor }
            addValueCallback(KeyPath("Layer 3/hi Outlines 2", "**"), LottieProperty.COLOR) { _: LottieFrameInfo<Int> -> textColor }
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        binding.root.setOnClickListener(l)
    }

    fun setState(state: State) {
        // Repeating the current state is a no-op, so calling Active twice does not restart the
        // animation or re-run the fade.
        if (currentState == state) return
        val oldState = currentState
        currentState = state

        with(binding) {
            val oldStateWasSuccess = (oldState == State.Success)
            val oldStateWasActive = (oldState == State.Active)

            when (state) {
                State.NotReady -> {
                    // Leaving Success hides the success layout; any other previous state,
                    // including null, fades out the loading layout instead.
                    val viewToHide = if (oldStateWasSuccess) successLayout else loadingLayout
                    setUi(false, true, viewToHide, defaultText)
                }
                
                State.InActive -> {
                    val viewToHide = if (oldStateWasSuccess) successLayout else loadingLayout
                    setUi(true, false, viewToHide, defaultText)
                }
                
                State.Active -> {
                    val viewToHide = if (oldStateWasSuccess) successLayout else defaultText
                    setUi(false, false, viewToHide, loadingLayout, true)
                }
                
                State.Success -> {
                    // Example: Active to Success fades out the loading layout, while InActive to
                    // Success fades out the default text.
                    val viewToHide = if (oldStateWasActive) loadingLayout else defaultText
                    setUi(false, false, viewToHide, successLayout)
                }
            }
        }
    }

    /**
     * A null loading or success label leaves that label's existing text and visibility untouched;
     * a non-null one also makes it visible.
     */
    fun setText(default: String, loading: String? = null, success: String? = null) {
        with(binding) {
            this.defaultText.text = default

            loading?.let {
                this.loadingText.text = it
                this.loadingText.visibility = View.VISIBLE
            }

            success?.let {
                this.successText.text = it
                this.successText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * NotReady gives alpha 0.5 and no clicks, InActive gives full alpha with clicks, and Active
     * and Success give full alpha without clicks.
     */
    private fun setUi(isEnabled: Boolean, isFaded: Boolean, viewGoneAfterFadeOut: View, viewVisibleAfterFadeOut: View, playLoading: Boolean = false) {
        with(binding) {
            AnimationUtility.fadeOutInViews(viewGoneAfterFadeOut, viewVisibleAfterFadeOut, ANIM_DURATION)
            // This is the card's own alpha, so the whole button dims, not just the visible child.
            alpha = if (isFaded) DISABLED_ALPHA else ENABLED_ALPHA
            root.isClickable = isEnabled

            if (playLoading) {
                loadingAnim.playAnimation()
            }
        }
    }

    /**
     * Makes transitions treat the button as a single unit rather than animating its children
     * separately.
     */
    override fun isTransitionGroup() = true
}
