/*
 * Binds the address search screen to its view model and to an address list adapter. Typing goes to
 * the view model only while the search field has focus. The view model sends back close, clear,
 * title, hint, colour, loading, list, result, padding, stage, no-results and text updates, each
 * handled by a companion handler. Adapter clicks come back through the ClickListener overrides and
 * are forwarded unchanged to the view model.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvirex.premiumapp3.databinding.AddAddressBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.viewmodels.AddAddressViewModel

/**
 * The address of a stage, searched for or chosen from the saved addresses and favourites.
 */
class AddAddressFragment : BaseBindingFragment<AddAddressBinding>(), AddressSearchAdapter.ClickListener {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: AddAddressViewModel by viewModels()

    /**
     * Null until the view is created, so the handlers reach it with ?. and do nothing when it is
     * absent.
     */
    private var adapter: AddressSearchAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // The same showFavourites flag fills both of the first two arguments; the fragment itself
        // is the click listener.
        val adapter = AddressSearchAdapter(viewModel.showFavourites, viewModel.showFavourites, false, this)
        this.adapter = adapter
        with(binding) {
            addAddressResults.layoutManager = LinearLayoutManager(requireContext())
            addAddressResults.adapter = adapter
            // The focus check keeps text set from code, such as a clear while unfocused, from
            // being sent back as a new search.
            addAddressSearch.doAfterTextChanged { if (addAddressSearch.hasFocus()) viewModel.onSearchTextChanged(it?.toString().orEmpty()) }
            addAddressClear.setOnClickListener { viewModel.onClearClicked() }
        }
        with(viewModel) {
            // A short alias for the fragment in the observer list below.
            val f = this@AddAddressFragment
            // Twelve observers with indices 0 to 11, all bound to the view lifecycle through the
            // base class overload.
            closeLiveData.observe(AddAddressFunction1(f, 0))
            clearSearchLiveData.observe(AddAddressFunction1(f, 1))
            titleResLiveData.observe(AddAddressFunction1(f, 2))
            hintResLiveData.observe(AddAddressFunction1(f, 3))
            stageColourLiveData.observe(AddAddressFunction1(f, 4))
            loadingLiveData.observe(AddAddressFunction1(f, 5))
            listUpdatedLiveData.observe(AddAddressFunction1(f, 6))
            addressUpdateLiveData.observe(AddAddressFunction1(f, 7))
            topPaddingLiveData.observe(AddAddressFunction1(f, 8))
            stageLiveData.observe(AddAddressFunction1(f, 9))
            noResultsLiveData.observe(AddAddressFunction1(f, 10))
            searchTextLiveData.observe(AddAddressFunction1(f, 11))
        }
        // Fills the list once, after the observers are registered, so it starts from the current
        // saved addresses.
        adapter.addressManagerUpdated()
    }

    /**
     * Passes the visibility along so the view model can ignore back presses while the screen is
     * hidden.
     */
    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    override fun sendLookUp(autocompleteAddress: AutocompleteAddress) = viewModel.onAutocompleteChosen(autocompleteAddress)

    override fun onAddAddress(entry: AppAddress) = viewModel.onAddressChosen(entry)

    override fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) = viewModel.onAddFavourite(favouriteCategory)

    override fun onShowFavouritesList() = viewModel.onShowFavouritesList()

    companion object {
        const val FRAGMENT_TAG = "AddAddressFragment"

        /** Close. */
        @JvmStatic fun onFirstUnitEvent(f: AddAddressFragment, unit: Unit): Any = f.presentationController.popBackStack()

        /** The search is cleared. */
        @JvmStatic fun onSecondUnitEvent(f: AddAddressFragment, unit: Unit): Any {
            // If the field has focus, this empty text also reaches the view model through the text
            // listener.
            f.binding.addAddressSearch.setText("")
            f.adapter?.clearSearchResults()
            return Unit
        }

        // The value is a string resource id, not text.
        @JvmStatic fun onFirstIntegerChanged(f: AddAddressFragment, title: Int): Any = f.binding.addAddressTitle.setText(title)

        @JvmStatic fun onSecondIntegerChanged(f: AddAddressFragment, hint: Int): Any = f.binding.addAddressSearch.setHint(hint)

        @JvmStatic fun onThirdIntegerChanged(f: AddAddressFragment, colour: Int): Any {
            // Turns the single colour into a colour list so it can tint the stage dot.
            f.binding.addAddressStageDot.backgroundTintList = ColorStateList.valueOf(colour)
            return Unit
        }

        @JvmStatic fun onFirstBooleanChanged(f: AddAddressFragment, loading: Boolean): Any {
            f.binding.addAddressProgress.visibility = if (loading) View.VISIBLE else View.GONE
            // Only a start of loading reaches the adapter; when loading ends, only the spinner is
            // hidden.
            if (loading) f.adapter?.startLoading()
            return Unit
        }

        /** The saved addresses changed. */
        @JvmStatic fun onThirdUnitEvent(f: AddAddressFragment, unit: Unit): Any = f.adapter?.addressManagerUpdated() ?: Unit

        // For example, an update with isSearching true and three results marks the adapter as
        // searching and shows those three; with isSearching false the results are cleared instead.
        @JvmStatic fun onAddressUpdateChanged(f: AddAddressFragment, update: AddAddressViewModel.AddressUpdate): Any {
            val adapter = f.adapter ?: return Unit
            adapter.setSearching(update.isSearching)
            if (update.isSearching) adapter.setAutocompleteAddressList(update.results) else adapter.clearSearchResults()
            return Unit
        }

        // Keeps the current left and right padding, replaces the top, and zeroes the bottom.
        @JvmStatic fun onFourthIntegerChanged(f: AddAddressFragment, topPadding: Int): Any =
            f.binding.addAddressContent.setPadding(f.binding.addAddressContent.paddingLeft, topPadding, f.binding.addAddressContent.paddingRight, 0)

        @JvmStatic fun onStageTypeChanged(f: AddAddressFragment, stage: BookingContent.StageType): Any {
            // The stage enum's name becomes the search field's content description.
            f.binding.addAddressSearch.contentDescription = stage.name
            return Unit
        }

        @JvmStatic fun onSecondBooleanChanged(f: AddAddressFragment, noResults: Boolean): Any {
            f.binding.addAddressNoResults.visibility = if (noResults) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic fun onTextChanged(f: AddAddressFragment, text: String): Any {
            // Writing only on a difference stops an echo loop: setText fires the text listener,
            // which could post the same text again, and it would also reset the cursor.
            if (f.binding.addAddressSearch.text.toString() != text) f.binding.addAddressSearch.setText(text)
            return Unit
        }
    }
}
