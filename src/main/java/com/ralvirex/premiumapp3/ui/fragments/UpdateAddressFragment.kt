/*
 * Lets the user change an address on the current booking in several ways: typing a postcode and
 * address line, picking a search suggestion, or switching to map or via mode. The view model holds
 * all the state. The fragment forwards text edits, editor actions, focus changes and button clicks
 * to it, and redraws from fourteen observed values plus a keyboard-hide event. Suggestions appear
 * in an AddressSearchAdapter with every favourite option turned off, and this fragment is its
 * click listener. Leaving the screen goes through presentationController: back on cancel, and
 * after a save either back or on to flight selection.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvirex.premiumapp3.databinding.UpdateAddressBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.UpdateAddressViewModel

/**
 * Changing the pickup or destination of the booking by search, on the map, or through the stops.
 */
class UpdateAddressFragment : BaseBindingFragment<UpdateAddressBinding>(), AddressSearchAdapter.ClickListener {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: UpdateAddressViewModel by viewModels()

    private lateinit var adapter: AddressSearchAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model observes the fragment's own lifecycle and is added once per fragment
        // instance in onCreate, so its lifecycle callbacks are not tied to each recreated view.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = UpdateAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three favourite flags are false, which is why onAddFavourite and
        // onShowFavouritesList below do nothing on this screen.
        adapter = AddressSearchAdapter(addFavourites = false, showFavourites = false, allowFavouriteEdit = false, listener = this)
        with(binding) {
            suggestions.layoutManager = LinearLayoutManager(requireContext())
            suggestions.adapter = adapter
            // Each field gets an editor-action router and a focus router, built with the fragment
            // and a number. The postcode gets focus router 0 and the address line gets focus
            // router 1, the reverse of their editor-action numbers.
            addressLine.setOnEditorActionListener(UpdateAddressEditorActionRouter(this@UpdateAddressFragment, 0))
            postcode.setOnEditorActionListener(UpdateAddressEditorActionRouter(this@UpdateAddressFragment, 1))
            postcode.onFocusChangeListener = UpdateAddressFocusListener(this@UpdateAddressFragment, 0)
            addressLine.onFocusChangeListener = UpdateAddressFocusListener(this@UpdateAddressFragment, 1)
            // Only edits made while the postcode has focus reach the view model, so setPostcode
            // writing an observed value into the unfocused field does not report it back as a new
            // postcode.
            postcode.doAfterTextChanged { if (postcode.hasFocus()) viewModel.onPostcodeChanged(it?.toString().orEmpty()) }
            // The address line has no focus guard, so the setText in setAddressLine also reports
            // the new text to onAddressLineChanged.
            addressLine.doAfterTextChanged { viewModel.onAddressLineChanged(it?.toString().orEmpty()) }
            submit.setOnClickListener { viewModel.onSubmitClicked(addressLine.text.toString()) }
            cancel.setOnClickListener { viewModel.onCancelClicked() }
            onMap.setOnClickListener { viewModel.onUpdateTypeClicked(UpdateAddressViewModel.UpdateType.Map) }
            addVia.setOnClickListener { viewModel.onUpdateTypeClicked(UpdateAddressViewModel.UpdateType.Via) }
        }
        with(viewModel) {
            savedLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 0))
            stageStateLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 1))
            stepLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 2))
            titleResLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 3))
            submitEnabledLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 4))
            loadingLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 5))
            postcodeLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 6))
            addressLineLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 7))
            suggestionsLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 8))
            searchResultsLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 9))
            errorResLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 10))
            updateTypeLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 11))
            cancelLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 12))
            confirmLiveData.observe(UpdateAddressCallback(this@UpdateAddressFragment, 13))
            // The keyboard-hide event is the only observation that uses an inline lambda instead
            // of a numbered callback.
            hideKeyboardLiveData.observe { binding.hideKeyboard() }
        }
    }

    override fun onBackKeyPressed() {
        // Back acts like Cancel only while the fragment is visible, so an instance that is not
        // showing ignores the key.
        if (isVisible) viewModel.onCancelClicked()
    }

    // AddressSearchAdapter.ClickListener
    override fun sendLookUp(autocompleteAddress: AutocompleteAddress) = viewModel.onSuggestionClicked(autocompleteAddress)

    override fun onAddAddress(entry: AppAddress) = viewModel.onAddressChosen(entry)

    /**
     * Favourites are switched off in the adapter, so both favourite callbacks return Unit and do
     * nothing.
     */
    override fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) = Unit

    override fun onShowFavouritesList() = Unit

    /**
     * Returns Unit typed as Any, so the one-line handlers below can return its result directly.
     */
    private fun show(view: View, isVisible: Boolean): Any {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
        return Unit
    }

    companion object {
        const val FRAGMENT_TAG = "UpdateAddressFragment"

        @JvmStatic fun onSaveClick(fragment: UpdateAddressFragment, unit: Unit): Any {
            // After a save, if BookingController reports an airport pickup with no flight,
            // flight-pickup selection is shown; otherwise the fragment pops back.
            if (BookingController.isPickupAirportWithoutFlight) fragment.presentationController.showSelectFlightPickup()
            else fragment.presentationController.popBackStack()
            return Unit
        }

        @JvmStatic fun applyStageState(fragment: UpdateAddressFragment, state: UpdateAddressViewModel.StageState): Any {
            fragment.binding.stageText.text = state.address
            return Unit
        }

        /**
         * The address line is visible only on STEP_LINE; every other step sets it to GONE.
         */
        @JvmStatic fun setStepIndex(fragment: UpdateAddressFragment, step: Int): Any =
            fragment.show(fragment.binding.addressLine, step == UpdateAddressViewModel.STEP_LINE)

        @JvmStatic fun setTitleRes(fragment: UpdateAddressFragment, titleRes: Int): Any {
            fragment.binding.title.setText(titleRes)
            return Unit
        }

        @JvmStatic fun setSubmitEnabled(fragment: UpdateAddressFragment, isEnabled: Boolean): Any {
            fragment.binding.submit.isEnabled = isEnabled
            return Unit
        }

        @JvmStatic fun setLoadingVisible(fragment: UpdateAddressFragment, isLoading: Boolean): Any = fragment.show(fragment.binding.loading, isLoading)

        @JvmStatic fun setPostcode(fragment: UpdateAddressFragment, postcode: String?): Any {
            fragment.binding.postcode.setText(postcode)
            return Unit
        }

        /**
         * After the text is replaced, the cursor moves to the end. For example, "12 High St" puts
         * the cursor at 10. The Unit from setSelection becomes the Any result.
         */
        @JvmStatic fun setAddressLine(fragment: UpdateAddressFragment, line: String?): Any = with(fragment.binding.addressLine) {
            setText(line)
            setSelection(text.length)
        }

        /**
         * Elements that are not AutocompleteAddress are dropped rather than cast, and every new
         * suggestion list puts the adapter into searching mode.
         */
        @JvmStatic fun setSuggestions(fragment: UpdateAddressFragment, suggestions: List<*>): Any {
            fragment.adapter.setAutocompleteAddressList(suggestions.filterIsInstance<AutocompleteAddress>())
            fragment.adapter.setSearching(true)
            return Unit
        }

        /**
         * Searching mode stays on only for an empty result list; any results turn it off.
         */
        @JvmStatic fun setSearchResults(fragment: UpdateAddressFragment, results: List<*>): Any {
            fragment.adapter.setSearching(results.isEmpty())
            return Unit
        }

        /**
         * Zero means no error: the text is left unchanged and the view is hidden. Any other value
         * is loaded as a string resource and shown.
         */
        @JvmStatic fun setErrorRes(fragment: UpdateAddressFragment, errorRes: Int): Any = with(fragment) {
            if (errorRes != 0) binding.error.setText(errorRes)
            show(binding.error, errorRes != 0)
        }

        /**
         * The type value is not read here; any change of update type just hides the keyboard.
         */
        @JvmStatic fun handleUpdateType(fragment: UpdateAddressFragment, type: UpdateAddressViewModel.UpdateType): Any {
            fragment.binding.hideKeyboard()
            return Unit
        }

        @JvmStatic fun onCancelAddress(fragment: UpdateAddressFragment, unit: Unit): Any {
            fragment.presentationController.popBackStack()
            return Unit
        }

        @JvmStatic fun onConfirmAddress(fragment: UpdateAddressFragment, unit: Unit): Any {
            fragment.binding.addressLine.requestFocus()
            return Unit
        }

        /**
         * Done submits only when the submit button is enabled, so the keyboard follows the same
         * rule as the button. Any other action returns false, leaving the event unconsumed.
         */
        @JvmStatic fun onAddressLineEditorAction(fragment: UpdateAddressFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId != EditorInfo.IME_ACTION_DONE || !fragment.binding.submit.isEnabled) return false
            fragment.viewModel.onSubmitClicked(view.text.toString())
            return true
        }

        /**
         * Search on the postcode keyboard sends the current text even if it has not changed, hides
         * the keyboard, and consumes the action.
         */
        @JvmStatic fun onPostcodeEditorAction(fragment: UpdateAddressFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
            fragment.viewModel.onPostcodeChanged(view.text.toString())
            fragment.binding.hideKeyboard()
            return true
        }

        /**
         * Gaining focus switches the view model to Search mode; losing focus does nothing.
         */
        @JvmStatic fun onPostcodeFocusChanged(fragment: UpdateAddressFragment, view: View, hasFocus: Boolean) {
            if (hasFocus) fragment.viewModel.onUpdateTypeClicked(UpdateAddressViewModel.UpdateType.Search)
        }

        /**
         * Selecting all the text on focus means the first keystroke replaces the whole address
         * line.
         */
        @JvmStatic fun onAddressFocusChanged(fragment: UpdateAddressFragment, view: View, hasFocus: Boolean) {
            if (hasFocus) fragment.binding.addressLine.selectAll()
        }
    }
}
