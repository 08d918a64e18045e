/*
 * Extends the phone contract, so the login page collects a number and its dial code, and adds the
 * e-mail and social sign-in routes.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.registration.OAuthController

/**
 * The login page's actions: phone, e-mail, the social providers and the dial-code picker.
 */
interface ILoginActionController : IPhoneActionController {
    /**
     * The host forwards the launcher's result here, so that a social sign-in started through
     * onLoginClicked can finish.
     */
    fun onActivityResult(activityResult: ActivityResult?)
    fun onContinueWithEmailClicked(email: String? = null)
    fun onContinueWithOtherClicked()
    fun onDialCodeContainerClicked()
    fun onLoginClicked(
        type: OAuthController.OAuthTypes,
        contextProvider: ContextProvider,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    )
}
