/*
 * Shows a searchable list of countries whose title, padding, mode and entries come from
 * CountryPickerViewModel. Search text leaves through a CountryPickerCallbacks instance, and the
 * view model's values come back through the companion handlers. The adapter's own callback is
 * routed through the same callback class with index 0. The adapter is rebuilt whenever the dialing
 * flag arrives, and a list can only be shown once an adapter exists.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvirex.premiumapp3.databinding.CountryPickerBinding
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.ui.adapters.CountryPickerAdapter
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.viewmodels.registration.CountryPickerViewModel

/**
 * Picks a country, or a dial code, from a list filtered by the search text.
 */
class CountryPickerFragment : BaseBindingFragment<CountryPickerBinding>() {

    override val fragmentTag = "CountryPickerFragment"

    private val viewModel: CountryPickerViewModel by getViewModel()

    /**
     * Null until the dialing flag has been received; a list that arrives before then is dropped by
     * onListChanged.
     */
    private var adapter: CountryPickerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CountryPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared for each new view, so a list is never filtered into an adapter built for the
        // RecyclerView of a destroyed view.
        adapter = null
        binding.countryList.layoutManager = LinearLayoutManager(requireContext())
        binding.countrySearch.addTextChangedListener(object : TextWatcher() {
            override fun afterTextChanged(s: Editable) {
                CountryPickerCallbacks(this@CountryPickerFragment, 1).invoke(s.toString())
            }
        })
        with(viewModel) {
            // The dialing flag is observed before the list, since a list is only shown once the
            // adapter that onBooleanChanged builds exists.
            isDialingLiveData.observe(CountryPickerCallbacks(this@CountryPickerFragment, 4))
            adapterLiveData.observe(CountryPickerCallbacks(this@CountryPickerFragment, 5))
            topPaddingLiveData.observe(CountryPickerCallbacks(this@CountryPickerFragment, 2))
            titleTextLiveData.observe(CountryPickerCallbacks(this@CountryPickerFragment, 3))
        }
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
    }

    override fun onBackKeyPressed() {
        viewModel.onBackPressed(isVisible)
    }

    companion object {
        @JvmStatic
        fun onCountryEntryChanged(fragment: CountryPickerFragment, entry: CountryEntry): Any = fragment.viewModel.getEntry(entry)

        @JvmStatic
        fun onStringChanged(fragment: CountryPickerFragment, query: String): Any = fragment.viewModel.onQueryChanged(query)

        @JvmStatic
        fun onIntegerChanged(fragment: CountryPickerFragment, top: Int): Any = with(fragment.binding.root) {
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onSecondStringChanged(fragment: CountryPickerFragment, title: String): Any {
            fragment.binding.countryPickerTitle.text = title
            return Unit
        }

        @JvmStatic
        fun onBooleanChanged(fragment: CountryPickerFragment, dialing: Boolean): Any {
            // Each flag value builds a new adapter, so the mode is fixed per adapter and a change
            // of mode replaces the RecyclerView's adapter.
            val adapter = CountryPickerAdapter(dialing) { CountryPickerCallbacks(fragment, 0).invoke(it) }
            fragment.adapter = adapter
            fragment.binding.countryList.adapter = adapter
            return Unit
        }

        /**
         * With no adapter yet, the entries are ignored and Unit is returned.
         */
        @JvmStatic
        fun onListChanged(fragment: CountryPickerFragment, entries: List<CountryEntry>): Any =
            fragment.adapter?.filter(entries) ?: Unit
    }
}
