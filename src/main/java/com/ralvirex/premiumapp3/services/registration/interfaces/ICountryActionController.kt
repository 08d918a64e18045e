package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import org.koin.mp.KoinPlatform

/**
 * The country (or dial code) and phone number a flow collects, and the country picker's actions.
 */
interface ICountryActionController {
    val flowName: () -> AnalyticsController.FLOW
    var userCountryID: String?
    /**
     * A flow that picks a country for an address holds no phone number.
     */
    var userPhoneNumberWithoutDialCode: String?
        get() = null
        set(@Suppress("UNUSED_PARAMETER") value) {}

    /**
     * The number with the dial code of userCountryID.
     */
    val userPhoneNumber: String?
        get() = FormatUtility.createInternationalPhoneNumber(userCountryID, userPhoneNumberWithoutDialCode)

    /**
     * True when the picker chooses a dial code, false when it chooses a country.
     */
    val isDialingCode: Boolean
    val countryCodesReady: SingleObserverConsumableLiveData<Unit>

    fun getDefaultCountryID(): String? = KoinPlatform.getKoin().get<SettingsController>().agentCountryCode

    fun getUserCountryEntry(): CountryEntry? =
        userCountryID?.let { KoinPlatform.getKoin().get<SettingsController>().getCountryEntry(it) }

    fun onCountryBackClicked(presentationController: PresentationController) {
        presentationController.popBackStack()
    }

    fun onCountryEntrySelected(countryId: String, presentationController: PresentationController) {
        userCountryID = countryId
        presentationController.popBackStack()
    }
}
