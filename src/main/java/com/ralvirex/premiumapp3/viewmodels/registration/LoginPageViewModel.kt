/*
 * Backs the login screen by logging an analytics action for each sign-in button and forwarding it
 * to an injected login action controller, while publishing the phone-entry state to the view
 * through LiveData fields. The typed number lives in a private field that onCreate seeds once and
 * onInputChanged overwrites. Phone login and the continue button's enabled state both read that
 * field. onStart pushes the full UI state and subscribes two observers to the controller's
 * telephoneError and countryCodesReady streams, and onStop removes them, so starts and stops must
 * stay paired.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.registration.interfaces.ILoginActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

class LoginPageViewModel(savedStateHandle: SavedStateHandle) :
    ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {
    /**
     * The lambda reads the controller each time it is called, so the reported flow follows the
     * controller's current value rather than one captured at construction.
     */
    override val flowName: () -> AnalyticsController.FLOW = { currentFlowName }
    override val screenName: () -> String = { "Login" }
    override val className: String = "LoginPageFragment"

    private val controller: ILoginActionController by inject()
    val countryCodeReadyLiveData = MutableLiveData<Boolean>()
    val countryEntryLiveData = MutableLiveData<CountryEntry>()
    val enableContinueLiveData = MutableLiveData<Boolean>()
    val containerStrokeColourLiveData = MutableLiveData<Int>()
    val telephoneTextColourLiveData = MutableLiveData<Int>()
    val animateTelephoneErrorLiveData = MutableLiveData<Unit>()
    val telephoneLiveData = MutableLiveData<String?>()
    val dataUsage = MutableLiveData<String>()

    /**
     * Both colours are resolved once, from the application context, when the view model is built.
     */
    private val errorColour = ContextCompat.getColor(ApplicationInstance.context, R.color.red)
    private val defaultEditTextColour = ContextCompat.getColor(ApplicationInstance.context, R.color.text_body)
    /**
     * Null means not yet seeded. Once onCreate has run it holds a string, possibly empty, and is
     * changed only by typing.
     */
    private var telephone: String? = null

    private val currentFlowName: AnalyticsController.FLOW
        get() = controller.flowName()

    val logo: Bitmap? get() = ImageController.loginLogoBitmap

    fun isAppleEnabled() = settingsController.isAppleSignInEnabled()

    fun isFacebookEnabled() = settingsController.isFacebookSignInEnabled()

    fun isGoogleEnabled() = settingsController.isGoogleSignInEnabled()

    fun isPhoneEnabled() = settingsController.isPhoneSignInEnabled()

    fun onActivityResult(activityResult: ActivityResult?) {
        controller.onActivityResult(activityResult)
    }

    /**
     * When the flag is false the back press is ignored entirely, with no analytics, no keyboard
     * hide and no finish.
     */
    fun onBackClicked(visible: Boolean) {
        if (visible) {
            logAction(AnalyticsController.ACTION.BACK)
            hideKeyboardLiveData.post()
            presentationController.finish()
        }
    }

    fun onContinueWithAppleClicked(contextProvider: ContextProvider) {
        logAction("AppleContinue")
        controller.onLoginClicked(OAuthController.OAuthTypes.Apple, contextProvider)
    }

    fun onContinueWithEmailClicked() {
        logAction("EmailContinue")
        controller.onContinueWithEmailClicked()
    }

    fun onContinueWithFacebookClicked(contextProvider: ContextProvider, resultLauncher: ActivityResultLauncher<Intent>) {
        logAction("FacebookContinue")
        controller.onLoginClicked(OAuthController.OAuthTypes.Facebook, contextProvider, resultLauncher)
    }

    fun onContinueWithGoogleClicked(contextProvider: ContextProvider, resultLauncher: ActivityResultLauncher<Intent>) {
        logAction("GoogleContinue")
        controller.onLoginClicked(OAuthController.OAuthTypes.Google, contextProvider, resultLauncher)
    }

    fun onContinueWithPhoneClicked(): Boolean {
        logAction("PhoneContinue")
        // The action is logged even when phone sign-in is disabled. The false result tells the
        // caller that nothing was forwarded.
        if (!isPhoneEnabled()) return false
        hideKeyboardLiveData.post()
        // Passes whatever text is stored. It is not checked here, so an empty string reaches the
        // controller if it was never filled.
        controller.onConfirmTelephoneClicked(telephone)
        return true
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Seeding only when null keeps typed text across repeated onCreate calls. For example,
        // after typing "555" a second onCreate leaves "555" rather than restoring the saved
        // number.
        if (telephone == null) {
            telephone = controller.userPhoneNumberWithoutDialCode ?: ""
        }
    }

    fun onDialCodeContainerClicked() {
        logAction("AreaCode")
        controller.onDialCodeContainerClicked()
    }

    fun onFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            containerStrokeColourLiveData.post(settingsController.secondaryColour)
        } else {
            containerStrokeColourLiveData.post(Color.TRANSPARENT)
        }
    }

    fun onInputChanged(changedText: String) {
        EVENT_UI_HIDE_TOAST(true)
        telephone = changedText
        // Both conditions are needed. Typing "5" before country codes load posts false, and the
        // button enables only when countryCodesReadyObserver later recomputes the same expression.
        enableContinueLiveData.post(
            !changedText.isNullOrEmpty() && settingsController.countryCodesReady
        )
        // Resetting the text colour and, through onFocusChanged(true), the stroke colour clears
        // any red error state left by telephoneErrorObserver.
        telephoneTextColourLiveData.post(defaultEditTextColour)
        onFocusChanged(true)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        setUiState()
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
        controller.telephoneError.observeForever(telephoneErrorObserver, true)
        controller.countryCodesReady.observeForever(countryCodesReadyObserver, true)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        controller.telephoneError.removeObserver(telephoneErrorObserver)
        controller.countryCodesReady.removeObserver(countryCodesReadyObserver)
    }

    fun onTermsClicked() {
        logAction("Policies")
        presentationController.showDataUsage()
    }

    // region Private
    private fun setUiState() {
        // The disclaimer wording depends only on whether Google sign-in is on. Either string is
        // formatted with the app name as its argument.
        val dataUsageResId = if (isGoogleEnabled())
            R.string.login_usage_google
        else
            R.string.login_usage_phone_email
        dataUsage.post(
            getString(dataUsageResId, getString(R.string.premium_app_name))
        )
        // With phone sign-in off, the dial code, number and continue LiveData are never posted, so
        // the view keeps their previous or empty values.
        if (!isPhoneEnabled()) return
        telephoneLiveData.post(telephone)
        countryEntryLiveData.post(controller.getUserCountryEntry())
        countryCodeReadyLiveData.post(settingsController.countryCodesReady)
        enableContinueLiveData.post(!telephone.isNullOrEmpty() && settingsController.countryCodesReady)
    }
    // endregion

    // region Observers
    val countryCodesReadyObserver = Observer<Unit> {
        // Repeats the tail of setUiState, because the user's country entry and the continue state
        // both depend on the country codes having loaded.
        countryEntryLiveData.post(controller.getUserCountryEntry())
        countryCodeReadyLiveData.post(settingsController.countryCodesReady)
        enableContinueLiveData.post(!telephone.isNullOrEmpty() && settingsController.countryCodesReady)
    }

    /**
     * An error is shown by colouring both the container stroke and the text red and triggering a
     * one-shot animation event. The next keystroke in onInputChanged undoes the colours.
     */
    val telephoneErrorObserver = Observer<Unit>{
        containerStrokeColourLiveData.post(errorColour)
        telephoneTextColourLiveData.post(errorColour)
        animateTelephoneErrorLiveData.post()
    }
    // endregion
}
