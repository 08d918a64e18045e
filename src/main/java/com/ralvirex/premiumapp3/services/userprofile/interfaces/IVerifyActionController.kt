/*
 * Contract for the check before a profile change. The user picks password, phone or a social
 * provider. For a social provider, the host passes in its launcher and forwards the result to
 * onActivityResult.
 */
package com.ralvirex.premiumapp3.services.userprofile.interfaces

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.registration.OAuthController

/**
 * The user proves who they are (password, phone or social sign-in) before a profile change.
 */
interface IVerifyActionController {
    val flowName: () -> AnalyticsController.FLOW?

    fun onActivityResult(activityResult: ActivityResult?)
    fun onLoginClicked(type: OAuthController.OAuthTypes, contextProvider: ContextProvider, resultLauncher: ActivityResultLauncher<Intent>? = null)
    fun onPasswordLoginClicked()
    fun onPhoneLoginClicked()
}
