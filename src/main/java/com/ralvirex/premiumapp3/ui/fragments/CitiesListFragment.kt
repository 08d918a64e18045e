/*
 * Lists the service's cities in a single-choice list, filled once from settingsController.cities
 * when the view is created. A tap logs a City action for the analytics reporter and marks that row
 * as checked. Both steps go through CitiesListCallback objects: index 0 for taps and index 1 for
 * filling the list.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.ralvirex.premiumapp3.databinding.CitiesListBinding
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter

/**
 * The cities the service covers.
 */
class CitiesListFragment : BaseBindingFragment<CitiesListBinding>(), AnalyticsScreenReporter {

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * No flow name; the screen reports as Cities, under this fragment's tag as its class name.
     */
    override val flowName: () -> AnalyticsController.FLOW? = { null }
    override val screenName: () -> String = { "Cities" }
    override val className: String = FRAGMENT_TAG

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CitiesListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onSelected = CitiesListCallback(this, 0)
        binding.citiesList.choiceMode = ListView.CHOICE_MODE_SINGLE
        binding.citiesList.setOnItemClickListener { _, _, position, _ -> onSelected.invoke(position) }
        // Filled once per view rather than observed, so a later change to the cities shows only
        // when the view is rebuilt.
        CitiesListCallback(this, 1).invoke(settingsController.cities)
    }

    companion object {
        const val FRAGMENT_TAG = "CitiesListFragment"

        @JvmStatic fun onCitySelected(fragment: CitiesListFragment, position: Int): Any {
            fragment.logAction("City")
            // In single-choice mode, checking this row unchecks the one checked before.
            fragment.binding.citiesList.setItemChecked(position, true)
            return Unit
        }

        @JvmStatic fun setCities(fragment: CitiesListFragment, cities: List<*>): Any {
            // Each entry is shown by its toString, so a null entry shows as the text null.
            fragment.binding.citiesList.adapter =
                ArrayAdapter(fragment.requireContext(), android.R.layout.simple_list_item_single_choice, cities.map { it.toString() })
            return Unit
        }
    }
}
