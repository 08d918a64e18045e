package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.feed.CheckForceUpdate
import com.ralvirex.premiumapp3.feed.GetMyProfile
import com.ralvirex.premiumapp3.feed.GetMyWallet
import com.ralvirex.premiumapp3.feed.LegacyLogin
import com.ralvirex.premiumapp3.feed.SaveProfile
import com.ralvirex.premiumapp3.feed.UploadPassengerImage
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.FormatUtility
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The signed-in user: sign-in state, auto-login from preferences (GetMyProfile for a stored
 * sign-in, or the legacy credentials), the profile fields, and log out.
 */
object ProfileController : KoinComponent {

    enum class LoginType(val prettyName: String) {
        Email("Email"), Phone("Phone"), Facebook("Facebook"), Google("Google"), Apple("Apple")
    }

    private val presentationController: PresentationController get() = get()
    private val walletController: WalletController get() = get()

    private var profile: AccountResult.Content? = null

    /**
     * True while a newer app version is required; the start then shows the version-update page.
     */
    var isUpdateAvailable = false
        private set

    val userId: Int? get() = profile?.userId
    val firstName: String? get() = profile?.firstName
    val lastName: String? get() = profile?.lastName
    val fullName: String
        get() = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ") { it.trim() }
    val userName: String? get() = profile?.userEmail
    val countryId: String? get() = profile?.countryID
    val telephoneWithoutDialCode: String? get() = profile?.phoneNumber
    val telephone: String?
        get() = telephoneWithoutDialCode?.let { FormatUtility.createInternationalPhoneNumber(countryId, it) }
    val imageUrl: String? get() = profile?.imageUrl
    val passwordEnabled: Boolean get() = profile?.passwordEnabled ?: false
    val phoneEnabled: Boolean get() = profile?.phoneVerified ?: false
    val marketingAllowed: Boolean get() = profile?.marketingOptIn ?: false
    val termsVersion: Int get() = profile?.termsVersion ?: 0
    val currentSystemTermsVersion: Int get() = profile?.currentSystemTermsVersion ?: 0

    private val lastLoginType: LoginType?
        get() = PreferencesController.previousLoginDetails?.type
    val googleEnabled: Boolean get() = lastLoginType == LoginType.Google
    val facebookEnabled: Boolean get() = lastLoginType == LoginType.Facebook
    val appleEnabled: Boolean get() = lastLoginType == LoginType.Apple

    /**
     * The user accepted terms older than the current ones and must accept again.
     */
    val isTermsUpdateRequired: Boolean get() = isLoggedIn() && termsVersion < currentSystemTermsVersion

    init {
        Bus.registerSubscriber(this)
    }

    fun isLoggedIn() = profile != null

    fun skipUpdate() {
        isUpdateAvailable = false
    }

    // region start
    /**
     * First step of the start once the preferences are in: the version check, then auto-login.
     */
    fun checkForceUpdate() {
        CheckForceUpdate.perform()
    }

    @Subscribe
    fun handle(response: CheckForceUpdate) {
        isUpdateAvailable = response.isPayloadInitialised() && response.payload.info?.isStatusWarning == true
        autoLogin()
    }

    private fun autoLogin() {
        when {
            PreferencesController.autoLoginToken.isNotEmpty() -> GetMyProfile.perform()
            PreferencesController.hasLegacyLoginCredentials() ->
                LegacyLogin.perform(PreferencesController.legacyLoginUserName, PreferencesController.legacyLoginPassword, ::handle)
            else -> ServiceController.sendUIStateRequest()
        }
    }

    @Subscribe
    fun handle(response: LegacyLogin) {
        // The legacy credentials are swapped for a sign-in once, then forgotten.
        PreferencesController.setLegacyLoginUserName("")
        PreferencesController.setLegacyLoginPassword("")
        if (response.isSuccess()) {
            signedIn(response)
        } else {
            ServiceController.sendUIStateRequest()
        }
    }

    @Subscribe
    fun handle(response: GetMyProfile) {
        if (response.isSuccess()) {
            val wasLoggedIn = isLoggedIn()
            profile = response.payload?.content
            PreferencesController.initialiseUserPreferences(userName ?: userId.toString())
            if (!wasLoggedIn) EVENT_INITIALISE()
            // A new account reads its wallet, then is offered a payment method (showRegisterCard).
            if (!wasLoggedIn && ServiceController.isRegistering) {
                walletController.sendGetMyWallet(GetMyWallet.Purpose.REGISTER)
                return
            }
        } else if (!isLoggedIn()) {
            // The stored sign-in is no longer valid: start again at the login page.
            PreferencesController.setAutoLoginToken("")
        }
        ServiceController.sendUIStateRequest()
    }
    // endregion

    // region sign in / register
    /**
     * A sign-in is kept (the token stands for it until log out) and the profile read.
     */
    private fun signedIn(response: LoginCheck) {
        PreferencesController.setAutoLoginToken(response.modifyToken ?: userId.toString())
        GetMyProfile.perform()
    }

    fun loginSuccess(response: LoginCheck, loginDetails: LoginDetails) {
        AnalyticsController.logLoginEvent(true, loginDetails.type)
        PreferencesController.setPreviousLoginDetails(loginDetails)
        signedIn(response)
    }

    fun registerSuccess(response: LoginCheck, loginDetails: LoginDetails) {
        AnalyticsController.logRegisterEvent(true, loginDetails.type)
        PreferencesController.setPreviousLoginDetails(loginDetails)
        ServiceController.isRegistering = true
        signedIn(response)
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
            response.payload?.content?.let { profile = it }
            EVENT_SAVE_PROFILE_RESPONSE()
        } else {
            EVENT_SAVE_PROFILE_ERROR()
        }
    }

    /**
     * The user accepted the terms of this version; the profile's other fields stay as they are.
     */
    fun updateTermsAndConditions(termsVersion: Int) {
        SaveProfile.perform(null, null, null, null, null, null, null, "", marketingAllowed, termsVersion) { response ->
            if (response.isSuccess()) response.payload?.content?.let { profile = it }
            if (response.isSuccess()) EVENT_SAVE_PROFILE_RESPONSE() else EVENT_SAVE_PROFILE_ERROR()
        }
    }

    @Subscribe
    fun handle(response: UploadPassengerImage) {
        if (response.isSuccess()) {
            profile?.imageUrl = response.url
            ImageController.downloadProfileImage()
            EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE()
        } else {
            EVENT_UPLOAD_PASSENGER_IMAGE_ERROR()
        }
    }
    // endregion

    // region log out
    /**
     * Logs out: this device's pushes stop with the sign-in.
     */
    fun unregisterFirebase() {
        PreferencesController.setAutoLoginToken("")
        EVENT_LOG_OUT()
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        profile = null
        PreferencesController.initialiseUserPreferences("")
        ServiceController.sendUIStateRequest()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        AnalyticsController.logUserId(userId?.toString())
    }
    // endregion
}
