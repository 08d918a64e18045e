/*
 * Runs the home screen. It has the pickup and destination search fields, an address list with
 * recent, popular and autocomplete entries, and a bottom panel with active bookings and confirm
 * pickup. Taps, editor actions, focus changes and typing go to CurrentLocationViewModel. Its
 * LiveData values come back through CurrentLocationFunction1 and CurrentLocationObserver objects
 * to the companion handlers, which update the binding and AddressSearchAdapter. Typing reaches the
 * view model only from the focused field, and the text handlers never overwrite a focused field,
 * so the user's input and the view model's text don't overwrite each other. The companion also
 * posts map padding from the panel heights and slides the bottom panel from an animator.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ValueAnimator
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
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CurrentLocationBinding
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.showKeyboard
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel

/**
 * Home: the pickup under the map, the pickup and destination search with recent places and
 * search results, active bookings, and the way on to the booking sheet.
 */
class CurrentLocationFragment : BaseFragment(), AddressSearchAdapter.ClickListener {

    override val fragmentTag: String = CurrentLocationViewModel.FRAGMENT_NAME

    /**
     * Set in onCreateView and cleared at the end of onDestroyView; binding throws outside that
     * span, so handlers that may run late read _binding instead.
     */
    private var _binding: CurrentLocationBinding? = null
    private val binding: CurrentLocationBinding
        get() = _binding!!

    private val viewModel: CurrentLocationViewModel by viewModels()

    private lateinit var addressAdapter: AddressSearchAdapter

    /**
     * Lazy, so onViewCreated and onDestroyView use the same listener instance; removal needs that
     * exact object.
     */
    private val panelLayoutListener by lazy { BaseGlobalLayoutListener(this, 1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added once per fragment instance on the fragment's lifecycle, not once per view.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CurrentLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Favourites are added and shown but can't be edited here; the fragment itself receives
        // the adapter's clicks.
        addressAdapter = AddressSearchAdapter(addFavourites = true, showFavourites = true, allowFavouriteEdit = false, listener = this)
        with(binding) {
            addressList.layoutManager = LinearLayoutManager(requireContext())
            addressList.adapter = addressAdapter
            // A button's place in this list is the index given to its click listener. The list
            // order matches the order of the click handlers in the companion object, from
            // pickupCard first to searchButton twelfth.
            listOf(pickupCard, destinationCard, myLocation, setOnMap, activeBookings, hailToApp, clearSearch, closeSearch, addVia,
                favouritesButton, confirmPickup, searchButton).forEachIndexed { index, button ->
                button.setOnClickListener(CurrentLocationClickListener(this@CurrentLocationFragment, index))
            }
            pickupSearch.setOnEditorActionListener(CurrentLocationEditorActionListener(this@CurrentLocationFragment, 0))
            destinationSearch.setOnEditorActionListener(CurrentLocationEditorActionListener(this@CurrentLocationFragment, 1))
            pickupSearch.onFocusChangeListener = CurrentLocationFocusListener(this@CurrentLocationFragment, 0)
            destinationSearch.onFocusChangeListener = CurrentLocationFocusListener(this@CurrentLocationFragment, 1)
            // Only text typed into the focused field starts a search, so text the view model sets
            // into an unfocused field doesn't. Index 0 reads the pickup field and index 1 the
            // destination field, as provideFirstValue and provideSecondValue do.
            pickupSearch.doAfterTextChanged {
                if (pickupSearch.hasFocus()) viewModel.onSearchTextChanged(CurrentLocationFunction0(this@CurrentLocationFragment, 0).invoke() as String, StageType.PICKUP)
            }
            destinationSearch.doAfterTextChanged {
                if (destinationSearch.hasFocus()) viewModel.onSearchTextChanged(CurrentLocationFunction0(this@CurrentLocationFragment, 1).invoke() as String, StageType.DROP_OFF)
            }
            bottomPanel.viewTreeObserver.addOnGlobalLayoutListener(panelLayoutListener)
        }
        with(viewModel) {
            // Indices 0 to 16 follow the order of the handlers listed under view model state in
            // the companion object.
            recentAddressesLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 0))
            popularUiLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 1))
            primaryColourLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 2))
            isSearchingLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 3))
            primaryContrastColourLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 4))
            secondaryColourLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 5))
            topPaddingLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 6))
            pickupTextLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 7))
            showMyLocationLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 8))
            hailToAppButtonLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 9))
            destinationTextLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 10))
            clearSearchLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 11))
            autocompleteLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 12))
            hideKeyboardLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 13))
            customAddressesLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 14))
            searchTextLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 15))
            activeBookingsLiveData.observe(CurrentLocationFunction1(this@CurrentLocationFragment, 16))

            // These one-off events are observed with the view's lifecycle owner given explicitly;
            // indices 0 to 8 follow the order of the handlers under one-off view model events.
            val owner = viewLifecycleOwner
            addressSelectedLiveData.observe(owner, CurrentLocationObserver(this@CurrentLocationFragment, 0))
            focusPickupLiveData.observe(owner, CurrentLocationObserver(this@CurrentLocationFragment, 1))
            focusDestinationLiveData.observe(owner, CurrentLocationObserver(this@CurrentLocationFragment, 2))
            secondaryContrastColourLiveData.observe(owner, CurrentLocationObserver(this@CurrentLocationFragment, 3))
            searchStageLiveData.observe(owner, CurrentLocationObserver(this@CurrentLocationFragment, 4))
            noAddressFoundLiveData.observe(owner, CurrentLocationObserver(this@CurrentLocationFragment, 5))
            isLoadingLiveData.observe(owner, CurrentLocationObserver(this@CurrentLocationFragment, 6))
            clearFocusLiveData.observe(owner, CurrentLocationObserver(this@CurrentLocationFragment, 7))
            highLightAddressLiveData.observe(owner, CurrentLocationObserver(this@CurrentLocationFragment, 8))
        }
        // Puts the adapter into its loading state after every observer is in place.
        addressAdapter.startLoading()
    }

    override fun onDestroyView() {
        // The panel is already detached here: the window's tree observer holds the listener.
        requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(panelLayoutListener)
        super.onDestroyView()
        // Cleared after super, so the handlers' _binding checks see the view as gone.
        _binding = null
    }

    override fun onBackKeyPressed() {
        // While searching, back closes the search; otherwise, including when the flag has no value
        // yet, back finishes the screen.
        if (viewModel.isSearchingLiveData.value == true) viewModel.onSearchClosed() else presentationController.finish()
    }

    // AddressSearchAdapter.ClickListener
    override fun sendLookUp(autocompleteAddress: AutocompleteAddress) = viewModel.onLookUp(autocompleteAddress)

    override fun onAddAddress(entry: AppAddress) = viewModel.onAddressClicked(entry)

    override fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) = viewModel.onAddFavourite(favouriteCategory)

    override fun onShowFavouritesList() = viewModel.onFavouritesClicked()

    /**
     * Returns Unit typed as Any, so companion handlers can end with this call.
     */
    private fun show(view: View, isVisible: Boolean): Any {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
        return Unit
    }

    private fun setText(view: TextView, text: CharSequence?): Any {
        // Text equal to the field's current text isn't set again; this keeps the cursor where it
        // is and doesn't fire the field's text watcher.
        if (view.text.toString() != text?.toString()) view.text = text
        return Unit
    }

    companion object {
        // clicks, in the order the screen hands them out
        @JvmStatic fun onFirstViewClicked(fragment: CurrentLocationFragment, view: View) = fragment.viewModel.onPickupClicked()
        @JvmStatic fun onSecondViewClicked(fragment: CurrentLocationFragment, view: View) = fragment.viewModel.onDestinationClicked()
        @JvmStatic fun onThirdViewClicked(fragment: CurrentLocationFragment, view: View) = fragment.viewModel.onMyLocationClicked()
        @JvmStatic fun onFourthViewClicked(fragment: CurrentLocationFragment, view: View) = fragment.viewModel.onSetOnMapClicked()
        @JvmStatic fun onFifthViewClicked(fragment: CurrentLocationFragment, view: View) = fragment.viewModel.onActiveBookingsClicked()
        @JvmStatic fun onSixthViewClicked(fragment: CurrentLocationFragment, view: View) = fragment.viewModel.onHailToAppClicked()
        @JvmStatic fun onSeventhViewClicked(fragment: CurrentLocationFragment, view: View) = fragment.viewModel.onClearSearchClicked()
        @JvmStatic fun onEighthViewClicked(fragment: CurrentLocationFragment, view: View) = fragment.viewModel.onSearchClosed()
        @JvmStatic fun onNinthViewClicked(fragment: CurrentLocationFragment, view: View) = fragment.viewModel.onAddViaClicked()
        @JvmStatic fun onTenthViewClicked(fragment: CurrentLocationFragment, view: View) = fragment.viewModel.onFavouritesClicked()
        @JvmStatic fun onEleventhViewClicked(fragment: CurrentLocationFragment, view: View) = fragment.viewModel.onConfirmPickupClicked()
        /**
         * Searches the focused field: the pickup text when pickup has focus, otherwise the
         * destination text, even when neither field has focus.
         */
        @JvmStatic fun onTwelfthViewClicked(fragment: CurrentLocationFragment, view: View) {
            val binding = fragment.binding
            if (binding.pickupSearch.hasFocus()) fragment.viewModel.onSearchDone(binding.pickupSearch.text.toString(), StageType.PICKUP)
            else fragment.viewModel.onSearchDone(binding.destinationSearch.text.toString(), StageType.DROP_OFF)
        }

        // search keys
        @JvmStatic fun onPickupSearchAction(fragment: CurrentLocationFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean =
            actionId == EditorInfo.IME_ACTION_SEARCH && fragment.viewModel.onSearchDone(view.text.toString(), StageType.PICKUP)

        /**
         * As with pickup above, only the search key acts, and the result is then onSearchDone's
         * return value; any other action returns false without calling the view model.
         */
        @JvmStatic fun onDestinationSearchAction(fragment: CurrentLocationFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean =
            actionId == EditorInfo.IME_ACTION_SEARCH && fragment.viewModel.onSearchDone(view.text.toString(), StageType.DROP_OFF)

        // search fields
        @JvmStatic fun onFirstFocusChanged(fragment: CurrentLocationFragment, view: View, hasFocus: Boolean) =
            fragment.viewModel.onSearchFocusChanged(StageType.PICKUP, hasFocus)

        /**
         * Each field reports its own stage, PICKUP or DROP_OFF, with the new focus state.
         */
        @JvmStatic fun onSecondFocusChanged(fragment: CurrentLocationFragment, view: View, hasFocus: Boolean) =
            fragment.viewModel.onSearchFocusChanged(StageType.DROP_OFF, hasFocus)

        // the texts typed
        @JvmStatic fun provideFirstValue(fragment: CurrentLocationFragment): Any = fragment.binding.pickupSearch.text.toString()
        @JvmStatic fun provideSecondValue(fragment: CurrentLocationFragment): Any = fragment.binding.destinationSearch.text.toString()
        /**
         * Uses the same focus rule as the twelfth click: pickup text while pickup has focus,
         * otherwise destination text.
         */
        @JvmStatic fun provideThirdValue(fragment: CurrentLocationFragment): Any =
            if (fragment.binding.pickupSearch.hasFocus()) fragment.binding.pickupSearch.text.toString() else fragment.binding.destinationSearch.text.toString()

        // view model state
        @JvmStatic fun onRecentAddressesChanged(fragment: CurrentLocationFragment, recents: CurrentLocationViewModel.RecentAddresses): Any {
            // The recents value itself isn't read; the adapter leaves search mode and is told its
            // address data changed.
            fragment.addressAdapter.setSearching(false)
            fragment.addressAdapter.addressManagerUpdated()
            return Unit
        }

        @JvmStatic fun onPopularUiChanged(fragment: CurrentLocationFragment, ui: CurrentLocationViewModel.PopularUi): Any {
            // Each popular address is wrapped in AppAddress and shown by its first line. Addresses
            // whose first lines are Station and Airport give Station, Airport.
            fragment.binding.popularText.text = ui.addresses.joinToString(", ") { AppAddress(it).displayFirstLine }
            // Shown only when the UI asks for it and there is at least one address.
            return fragment.show(fragment.binding.popularText, ui.isVisible && ui.addresses.isNotEmpty())
        }

        /**
         * The primary colour fills the confirm-pickup button; the next handler sets its text from
         * the contrast colour.
         */
        @JvmStatic fun onFirstIntegerChanged(fragment: CurrentLocationFragment, colour: Int): Any = fragment.binding.confirmPickup.setBackgroundColor(colour)

        @JvmStatic fun onFirstBooleanChanged(fragment: CurrentLocationFragment, isSearching: Boolean): Any = with(fragment.binding) {
            // Search mode shows the actions and the address list and hides the bottom panel.
            // Either way the adapter's searching flag goes back to false until predictions set it.
            fragment.show(searchActions, isSearching)
            fragment.show(addressList, isSearching)
            fragment.show(bottomPanel, !isSearching)
            fragment.addressAdapter.setSearching(false)
        }

        @JvmStatic fun onSecondIntegerChanged(fragment: CurrentLocationFragment, colour: Int): Any = fragment.binding.confirmPickup.setTextColor(colour)

        /**
         * The secondary colour outlines both search cards.
         */
        @JvmStatic fun onThirdIntegerChanged(fragment: CurrentLocationFragment, colour: Int): Any = with(fragment.binding) {
            pickupCard.strokeColor = colour
            destinationCard.strokeColor = colour
        }

        /**
         * Top padding goes on the root only; the other sides become 0.
         */
        @JvmStatic fun onFourthIntegerChanged(fragment: CurrentLocationFragment, topPadding: Int): Any =
            fragment.binding.root.setPadding(0, topPadding, 0, 0)

        /**
         * While the pickup field has focus, the user's typing is kept; otherwise the pair's first
         * element, a CharSequence or null, becomes its text.
         */
        @JvmStatic fun onFirstPairChanged(fragment: CurrentLocationFragment, pickup: Pair<*, *>): Any =
            if (fragment.binding.pickupSearch.hasFocus()) Unit else fragment.setText(fragment.binding.pickupSearch, pickup.first as CharSequence?)

        @JvmStatic fun onSecondBooleanChanged(fragment: CurrentLocationFragment, isVisible: Boolean): Any = fragment.show(fragment.binding.myLocation, isVisible)

        @JvmStatic fun onHailToAppButtonUiChanged(fragment: CurrentLocationFragment, ui: CurrentLocationViewModel.HailToAppButtonUi): Any =
            fragment.show(fragment.binding.hailToApp, ui.isVisible)

        @JvmStatic fun onSecondPairChanged(fragment: CurrentLocationFragment, destination: Pair<*, *>): Any =
            if (fragment.binding.destinationSearch.hasFocus()) Unit else fragment.setText(fragment.binding.destinationSearch, destination.first as CharSequence?)

        @JvmStatic fun onFirstUnitEvent(fragment: CurrentLocationFragment, unit: Unit): Any {
            // Each clear-search event empties the adapter's search results.
            fragment.addressAdapter.clearSearchResults()
            return Unit
        }

        @JvmStatic fun onFirstListChanged(fragment: CurrentLocationFragment, predictions: List<*>): Any {
            // Entries that aren't AutocompleteAddress are dropped, but the searching flag follows
            // whether the list as received is empty.
            fragment.addressAdapter.setAutocompleteAddressList(predictions.filterIsInstance<AutocompleteAddress>())
            fragment.addressAdapter.setSearching(predictions.isNotEmpty())
            return Unit
        }

        @JvmStatic fun onSecondUnitEvent(fragment: CurrentLocationFragment, unit: Unit): Any {
            fragment.binding.hideKeyboard()
            return Unit
        }

        @JvmStatic fun onSecondListChanged(fragment: CurrentLocationFragment, places: List<*>): Any {
            // Only PopularAddress entries reach the adapter.
            fragment.addressAdapter.setCustomAddressList(places.filterIsInstance<PopularAddress>())
            return Unit
        }

        /**
         * Only the second element is read; a value that isn't a String counts as blank.
         */
        @JvmStatic fun onThirdPairChanged(fragment: CurrentLocationFragment, search: Pair<*, *>): Any {
            // An emptied search shows the recent places again.
            if ((search.second as? String).isNullOrBlank()) fragment.addressAdapter.clearSearchResults()
            return Unit
        }

        @JvmStatic fun onActiveBookingsUiChanged(fragment: CurrentLocationFragment, ui: CurrentLocationViewModel.ActiveBookingsUi): Any = with(fragment) {
            // ui.count both picks the plural form and fills it in, so 1 picks the singular form;
            // visibility comes from isVisible, not from the count.
            binding.activeBookingsText.text = resources.getQuantityString(R.plurals.current_location_active_bookings, ui.count, ui.count)
            show(binding.activeBookings, ui.isVisible)
        }

        // one-off view model events
        @JvmStatic fun onPairObserved(fragment: CurrentLocationFragment, selected: Pair<*, *>) {
            // first is the stage and second the chosen AppAddress; any stage other than PICKUP
            // fills the destination field.
            val address = selected.second as AppAddress
            val field = if (selected.first == StageType.PICKUP) fragment.binding.pickupSearch else fragment.binding.destinationSearch
            fragment.setText(field, address.displayFirstLine)
        }

        @JvmStatic fun onFirstUnitObserved(fragment: CurrentLocationFragment, unit: Unit) {
            // Focus comes first so that the keyboard opens for this field.
            fragment.binding.pickupSearch.requestFocus()
            fragment.binding.pickupSearch.showKeyboard()
        }

        @JvmStatic fun onSecondUnitObserved(fragment: CurrentLocationFragment, unit: Unit) {
            fragment.binding.destinationSearch.requestFocus()
            fragment.binding.destinationSearch.showKeyboard()
        }

        @JvmStatic fun onIntegerObserved(fragment: CurrentLocationFragment, colour: Int) {
            fragment.binding.highlightText.setTextColor(colour)
        }

        @JvmStatic fun onStageTypeObserved(fragment: CurrentLocationFragment, stage: StageType) {
            // Set on map is enabled only at the PICKUP or DROP_OFF stage.
            fragment.binding.setOnMap.isEnabled = stage == StageType.PICKUP || stage == StageType.DROP_OFF
        }

        @JvmStatic fun onThirdUnitObserved(fragment: CurrentLocationFragment, unit: Unit) {
            // The highlight line doubles as the no-address message; onHighLightAddressUiObserved
            // writes the same view, so the later call wins.
            fragment.binding.highlightText.setText(R.string.error_no_address_found)
        }

        @JvmStatic fun onBooleanObserved(fragment: CurrentLocationFragment, isLoading: Boolean) {
            fragment.show(fragment.binding.loading, isLoading)
        }

        @JvmStatic fun onFourthUnitObserved(fragment: CurrentLocationFragment, unit: Unit) {
            // With both fields unfocused, onFirstPairChanged and onSecondPairChanged can fill them
            // again from the view model.
            fragment.binding.pickupSearch.clearFocus()
            fragment.binding.destinationSearch.clearFocus()
        }

        @JvmStatic fun onHighLightAddressUiObserved(fragment: CurrentLocationFragment, ui: CurrentLocationViewModel.HighLightAddressUi) {
            fragment.binding.highlightText.text = ui.text
        }

        /**
         * The map keeps its centre clear of the bottom panel.
         */
        @JvmStatic fun updateMapPadding(fragment: CurrentLocationFragment) {
            // A search panel 180 px tall and a bottom panel 640 px tall give padding of 0, 180, 0,
            // 640.
            val binding = fragment._binding ?: return
            EVENT_UI_UPDATE_MAP_PADDING(0, binding.searchPanel.height, 0, binding.bottomPanel.height)
        }

        /**
         * The bottom panel slides with the animator's value.
         */
        @JvmStatic fun onAnimatorUpdate(fragment: CurrentLocationFragment, animator: ValueAnimator) {
            // animatedValue must be a Float; once the view is gone, the update is dropped.
            fragment._binding?.bottomPanel?.translationY = animator.animatedValue as Float
        }
    }
}
