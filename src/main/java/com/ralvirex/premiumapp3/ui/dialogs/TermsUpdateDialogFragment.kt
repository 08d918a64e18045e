/*
 * Runs a full-screen, non-cancellable dialog whose text, button colours and save progress come
 * from TermsUpdateDialogViewModel LiveData. Tapping accept only calls the view model. A save state
 * of ACTIVE shows the progress view and disables the button, and SUCCESS plays the exit animation,
 * whose end dismisses the dialog. Entry and exit each use one ValueAnimator with two
 * TermsUpdateAnimatorListener update listeners. In the companion, fade maps the animated value
 * onto the root alpha and slide maps it onto the card's vertical offset.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.TermsUpdateDialogBinding
import com.ralvirex.premiumapp3.viewmodels.dialogs.TermsUpdateDialogViewModel
import com.ralvirex.premiumapp3.viewmodels.dialogs.TermsUpdateDialogViewModel.SaveProfileState

/**
 * The terms changed: the user reads them (link) and accepts; the dialog stays until the
 * acceptance is saved.
 */
class TermsUpdateDialogFragment : DialogFragment() {

    private var _binding: TermsUpdateDialogBinding? = null
    private val binding get() = _binding!!

    private val viewModel: TermsUpdateDialogViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TermsUpdateDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // LinkMovementMethod is needed so that links in the description text respond to taps.
        binding.description.movementMethod = LinkMovementMethod.getInstance()
        binding.accept.setOnClickListener { viewModel.onAcceptClicked() }

        viewModel.descriptionTextLiveData.observe(viewLifecycleOwner) { binding.description.text = it }
        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner) { binding.accept.backgroundTintList = it }
        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) { binding.accept.setTextColor(it) }
        viewModel.saveProfileStateLiveData.observe(viewLifecycleOwner) { state ->
            binding.progress.visibility = if (state == SaveProfileState.ACTIVE) View.VISIBLE else View.INVISIBLE
            // Any state other than ACTIVE enables the button again.
            binding.accept.isEnabled = state != SaveProfileState.ACTIVE
            if (state == SaveProfileState.SUCCESS) animate(out = true)
        }

        // This runs only on a first creation, so a recreated dialog does not play the entry
        // animation again.
        if (savedInstanceState == null) animate(out = false)
    }

    private fun animate(out: Boolean) {
        // Entry runs from 0 to 1 and exit from 1 to 0, so the same fade and slide formulas serve
        // both directions.
        val (from, to) = if (out) 1f to 0f else 0f to 1f
        ValueAnimator.ofFloat(from, to).apply {
            duration = TermsUpdateDialogViewModel.ANIMATION_DURATION
            addUpdateListener(TermsUpdateAnimatorListener(this@TermsUpdateDialogFragment, if (out) 2 else 0))
            addUpdateListener(TermsUpdateAnimatorListener(this@TermsUpdateDialogFragment, if (out) 3 else 1))
            // Dismissing only at the end keeps the card on screen for the whole slide-out.
            if (out) doOnEnd { dismissAllowingStateLoss() }
        }.start()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {
        const val FRAGMENT_TAG = TermsUpdateDialogViewModel.FRAGMENT_TAG

        /**
         * After onDestroyView the binding is null, so a late animator frame changes nothing.
         */
        private fun fade(fragment: TermsUpdateDialogFragment, animator: ValueAnimator) {
            fragment._binding?.root?.alpha = animator.animatedValue as Float
        }

        private fun slide(fragment: TermsUpdateDialogFragment, animator: ValueAnimator) {
            val card = fragment._binding?.card ?: return
            // A value of 0 places the card one full card height below its place, and 1 places it
            // where it belongs. For a 600 px card, 0.25 gives (1 - 0.25) × 600 = 450 px down.
            card.translationY = (1f - animator.animatedValue as Float) * card.height
        }

        /** The background fades in. */
        @JvmStatic
        fun onFirstAnimatorUpdate(fragment: TermsUpdateDialogFragment, animator: ValueAnimator) = fade(fragment, animator)

        /** The card slides up. */
        @JvmStatic
        fun onSecondAnimatorUpdate(fragment: TermsUpdateDialogFragment, animator: ValueAnimator) = slide(fragment, animator)

        /** The background fades out. */
        @JvmStatic
        fun onThirdAnimatorUpdate(fragment: TermsUpdateDialogFragment, animator: ValueAnimator) = fade(fragment, animator)

        /** The card slides down. */
        @JvmStatic
        fun onFourthAnimatorUpdate(fragment: TermsUpdateDialogFragment, animator: ValueAnimator) = slide(fragment, animator)
    }
}
