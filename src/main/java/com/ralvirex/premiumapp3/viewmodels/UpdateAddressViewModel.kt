/*
 * Changes the address of one stage, read from saved state and defaulting to pickup, in two steps.
 * Typing starts a delayed autocomplete search. A chosen suggestion is resolved to an AppAddress
 * candidate and moves to the line step. Submit stores the candidate in AddressController for that
 * stage. Every new search clears the candidate and disables submit, so only a resolved address can
 * be saved. Map and via choices open other screens, and EVENT_ADDRESS_SET refreshes the stage's
 * current address.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * Changing the pickup or destination from the booking sheet: search by postcode or street, then
 * check the address line; or pick it on the map, or edit the stops.
 */
class UpdateAddressViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "UpdateAddress" }
    override val className: String = "UpdateAddressFragment"

    enum class UpdateType { Search, Map, Via }

    data class StageState(val stage: StageType, val address: String)

    private val addressController: AddressController by Bootstrap.inject(Bootstrap.ADDRESS_SCOPE)

    /**
     * A missing stage means PICKUP; the title below uses the pickup text only for PICKUP and the
     * destination text for every other stage.
     */
    val stage: StageType = saveStateHandle.get<StageType>(PresentationController.STAGE) ?: StageType.PICKUP

    val stageStateLiveData = MutableLiveData<StageState>()
    val stepLiveData = MutableLiveData<Int>()
    val titleResLiveData = MutableLiveData<Int>()
    val submitEnabledLiveData = MutableLiveData<Boolean>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val postcodeLiveData = MutableLiveData<String>()
    val addressLineLiveData = MutableLiveData<String>()
    val suggestionsLiveData = MutableLiveData<List<AutocompleteAddress>>()
    val searchResultsLiveData = MutableLiveData<List<AppAddress>>()
    val errorResLiveData = MutableLiveData<Int>()
    val updateTypeLiveData = MutableLiveData<UpdateType>()
    val savedLiveData = MutableLiveData<Unit>()
    val cancelLiveData = MutableLiveData<Unit>()
    val confirmLiveData = MutableLiveData<Unit>()

    /**
     * The resolved address waiting for its line check; while it is null, submit stays off.
     */
    private var candidate: AppAddress? = null
    /**
     * The pending delayed search; each keystroke cancels it.
     */
    private var searchJob: Job? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        post(stepLiveData, STEP_SEARCH)
        post(titleResLiveData, if (stage == StageType.PICKUP) R.string.update_address_title_pickup else R.string.update_address_title_destination)
        post(submitEnabledLiveData, false)
        postStage()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    private fun postStage() {
        // Shows the stage's current address, or an empty string when none is set.
        post(stageStateLiveData, StageState(stage, addressController.getAddress(stage)?.displayFullAddress ?: ""))
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_ADDRESS_SET) {
        postStage()
    }

    fun onPostcodeChanged(text: String) {
        // Each keystroke drops the previous search and choice and returns to the search step, so a
        // stale result cannot be submitted.
        searchJob?.cancel()
        candidate = null
        post(submitEnabledLiveData, false)
        post(stepLiveData, STEP_SEARCH)
        // Blank input clears the suggestions and the spinner without searching.
        if (text.isBlank()) {
            post(loadingLiveData, false)
            post(suggestionsLiveData, emptyList())
            return
        }
        searchJob = viewModelScope.launch {
            // Debounce: a keystroke within SEARCH_DELAY cancels this job during the delay, so
            // typing "SW1" quickly runs one search for the last text.
            delay(SEARCH_DELAY)
            post(loadingLiveData, true)
            val found = addressController.autocomplete(text.trim(), LocationController.getBestLatLng(), settingsController.agentCountryCode)
            post(loadingLiveData, false)
            // 0 clears the error; an empty result posts the no-address message.
            post(errorResLiveData, if (found.isEmpty()) R.string.error_no_address_found else 0)
            post(suggestionsLiveData, found)
        }
    }

    /**
     * A prediction is looked up for its position, then its first line can be checked.
     */
    fun onSuggestionClicked(autocompleteAddress: AutocompleteAddress) =
        lookUpPosition(autocompleteAddress, loadingLiveData, { post(errorResLiveData, R.string.error_no_address_found) }, ::onAddressChosen)

    fun onAddressChosen(address: AppAddress) {
        candidate = address
        // Moves to the line step with the candidate as the only result and its first line filled
        // in; submit is enabled at once.
        post(searchResultsLiveData, listOf(address))
        post(addressLineLiveData, address.displayFirstLine)
        post(titleResLiveData, R.string.update_address_title_line)
        post(stepLiveData, STEP_LINE)
        post(submitEnabledLiveData, true)
        post(confirmLiveData, Unit)
    }

    fun onAddressLineChanged(text: String) {
        // Submit needs both a candidate and a non-blank line.
        post(submitEnabledLiveData, candidate != null && text.isNotBlank())
    }

    /**
     * The checked line replaces the first line of the address, which goes on the stage.
     */
    fun onSubmitClicked(line: String) {
        val address = candidate ?: return
        logAction(AnalyticsController.ACTION.TICK)
        // A blank or unchanged line leaves the address as it is. Otherwise the edited lines are
        // the new line plus the second line, blanks dropped, joined by ", ": "Flat 2" and "High
        // St" give "Flat 2, High St".
        if (line.isNotBlank() && line != address.displayFirstLine) {
            address.setEditedAddressLines(listOf(line, address.displaySecondLine).filter { it.isNotBlank() }.joinToString(", "))
        }
        // The address is marked as a search result before it is stored for the stage.
        address.source = AddressController.AddressSource.Search
        addressController.setAddress(stage, address)
        post(hideKeyboardLiveData, Unit)
        post(savedLiveData, Unit)
    }

    fun onUpdateTypeClicked(type: UpdateType) {
        post(updateTypeLiveData, type)
        when (type) {
            // Map and Via open other screens; Search only returns to the search step.
            UpdateType.Map -> presentationController.showStageLocationPickerFragment(stage, BOOKING_FRAGMENT, true)
            UpdateType.Via -> presentationController.showAddViaFragment(
                BookingController.pickup, BookingController.via1, BookingController.via2, BookingController.destination
            )
            UpdateType.Search -> post(stepLiveData, STEP_SEARCH)
        }
    }

    fun onCancelClicked() {
        logAction(AnalyticsController.ACTION.CANCEL)
        post(hideKeyboardLiveData, Unit)
        post(cancelLiveData, Unit)
    }

    companion object {
        /**
         * Values posted to stepLiveData.
         */
        const val STEP_SEARCH = 0
        const val STEP_LINE = 1
        /**
         * Debounce in milliseconds before an autocomplete request.
         */
        private const val SEARCH_DELAY = 500L
        private const val BOOKING_FRAGMENT = "BookingFragment"
    }
}
