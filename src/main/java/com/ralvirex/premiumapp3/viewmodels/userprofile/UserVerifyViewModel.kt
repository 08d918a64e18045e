/*
 * Backs the verify-user screen, which shows the sign-in methods enabled for the current profile.
 * onCreate posts one flag per method from ProfileController, plus whether the "or" divider is
 * visible. onStart switches the action bar to back-navigation mode and hides the map. Each tap
 * logs an analytics action and delegates to the injected IVerifyActionController. The three OAuth
 * taps first set presentationController's pop-to-previous-login flag, and the activity results
 * they return are passed through to the controller.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IVerifyActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

class UserVerifyViewModel(savedStateHandle: SavedStateHandle): ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {
    override val className: String = "UserVerifyFragment"
    /**
     * Evaluated on each call and may be null, so the reported flow follows the controller's
     * current flow.
     */
    override val flowName: () -> AnalyticsController.FLOW? = { controller.flowName.invoke() }
    override val screenName: () -> String = { "VerifyUser" }

    /**
     * These flags are posted once in onCreate, not in onStart, so they are not refreshed when the
     * screen restarts.
     */
    val passwordLoginLiveData = MutableLiveData<Boolean?>()
    val phoneLoginLiveData = MutableLiveData<Boolean?>()
    val appleLoginLiveData = MutableLiveData<Boolean?>()
    val facebookLoginLiveData = MutableLiveData<Boolean?>()
    val googleLoginLiveData = MutableLiveData<Boolean?>()
    val showOrLiveData = MutableLiveData<Boolean?>()
    private val controller: IVerifyActionController by inject()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        passwordLoginLiveData.post(ProfileController.passwordEnabled)
        phoneLoginLiveData.post(ProfileController.phoneEnabled)
        appleLoginLiveData.post(ProfileController.appleEnabled)
        facebookLoginLiveData.post(ProfileController.facebookEnabled)
        googleLoginLiveData.post(ProfileController.googleEnabled)
        // The "or" divider is only shown when both social and manual logins are offered
        val oAuth = ProfileController.googleEnabled || ProfileController.appleEnabled || ProfileController.facebookEnabled
        val manual = ProfileController.passwordEnabled || ProfileController.phoneEnabled
        // For example, only Google enabled gives oAuth true and manual false, so false is posted
        // and no divider appears.
        showOrLiveData.post(oAuth && manual)
    }

    /**
     * Passes the result, including null, to the controller without inspecting it.
     */
    fun onActivityResult(activityResult: ActivityResult?) {
        controller.onActivityResult(activityResult)
    }

    fun onPhoneLoginClicked() {
        logAction("PhoneContinue")
        controller.onPhoneLoginClicked()
    }

    fun onPasswordLoginClicked() {
        logAction("EmailContinue")
        controller.onPasswordLoginClicked()
    }

    /**
     * Google and Facebook hand the launcher to the controller so it can launch the sign-in intent
     * and get the result back through onActivityResult.
     */
    fun onLoginWithGoogleClicked(contextProvider: ContextProvider, resultLauncher: ActivityResultLauncher<Intent>) {
        logAction("GoogleContinue")
        presentationController.setShouldPopToPreviousLogin(true)
        controller.onLoginClicked(OAuthController.OAuthTypes.Google, contextProvider, resultLauncher)
    }

    fun onLoginWithFacebookClicked(contextProvider: ContextProvider, resultLauncher: ActivityResultLauncher<Intent>) {
        logAction("FacebookContinue")
        presentationController.setShouldPopToPreviousLogin(true)
        controller.onLoginClicked(OAuthController.OAuthTypes.Facebook, contextProvider, resultLauncher)
    }

    /**
     * Apple is the only OAuth path called without a result launcher.
     */
    fun onLoginWithAppleClicked(contextProvider: ContextProvider) {
        logAction("AppleContinue")
        presentationController.setShouldPopToPreviousLogin(true)
        controller.onLoginClicked(OAuthController.OAuthTypes.Apple, contextProvider)
    }

    /**
     * Uses the same hidden-button guard as the profile screen, but pops the back stack directly
     * instead of going through the controller.
     */
    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }

}
