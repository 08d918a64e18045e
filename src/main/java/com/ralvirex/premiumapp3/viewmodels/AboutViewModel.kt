/*
 * Drives the screen reported to analytics as "About" within the side-menu flow. On each lifecycle
 * start it reads values from settingsController and posts the app title, the business address and
 * one visibility flag per contact option into LiveData that the view observes. Each click handler
 * launches a coroutine in viewModelScope and passes the matching action to presentationController:
 * opening pages, custom tabs, email, a phone call or the credits and cities lists. The LiveData
 * fields hold no value until onStart has run setUiState.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import kotlinx.coroutines.launch

class AboutViewModel (savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    val appTitleTextLiveData = MutableLiveData<String>()
    val addressTextLiveData = MutableLiveData<String>()
    val twitterVisibilityLiveData = MutableLiveData<Boolean>()
    val faceBookVisibilityLiveData = MutableLiveData<Boolean>()
    val websiteVisibilityLiveData = MutableLiveData<Boolean>()
    val phoneVisibilityLiveData = MutableLiveData<Boolean>()
    val emailVisibilityLiveData = MutableLiveData<Boolean>()
    val iGoVisibilityLiveData = MutableLiveData<Boolean>()
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.SIDE_MENU }
    override val screenName: () -> String = { "About" }

    override var className: String = "AboutFragment"

    /**
     * Each contact flag is true only when its setting is neither null nor blank. For example, a
     * twitter value of "   " posts false, while "x" posts true. The cities entry instead requires
     * isNationalApp together with a non-empty cities list.
     */
    private fun setUiState() {
        post(appTitleTextLiveData, settingsController.appTitle)
        post(addressTextLiveData, settingsController.businessAddress)
        post(twitterVisibilityLiveData, !settingsController.twitter.isNullOrBlank())
        post(faceBookVisibilityLiveData, !settingsController.facebook.isNullOrBlank())
        post(websiteVisibilityLiveData, !settingsController.website.isNullOrBlank())
        post(phoneVisibilityLiveData, !settingsController.taxiServiceTelephoneNumber.isNullOrBlank())
        post(emailVisibilityLiveData, !settingsController.email.isNullOrBlank())
        post(
            iGoVisibilityLiveData,
            settingsController.isNationalApp && !settingsController.cities.isEmpty()
        )
    }


    fun onCreditsClicked() {
        viewModelScope.launch {
            presentationController.showCreditsListFragment()
        }
    }

    fun onEmailClicked() {
        viewModelScope.launch {
            presentationController.sendEmail(settingsController.email)
        }
    }

    fun onFacebookClicked() {
        viewModelScope.launch {
            presentationController.openWebPage(settingsController.facebook)
        }
    }

    fun onIgoClicked() {
        viewModelScope.launch {
            presentationController.showCitiesListFragment()
        }
    }

    /**
     * Of all the click handlers, only this one logs an analytics action, and it does so before the
     * call is requested.
     */
    fun onPhoneClicked() {
        viewModelScope.launch {
            logAction(AnalyticsController.ACTION.PHONE)
            presentationController.callTelephoneNumber()
        }
    }


    fun onPrivacyPolicyClicked() {
        viewModelScope.launch {
            val privacyURL = settingsController.privacyURL!!
            presentationController.showCustomTab(privacyURL)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The state is rebuilt on every start rather than once, so settings that changed while the
        // screen was stopped show up when it returns.
        setUiState()
        EVENT_SHOW_MAP(false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
    }

    fun onTosClicked() {
        viewModelScope.launch {
            val termsURL = settingsController.termsURL!!
            presentationController.showCustomTab(termsURL)
        }
    }

    fun onTwitterClicked() {
        viewModelScope.launch{
            presentationController.openWebPage(settingsController.twitter)
        }
    }

    fun onWebsiteClicked() {
        viewModelScope.launch {
            val website = settingsController.website!!
            presentationController.showCustomTab(website)
        }
    }
}
