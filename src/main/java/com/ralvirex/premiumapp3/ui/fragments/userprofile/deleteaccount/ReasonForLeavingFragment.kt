/*
 * Lists the reasons for leaving as inflated option rows and marks the chosen ones by alpha. It
 * also opens an animated text entry for the "other" reason, with ReasonForLeavingViewModel
 * deciding every change. Rows are keyed in options by their reason text, and the row whose text
 * equals R.string.reason_to_delete_six is the one for other reasons. The view model's streams
 * reach the companion through ReasonForLeavingFragmentFunction with indices 0 to 8, in the order
 * of the handlers that follow the animation callbacks, and index 4 carries typed text back to the
 * view model. entryHeight and entryFades carry the open-or-close animation's state between
 * onVisibilityChanged and the update callbacks.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.ReasonForLeavingBinding
import com.ralvirex.premiumapp3.databinding.ReasonToLeaveOptionBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.ReasonForLeavingViewModel

/**
 * Why the user leaves: the listed reasons (any number, or "other" with a text), then delete.
 */
class ReasonForLeavingFragment : BaseBindingFragment<ReasonForLeavingBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val bindingOrNull: ReasonForLeavingBinding?
        get() = _binding

    private val viewModel: ReasonForLeavingViewModel by viewModels()

    /**
     * Row bindings keyed by reason text; refilled in each onViewCreated, so it only holds rows of
     * the current view.
     */
    private val options = mutableMapOf<String, ReasonToLeaveOptionBinding>()

    /**
     * The entry's measured full height in pixels, which the height and slide updates scale.
     */
    private var entryHeight = 0
    /**
     * The running animation's target visibility and its three animators, or null when none is
     * running.
     */
    private var entryFades: Pair<Boolean, List<ValueAnimator>>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ReasonForLeavingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // Cleared so that a recreated view does not keep rows of the destroyed one.
        options.clear()
        viewModel.reasons().forEach { (reason, selected) ->
            val option = ReasonToLeaveOptionBinding.inflate(layoutInflater, binding.reasonOptions, true)
            option.reasonOptionText.text = reason
            option.root.alpha = if (selected) SELECTED_ALPHA else UNSELECTED_ALPHA
            option.root.setOnClickListener {
                // Matched by localised text: only the row showing reason_to_delete_six opens the
                // other-reason entry.
                if (reason == getString(com.ralvirex.premiumapp3.R.string.reason_to_delete_six)) viewModel.onOtherReasonPressed()
                else viewModel.onReasonSelected(reason)
            }
            options[reason] = option
        }
        binding.otherReasonEntry.doAfterTextChanged { text ->
            if (binding.otherReasonEntry.hasFocus()) ReasonForLeavingFragmentFunction(this, 4).invoke(text ?: "")
        }
        binding.reasonDelete.setOnClickListener { viewModel.onDeleteAccountClicked() }
        binding.reasonCancel.setOnClickListener { viewModel.onCancelClicked() }

        with(viewModel) {
            val f = this@ReasonForLeavingFragment
            allowCustomReasonEntryLiveData.observe(ReasonForLeavingFragmentFunction(f, 0))
            clearOtherReasonsLiveData.observe(ReasonForLeavingFragmentFunction(f, 1))
            otherReasonLiveData.observe(ReasonForLeavingFragmentFunction(f, 2))
            reasonEntryAlphaLiveData.observe(ReasonForLeavingFragmentFunction(f, 3))
            primaryColourLiveData.observe(ReasonForLeavingFragmentFunction(f, 5))
            hideKeyboardLiveData.observe(ReasonForLeavingFragmentFunction(f, 6))
            deleteAccountEnabledLiveData.observe(ReasonForLeavingFragmentFunction(f, 7))
            otherReasonEntrySelectedLiveData.observe(ReasonForLeavingFragmentFunction(f, 8))
        }
    }

    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    /**
     * Null when no row has that text.
     */
    private fun otherOption(): ReasonToLeaveOptionBinding? = options[getString(com.ralvirex.premiumapp3.R.string.reason_to_delete_six)]

    companion object {
        const val FRAGMENT_TAG = "ReasonForLeavingFragment"
        private const val SELECTED_ALPHA = 1f
        private const val UNSELECTED_ALPHA = 0.6f
        private const val ANIMATION_DURATION = 250L

        /** Opens or closes the "other" text entry: its height, then its alpha and slide. */
        @JvmStatic fun onVisibilityChanged(f: ReasonForLeavingFragment, visible: Boolean): Any {
            val entry = f.binding.otherReasonEntry
            val running = f.entryFades
            // Compares against the running animation's target if there is one, otherwise against
            // the current visibility. While a close runs, another close returns here but an open
            // goes on.
            if (visible == (running?.first ?: (entry.visibility == View.VISIBLE))) return Unit
            // Cancelling also fires end listeners, so the old animator 0 clears entryFades and may
            // set GONE here; both are overwritten just below.
            running?.second?.forEach { it.cancel() }
            // Measured at the width of reasonOptions with an unconstrained height, giving the
            // height the entry wants at full width.
            entry.measure(View.MeasureSpec.makeMeasureSpec(f.binding.reasonOptions.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            f.entryHeight = entry.measuredHeight
            // Kept visible while opening and while closing; only the end of a close hides it.
            entry.visibility = View.VISIBLE
            val (from, to) = if (visible) 0f to 1f else 1f to 0f
            // One animator for each of indices 0, 1 and 2, all over the same range and duration.
            f.entryFades = visible to listOf(0, 1, 2).map { id ->
                ValueAnimator.ofFloat(from, to).apply {
                    duration = ANIMATION_DURATION
                    addUpdateListener(ReasonForLeavingAnimationListener(f, id))
                    // Only animator 0 carries the end action, so it runs once per animation.
                    if (id == 0) doOnEnd {
                        f.entryFades = null
                        if (!visible) f.bindingOrNull?.otherReasonEntry?.visibility = View.GONE
                    }
                    start()
                }
            }
            // Focus lets the typed text pass the focus check in the text watcher.
            if (visible) entry.requestFocus()
            return Unit
        }

        @JvmStatic fun onHeightAnimationUpdate(f: ReasonForLeavingFragment, animator: ValueAnimator) {
            val entry = f.bindingOrNull?.otherReasonEntry ?: return
            // With entryHeight 120, a value of 0.5 gives 60 px and a value of 0 gives 1 rather
            // than 0.
            entry.layoutParams = entry.layoutParams.apply { height = (f.entryHeight * (animator.animatedValue as Float)).toInt().coerceAtLeast(1) }
        }

        @JvmStatic fun onAlphaAnimationUpdate(f: ReasonForLeavingFragment, animator: ValueAnimator) {
            f.bindingOrNull?.otherReasonEntry?.alpha = animator.animatedValue as Float
        }

        @JvmStatic fun onTranslationAnimationUpdate(f: ReasonForLeavingFragment, animator: ValueAnimator) {
            // With entryHeight 120, a value of 0 slides the entry up by 60 and a value of 1 leaves
            // it in place.
            f.bindingOrNull?.otherReasonEntry?.translationY = (1f - animator.animatedValue as Float) * -f.entryHeight / 2
        }

        /** "" clears the typed other reason; a reason's tag marks only that one as chosen. */
        @JvmStatic fun onMessageChanged(f: ReasonForLeavingFragment, tag: String): Any {
            if (tag.isEmpty()) {
                f.binding.otherReasonEntry.setText("")
            } else {
                f.options.forEach { (reason, option) -> option.root.alpha = if (reason == tag) SELECTED_ALPHA else UNSELECTED_ALPHA }
            }
            return Unit
        }

        @JvmStatic fun onTitleChanged(f: ReasonForLeavingFragment, text: String): Any {
            // Writes only when the text differs, because the same text set again while the entry
            // is focused would fire the watcher back toward the view model.
            if (f.binding.otherReasonEntry.text.toString() != text) f.binding.otherReasonEntry.setText(text)
            return Unit
        }

        @JvmStatic fun onItemsChanged(f: ReasonForLeavingFragment, entry: Pair<*, *>): Any {
            // The first value is the reason key, and an unknown key changes nothing; the second
            // value must be a Float.
            f.options[entry.first]?.root?.alpha = entry.second as Float
            return Unit
        }

        @JvmStatic fun onTextChanged(f: ReasonForLeavingFragment, text: CharSequence): Any = f.viewModel.onOtherReasonTextChanged(text)

        @JvmStatic fun onColourChanged(f: ReasonForLeavingFragment, colour: Int): Any {
            f.binding.reasonDelete.backgroundTintList = ColorStateList.valueOf(colour)
            return Unit
        }

        @JvmStatic fun onEvent(f: ReasonForLeavingFragment, unit: Unit): Any = f.bindingOrNull.hideKeyboard()

        @JvmStatic fun onEnabledChanged(f: ReasonForLeavingFragment, enabled: Boolean): Any {
            f.binding.reasonDelete.isEnabled = enabled
            return Unit
        }

        @JvmStatic fun onLoadingChanged(f: ReasonForLeavingFragment, selected: Boolean): Any {
            // Does nothing when no row shows the other reason.
            f.otherOption()?.root?.alpha = if (selected) SELECTED_ALPHA else UNSELECTED_ALPHA
            return Unit
        }
    }
}
