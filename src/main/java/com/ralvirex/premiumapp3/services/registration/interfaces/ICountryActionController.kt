package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import org.koin.mp.KoinPlatform

/**
 * A flow that lets the user pick a country (or dial code) for a phone number or an address.
 */
interface ICountryActionController {
    val flowName: () -> AnalyticsController.FLOW?

    var userCountryID: String?
    /**
     * A flow that picks a country for an address holds no phone number.
     */
    var userPhoneNumberWithoutDialCode: String?
        get() = null
        set(@Suppress("UNUSED_PARAMETER") value) {}

    /**
     * The number with the dial code of the chosen country.
     */
    val userPhoneNumber: String?
        get() = FormatUtility.createInternationalPhoneNumber(userCountryID, userPhoneNumberWithoutDialCode)

    /**
     * True when the picker chooses a dial code rather than a country.
     */
    val isDialingCode: Boolean

    val countryCodesReady: SingleObserverConsumableLiveData<Unit>

    fun getUserCountryEntry(): CountryEntry? =
        userCountryID?.let { KoinPlatform.getKoin().get<SettingsController>().getCountryEntry(it) }

    /**
     * The agent's country, used until the user picks one.
     */
    fun getDefaultCountryID(): String? = KoinPlatform.getKoin().get<SettingsController>().agentCountryCode

    fun onCountryBackClicked(presentationController: PresentationController) {
        presentationController.popBackStack()
    }

    fun onCountryEntrySelected(countryId: String, presentationController: PresentationController) {
        userCountryID = countryId
        presentationController.popBackStack()
    }
}
