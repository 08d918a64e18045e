/*
 * Edits the promotion code for a booking. Typing, the keyboard's Done action and the confirm,
 * clear and remove buttons all forward to PromotionViewModel. Eleven of its LiveData streams drive
 * the colours, the confirm enabled state, the code shown in the field, keyboard hiding, clear and
 * remove visibility, and the top padding, each through a callback built from this fragment and an
 * index. The companion's static helpers do the view work and return Any so they share one shape.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.PromotionBinding
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.PromotionViewModel

/**
 * A promotion code for the booking: typed, checked with the backend, applied or removed.
 */
class PromotionFragment : BaseBindingFragment<PromotionBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: PromotionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model receives this fragment's lifecycle events from onCreate onward.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PromotionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created once and reused for every text change. A null text from the watcher is passed on
        // as an empty string.
        val onTextChanged = PromotionCallback(this, 2)
        with(binding) {
            promoCode.doOnTextChanged { text, _, _, _ -> onTextChanged.invoke(text ?: "") }
            promoCode.setOnEditorActionListener { _, actionId, _ ->
                (actionId == EditorInfo.IME_ACTION_DONE && confirm.isEnabled).also { if (it) viewModel.onConfirmClicked(promoCode.text.toString()) }
            }
            // Reads the field at click time, so the submitted code is whatever is currently typed.
            confirm.setOnClickListener { viewModel.onConfirmClicked(promoCode.text.toString()) }
            clearButton.setOnClickListener { viewModel.onClearClicked() }
            removeButton.setOnClickListener { viewModel.onRemoveClicked() }
        }
        with(viewModel) {
            promoConfirmBackgroundColourLiveData.observe(PromotionCallback(this@PromotionFragment, 0))
            submittableStateChangeLiveData.observe(PromotionCallback(this@PromotionFragment, 1))
            updatePromoCodeLiveData.observe(PromotionCallback(this@PromotionFragment, 3))
            promoConfirmTxtColourLiveData.observe(PromotionCallback(this@PromotionFragment, 4))
            containerStrokeColourLiveData.observe(PromotionCallback(this@PromotionFragment, 5))
            cardBackgroundColourLiveData.observe(PromotionCallback(this@PromotionFragment, 6))
            containerBackgroundColourLiveData.observe(PromotionCallback(this@PromotionFragment, 7))
            hideKeyboardLiveData.observe(PromotionCallback(this@PromotionFragment, 8))
            showPromotionCodeClearLiveData.observe(PromotionCallback(this@PromotionFragment, 9))
            showRemovePromoCodeLiveData.observe(PromotionCallback(this@PromotionFragment, 10))
            topPaddingLiveData.observe(PromotionCallback(this@PromotionFragment, 11))
        }
    }

    override fun onBackKeyPressed() {
        // Visibility is passed to the view model here rather than checked in the fragment.
        viewModel.onBackClicked(isVisible)
    }

    private fun show(view: View, isVisible: Boolean): Any {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
        return Unit
    }

    companion object {
        const val FRAGMENT_TAG = "PromotionFragment"

        @JvmStatic fun setConfirmColour(fragment: PromotionFragment, colour: Int): Any = fragment.binding.confirm.setCardBackgroundColor(colour)

        @JvmStatic fun setConfirmEnabled(fragment: PromotionFragment, isEnabled: Boolean): Any = with(fragment.binding) {
            confirm.isEnabled = isEnabled
            // A disabled confirm is drawn at half opacity. Its isEnabled also gates the Done key
            // handled above.
            confirm.alpha = if (isEnabled) 1f else 0.5f
        }

        /**
         * The CharSequence is copied to a String before it reaches the view model.
         */
        @JvmStatic fun onPromoCodeTextChanged(fragment: PromotionFragment, text: CharSequence): Any = fragment.viewModel.onPromotionalCodeChange(text.toString())

        @JvmStatic fun setPromoCode(fragment: PromotionFragment, code: String?): Any = with(fragment.binding.promoCode) {
            // Rewrites the field only when the text differs. setText fires the doOnTextChanged
            // listener registered above and moves the cursor, so writing back equal text would
            // start another round of both.
            if (text.toString() != code) {
                setText(code)
                // Puts the cursor after the last character; for example, after "SAVE10" it sits at
                // 6. A null code leaves the field empty with the cursor at 0.
                setSelection(text.length)
            }
        }

        @JvmStatic fun setConfirmTextColour(fragment: PromotionFragment, colour: Int): Any = fragment.binding.confirmText.setTextColor(colour)

        @JvmStatic fun setContainerStrokeColour(fragment: PromotionFragment, colour: Int): Any {
            // Uses a block with an explicit Unit because an assignment cannot be the = body.
            fragment.binding.container.strokeColor = colour
            return Unit
        }

        @JvmStatic fun setCardColour(fragment: PromotionFragment, colour: Int): Any = fragment.binding.card.setCardBackgroundColor(colour)

        @JvmStatic fun setContainerColour(fragment: PromotionFragment, colour: Int): Any = fragment.binding.container.setCardBackgroundColor(colour)

        @JvmStatic fun onHideKeyboard(fragment: PromotionFragment, unit: Unit): Any {
            // The Unit argument carries no data; each emission only hides the keyboard for this
            // binding.
            fragment.binding.hideKeyboard()
            return Unit
        }

        @JvmStatic fun showClearButton(fragment: PromotionFragment, isVisible: Boolean): Any = fragment.show(fragment.binding.clearButton, isVisible)

        @JvmStatic fun showRemoveButton(fragment: PromotionFragment, isVisible: Boolean): Any = fragment.show(fragment.binding.removeButton, isVisible)

        /**
         * Sets only the top padding; left, right and bottom are set to 0.
         */
        @JvmStatic fun setTopPadding(fragment: PromotionFragment, topPadding: Int): Any = fragment.binding.root.setPadding(0, topPadding, 0, 0)
    }
}
