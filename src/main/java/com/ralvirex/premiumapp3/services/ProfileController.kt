package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.feed.CheckForceUpdate
import com.ralvirex.premiumapp3.feed.GetMyProfile
import com.ralvirex.premiumapp3.feed.LegacyLogin
import com.ralvirex.premiumapp3.feed.SaveProfile
import com.ralvirex.premiumapp3.feed.UploadPassengerImage
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.FormatUtility
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The signed-in user: sign-in state, auto-login from preferences (GetMyProfile with the stored
 * token, or the legacy credentials), the profile fields, and log out.
 */
object ProfileController : KoinComponent {

    enum class LoginType(val prettyName: String) {
        Email("Email"), Phone("Phone"), Facebook("Facebook"), Google("Google"), Apple("Apple")
    }

    private val presentationController: PresentationController by inject()

    private var profile: GetMyProfile.Profile? = null

    /**
     * True while a newer app version is available; the start then shows the version-update page.
     */
    var isUpdateAvailable = false
        private set

    fun skipUpdate() {
        isUpdateAvailable = false
    }

    val userId: Int? get() = profile?.userId
    val firstName: String? get() = profile?.firstName
    val lastName: String? get() = profile?.lastName
    val fullName: String
        get() = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ") { it.trim() }
    val userName: String? get() = profile?.email
    val countryId: String? get() = profile?.countryId
    val telephoneWithoutDialCode: String? get() = profile?.telephone
    val telephone: String?
        get() = telephoneWithoutDialCode?.let { FormatUtility.createInternationalPhoneNumber(countryId, it) }
    val passwordEnabled: Boolean get() = profile?.passwordEnabled ?: false
    val phoneEnabled: Boolean get() = profile?.phoneEnabled ?: false
    val googleEnabled: Boolean get() = profile?.googleEnabled ?: false
    val facebookEnabled: Boolean get() = profile?.facebookEnabled ?: false
    val appleEnabled: Boolean get() = profile?.appleEnabled ?: false
    val marketingAllowed: Boolean get() = profile?.marketingAllowed ?: false
    val termsVersion: Int get() = profile?.termsVersion ?: 0
    val currentSystemTermsVersion: Int get() = profile?.currentSystemTermsVersion ?: 0

    /**
     * The user accepted terms older than the current ones and must accept again.
     */
    val isTermsUpdateRequired: Boolean get() = isLoggedIn() && termsVersion < currentSystemTermsVersion

    init {
        Bus.registerSubscriber(this)
    }

    fun isLoggedIn() = profile != null

    // region start
    /**
     * First step of the start once the preferences are in: the version check, then auto-login.
     */
    fun checkForceUpdate() {
        CheckForceUpdate.perform()
    }

    @Subscribe
    fun handle(response: CheckForceUpdate) {
        isUpdateAvailable = response.isPayloadInitialised() && response.payload.isStatusWarning
        autoLogin()
    }

    private fun autoLogin() {
        when {
            PreferencesController.autoLoginToken.isNotEmpty() -> GetMyProfile.perform()
            PreferencesController.hasLegacyLoginCredentials() ->
                LegacyLogin.perform(PreferencesController.legacyLoginUserName, PreferencesController.legacyLoginPassword)
            else -> ServiceController.sendUIStateRequest()
        }
    }

    @Subscribe
    fun handle(response: LegacyLogin) {
        // The legacy credentials are swapped for a token once, then forgotten.
        PreferencesController.setLegacyLoginUserName("")
        PreferencesController.setLegacyLoginPassword("")
        if (response.isSuccess()) {
            response.autoLoginToken?.let { PreferencesController.setAutoLoginToken(it) }
            GetMyProfile.perform()
        } else {
            ServiceController.sendUIStateRequest()
        }
    }

    @Subscribe
    fun handle(response: GetMyProfile) {
        if (response.isSuccess()) {
            val wasLoggedIn = isLoggedIn()
            profile = response.payload.content
            PreferencesController.initialiseUserPreferences(userName ?: userId.toString())
            if (!wasLoggedIn) EVENT_INITIALISE()
        } else if (response.isUnauthorised()) {
            // A stale token: sign out quietly and start at the login page.
            PreferencesController.setAutoLoginToken("")
            profile = null
        }
        ServiceController.sendUIStateRequest()
    }
    // endregion

    // region sign in / register
    private fun signedIn(response: LoginCheck, loginDetails: LoginDetails) {
        response.autoLoginToken?.let { PreferencesController.setAutoLoginToken(it) }
        PreferencesController.setPreviousLoginDetails(loginDetails)
        GetMyProfile.perform()
    }

    fun loginSuccess(response: LoginCheck, loginDetails: LoginDetails) {
        AnalyticsController.logLoginEvent(true, loginDetails.type)
        signedIn(response, loginDetails)
    }

    fun registerSuccess(response: LoginCheck, loginDetails: LoginDetails) {
        AnalyticsController.logRegisterEvent(true, loginDetails.type)
        ServiceController.isRegistering = true
        signedIn(response, loginDetails)
    }

    /**
     * After sign-up the wallet is read, then the user is offered to add a payment method.
     */
    fun showRegisterCard() {
        presentationController.showAddPaymentRegister()
    }

    fun passwordAdded() {
        profile?.passwordEnabled = true
        EVENT_SAVE_PROFILE_RESPONSE()
    }
    // endregion

    // region profile edits
    fun updateProfile(response: SaveProfile) {
        if (response.isSuccess()) {
            GetMyProfile.perform()
            EVENT_SAVE_PROFILE_RESPONSE()
        } else {
            EVENT_SAVE_PROFILE_ERROR()
        }
    }

    fun updateTermsAndConditions(termsVersion: Int) {
        val current = profile ?: return
        SaveProfile.perform(termsVersion = termsVersion) { response ->
            if (response.isSuccess()) {
                current.termsVersion = termsVersion
                EVENT_SAVE_PROFILE_RESPONSE()
            } else {
                EVENT_SAVE_PROFILE_ERROR()
            }
        }
    }

    @Subscribe
    fun handle(response: UploadPassengerImage) {
        if (response.isSuccess()) {
            EVENT_PROFILE_IMAGE(response.bitmap)
            EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE()
        } else {
            EVENT_UPLOAD_PASSENGER_IMAGE_ERROR()
        }
    }
    // endregion

    // region log out
    /**
     * Signing out stops this device's pushes: the backend drops the devices of a signed-out user.
     */
    fun unregisterFirebase() {
        logOut()
    }

    fun logOut() {
        PreferencesController.setAutoLoginToken("")
        EVENT_LOG_OUT()
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        profile = null
        ServiceController.isRegistering = false
        PreferencesController.initialiseUserPreferences("")
        ServiceController.sendUIStateRequest()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        AnalyticsController.logUserId(userId?.toString())
    }
    // endregion
}
