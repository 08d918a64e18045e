/*
 * Shows a returning user how they signed in last time and passes each button press on to the
 * injected login controller or the presentation controller. On start it removes the action bar
 * navigation and hides the map. It then posts the login type, the account text and the data-usage
 * text for the fragment to observe. The type is re-derived from PreferencesController each time it
 * is read, so onStart and onContinueClicked both act on whatever details are stored at that
 * moment.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.LoginDetails
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.registration.interfaces.ILoginActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

/**
 * The login page for a returning user: it offers the way they signed in last time (the stored
 * LoginDetails), or every other option through the full login page.
 */
class PreviousLoginPageViewModel(savedStateHandle: SavedStateHandle) :
    ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    /**
     * How the user signed in last time; each shows its own continue button.
     */
    enum class Type { Phone, Email, Facebook, Google, Apple }

    /**
     * A lambda rather than a value, so the flow is asked of the controller each time a report is
     * made.
     */
    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { "PreviousLogin" }
    override val className: String = "PreviousLoginPageFragment"

    private val controller: ILoginActionController by inject()

    val typeLiveData = MutableLiveData<Type>()
    val accountLiveData = MutableLiveData<String>()
    val dataUsageLiveData = MutableLiveData<String>()

    /**
     * Read from preferences on every access; null when no previous login is stored.
     */
    private val previousLoginDetails: LoginDetails?
        get() = PreferencesController.previousLoginDetails

    private val type: Type
        get() = when (previousLoginDetails?.type) {
            ProfileController.LoginType.Email -> Type.Email
            ProfileController.LoginType.Facebook -> Type.Facebook
            ProfileController.LoginType.Google -> Type.Google
            ProfileController.LoginType.Apple -> Type.Apple
            else -> Type.Phone
        }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
        typeLiveData.post(type)
        // Phone shows the controller's current number and Email shows the stored address; the
        // social providers show no account text, and a null value becomes an empty string.
        accountLiveData.post(
            when (type) {
                Type.Phone -> controller.userPhoneNumber.orEmpty()
                Type.Email -> previousLoginDetails?.email.orEmpty()
                else -> ""
            }
        )
        // The usage text depends on whether Google sign-in is enabled, and the app name is passed
        // as the format argument of either string.
        dataUsageLiveData.post(
            getString(
                if (settingsController.isGoogleSignInEnabled()) R.string.login_usage_google else R.string.login_usage_phone_email,
                getString(R.string.premium_app_name)
            )
        )
    }

    fun onContinueClicked() {
        logAction("PreviousContinue")
        // Only Email goes through the email path, with the stored address, which may be null;
        // every other type here confirms the phone number without its dial code.
        if (type == Type.Email) {
            controller.onContinueWithEmailClicked(previousLoginDetails?.email)
        } else {
            // The keyboard is hidden before the phone confirmation starts.
            hideKeyboardLiveData.post()
            controller.onConfirmTelephoneClicked(controller.userPhoneNumberWithoutDialCode)
        }
    }

    fun onContinueWithProviderClicked(
        type: OAuthController.OAuthTypes,
        contextProvider: ContextProvider,
        resultLauncher: ActivityResultLauncher<Intent>
    ) {
        // The logged action is the OAuth type's name followed by "Continue".
        logAction(type.name + "Continue")
        controller.onLoginClicked(type, contextProvider, resultLauncher)
    }

    /**
     * Opens the full login page; backing out of a flow started there returns here.
     */
    fun onOtherOptionsClicked() {
        logAction("OtherOptions")
        // The flag is set before the controller opens the full login page.
        presentationController.setShouldPopToPreviousLogin(true)
        controller.onContinueWithOtherClicked()
    }

    fun onTermsClicked() {
        logAction("Policies")
        presentationController.showDataUsage()
    }

    fun onActivityResult(activityResult: ActivityResult?) {
        // Passes the result of the provider sign-in launched through onContinueWithProviderClicked
        // to the controller; the result may be null.
        controller.onActivityResult(activityResult)
    }

    fun onBackClicked(visible: Boolean) {
        // A back press while the page is not visible is neither logged nor acted on.
        if (visible) {
            logAction(AnalyticsController.ACTION.BACK)
            presentationController.finish()
        }
    }
}
