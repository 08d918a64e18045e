/*
 * Lists the bundled libraries read through aboutlibraries' Libs, sorted once and kept in
 * allLibraries. onStart fills the list only when it is empty. onSearchTextChanged replaces the
 * list with a filtered view of the same sorted list, so the order never changes. A click on a
 * library posts it to licenceLiveData, and a website click opens the link in a custom tab.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.entity.Library
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/**
 * The open-source credits: the libraries the app ships (from the aboutlibraries definitions),
 * searchable by name, each opening its website or its licence.
 */
class CreditsListViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.SIDE_MENU }
    override val screenName: () -> String = { "Credits" }
    override val className: String = "CreditsListFragment"

    /**
     * Read on first access, in onStart; sorting by the lowercase name puts "androidx" before
     * "Kotlin".
     */
    private val allLibraries: List<Library> by lazy {
        Libs(ApplicationInstance.context).libraries.sortedBy { it.libraryName.lowercase() }
    }

    val titleLiveData = MutableLiveData<String>()
    val librariesLiveData = MutableLiveData<List<Library>>()

    /**
     * The library whose licence is to be shown.
     */
    val licenceLiveData = SingleObserverConsumableLiveData<Library>()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SHOW_MAP(false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        titleLiveData.postValue(getString(R.string.credits_title))
        // Skipped when a list is already posted, so a filtered list survives a return to the
        // screen.
        if (librariesLiveData.value == null) librariesLiveData.postValue(allLibraries)
    }

    fun onSearchTextChanged(text: String) {
        val query = text.trim()
        // The query is trimmed and matched anywhere in the name, ignoring case; an empty query
        // shows every library.
        librariesLiveData.postValue(if (query.isEmpty()) allLibraries else allLibraries.filter { it.libraryName.contains(query, ignoreCase = true) })
    }

    fun onWebsiteClicked(url: String) {
        logAction("Website")
        presentationController.showCustomTab(url)
    }

    fun onLibraryClicked(library: Library) {
        logAction("Licence")
        licenceLiveData.postValue(library)
    }

    fun onBackClicked() {
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }
}
