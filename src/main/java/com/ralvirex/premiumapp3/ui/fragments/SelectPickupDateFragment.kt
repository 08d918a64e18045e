/*
 * Lets the user pick a pickup date and time, or ASAP, and confirm the choice, with the view model
 * holding the state and the fragment only rendering it. Each of the four buttons gets a
 * SelectPickupDateClickListener built with the fragment and the button's position in a list. Ten
 * LiveData streams go to SelectPickupDateCallback objects built with the fragment and an index
 * from 0 to 9. The companion's static functions take the fragment plus one value and either write
 * to the binding or forward to the view model. The date and time pickers are objects the view
 * model emits, shown on the child fragment manager.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.SelectPickupDateBinding
import com.ralvirex.premiumapp3.viewmodels.SelectPickupDateViewModel

/**
 * The pickup date and time, with the date and time pickers, or now (ASAP).
 */
class SelectPickupDateFragment : BaseBindingFragment<SelectPickupDateBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * but not the fragment itself.
     */
    private val viewModel: SelectPickupDateViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is added on the fragment's lifecycle in onCreate, not the view's, so a
        // recreated view does not register the view model a second time.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the root itself; the
        // inflated binding is kept in _binding, which the base class reads back as binding.
        _binding = SelectPickupDateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The list order fixes the listener index: dateButton 0, timeButton 1, asapButton 2,
            // confirm 3. Reordering the list changes the index each button's listener receives.
            listOf(dateButton, timeButton, asapButton, confirm).forEachIndexed { index, button ->
                button.setOnClickListener(SelectPickupDateClickListener(this@SelectPickupDateFragment, index))
            }
        }
        with(viewModel) {
            // Only the index tells these callbacks apart. Changing a number here changes what the
            // callback receives for that stream.
            primaryContrastColourLiveData.observe(SelectPickupDateCallback(this@SelectPickupDateFragment, 0))
            animateErrorLiveData.observe(SelectPickupDateCallback(this@SelectPickupDateFragment, 1))
            primaryColourStateListLiveData.observe(SelectPickupDateCallback(this@SelectPickupDateFragment, 2))
            strokeColorLiveData.observe(SelectPickupDateCallback(this@SelectPickupDateFragment, 3))
            allowAsapLiveData.observe(SelectPickupDateCallback(this@SelectPickupDateFragment, 4))
            confirmEnabledLiveData.observe(SelectPickupDateCallback(this@SelectPickupDateFragment, 5))
            dateLiveData.observe(SelectPickupDateCallback(this@SelectPickupDateFragment, 6))
            timeLiveData.observe(SelectPickupDateCallback(this@SelectPickupDateFragment, 7))
            topPaddingLiveData.observe(SelectPickupDateCallback(this@SelectPickupDateFragment, 8))
            hideKeyboardLiveData.observe(SelectPickupDateCallback(this@SelectPickupDateFragment, 9))
            // Each emission shows the emitted picker under a fixed tag on the child fragment
            // manager, so it is tied to this fragment.
            showDatePickerLiveData.observe { it.show(childFragmentManager, DATE_PICKER) }
            showTimePickerLiveData.observe { it.show(childFragmentManager, TIME_PICKER) }
        }
    }

    override fun onBackKeyPressed() {
        // Passes whether the fragment is currently visible to the view model.
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        const val FRAGMENT_TAG = "SelectPickupDateFragment"
        private const val DATE_PICKER = "DatePicker"
        private const val TIME_PICKER = "TimePicker"

        /**
         * These four handlers ignore the clicked view and only forward to the view model.
         */
        @JvmStatic fun onDateClicked(fragment: SelectPickupDateFragment, view: View) = fragment.viewModel.onDateClicked()
        @JvmStatic fun onTimeClicked(fragment: SelectPickupDateFragment, view: View) = fragment.viewModel.onTimeClicked()
        @JvmStatic fun onAsapClicked(fragment: SelectPickupDateFragment, view: View) = fragment.viewModel.onAsapClicked()
        @JvmStatic fun onConfirmClicked(fragment: SelectPickupDateFragment, view: View) = fragment.viewModel.onConfirmClicked()

        /**
         * Every setter in the companion returns Any, and the value it returns is Unit, either from
         * the last call or from an explicit return Unit.
         */
        @JvmStatic fun setConfirmTextColour(fragment: SelectPickupDateFragment, colour: Int): Any = fragment.binding.confirmText.setTextColor(colour)

        /**
         * A refused time shakes the date and time.
         */
        @JvmStatic fun shakeDateTime(fragment: SelectPickupDateFragment, unit: Unit): Any = with(fragment.binding.dateTimeCard) {
            // Three chained 60 ms steps move the card SHAKE pixels right, then left, then back to
            // 0, about 180 ms in all. Each step starts in the previous step's end action, so the
            // steps never overlap.
            animate().translationX(SHAKE).setDuration(60).withEndAction {
                animate().translationX(-SHAKE).setDuration(60).withEndAction { animate().translationX(0f).setDuration(60).start() }.start()
            }.start()
        }

        @JvmStatic fun setConfirmColours(fragment: SelectPickupDateFragment, colours: ColorStateList): Any {
            fragment.binding.confirm.setCardBackgroundColor(colours)
            return Unit
        }

        @JvmStatic fun setDateTimeStrokeColour(fragment: SelectPickupDateFragment, colour: Int): Any {
            fragment.binding.dateTimeCard.strokeColor = colour
            return Unit
        }

        @JvmStatic fun showAsap(fragment: SelectPickupDateFragment, allowAsap: Boolean): Any {
            // GONE rather than INVISIBLE, so the layout closes the gap the ASAP button leaves.
            fragment.binding.asapButton.visibility = if (allowAsap) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic fun setConfirmEnabled(fragment: SelectPickupDateFragment, isEnabled: Boolean): Any = with(fragment.binding) {
            confirm.isEnabled = isEnabled
            // A disabled confirm button is drawn at half opacity as well as ignoring clicks.
            confirm.alpha = if (isEnabled) 1f else 0.5f
        }

        @JvmStatic fun setDate(fragment: SelectPickupDateFragment, date: String?): Any {
            // A null date clears the button text.
            fragment.binding.dateButton.text = date
            return Unit
        }

        @JvmStatic fun setTime(fragment: SelectPickupDateFragment, time: String?): Any {
            fragment.binding.timeButton.text = time
            return Unit
        }

        /**
         * Left, right and bottom padding are forced to 0, overwriting any padding from the layout.
         */
        @JvmStatic fun setTopPadding(fragment: SelectPickupDateFragment, topPadding: Int): Any = fragment.binding.root.setPadding(0, topPadding, 0, 0)

        @JvmStatic fun clearRootFocus(fragment: SelectPickupDateFragment, unit: Unit): Any {
            // On a ViewGroup, clearFocus takes focus away from whichever descendant currently
            // holds it.
            fragment.binding.root.clearFocus()
            return Unit
        }

        /**
         * Raw pixels, not scaled by screen density.
         */
        private const val SHAKE = 24f
    }
}
