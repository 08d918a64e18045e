/*
 * Backs a searchable country list used for country selection or, when the controller's
 * isDialingCode is set, for dialling-code selection. onStart posts the title, then builds
 * countryEntries from the applicable codes in settings, sorted by dial code or name, and posts the
 * full list. onQueryChanged filters that cached list and posts the result. Selections and back
 * presses go to the controller along with presentationController. onQueryChanged relies on
 * countryEntries, so calling it before the first onStart throws.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.services.registration.interfaces.ICountryActionController
import com.ralvirex.premiumapp3.utils.withWhitespacesRemoved
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

class CountryPickerViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    val titleTextLiveData = MutableLiveData<String>()
    val adapterLiveData = MutableLiveData<List<CountryEntry>>()
    val isDialingLiveData = MutableLiveData<Boolean>()

    private val controller: ICountryActionController by inject()
    private lateinit var countryEntries: List<CountryEntry>

    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = {
        if (controller.isDialingCode) "AreaCode" else "Country"
    }
    override var className = "CountryPickerFragment"

    companion object {
        /**
         * Matches a '+', one digit, a space and another digit at the start of the text, and the
         * range covers only index 2, which is that space.
         */
        private val DIAL_CODE_SPACE_REGEX = Regex("^\\+\\d\\s\\d")
        private val DIAL_CODE_SPACE_RANGE = 2..2
    }

    // Ensures a leading '+' and drops the space after the first digit of the dialling code
    private fun sanitiseQueryText(query: String): String {
        // Example: " 1 2" trims to "1 2" and becomes "+1 2". That matches the regex, so index 2 is
        // removed, giving "+12". By contrast "44" only becomes "+44".
        var text = query.trim()
        if (!text.startsWith("+")) {
            text = "+$text"
        }
        return if (DIAL_CODE_SPACE_REGEX.containsMatchIn(text)) text.removeRange(DIAL_CODE_SPACE_RANGE) else text
    }

    private fun setupCountries() {
        // Codes with no country ID or no entry are dropped by mapNotNull, and the list is rebuilt
        // on every onStart.
        countryEntries = settingsController.getApplicableCountryCodesList()
            .mapNotNull(settingsController::getCountryID)
            .mapNotNull(settingsController::getCountryEntry)
            .sortedBy {
                if (controller.isDialingCode) it.dialCode else it.name
            }
        isDialingLiveData.post(controller.isDialingCode)
        adapterLiveData.post(countryEntries)
    }

    fun getEntry(entry: CountryEntry) {
        logAction(AnalyticsController.ACTION.SELECTED)
        controller.onCountryEntrySelected(entry.countryID, presentationController)
    }

    fun onBackPressed(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        controller.onCountryBackClicked(presentationController)
    }

    fun onQueryChanged(query: String) {
        adapterLiveData.post(
            countryEntries.filter {
            // && binds tighter than ||, so dial codes are compared only in dialing mode. An empty
            // query matches every name, so the full list is posted.
            it.name.contains(query.trim(), ignoreCase = true)
            ||
            controller.isDialingCode && it.dialCode.withWhitespacesRemoved
                .startsWith(sanitiseQueryText(query))
        })
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        titleTextLiveData.post(
            if (controller.isDialingCode)
                ApplicationInstance.context.getString(R.string.country_picker_title_dialing)
            else ApplicationInstance.context.getString(R.string.country_picker_title)
        )
        setupCountries()
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }
}
