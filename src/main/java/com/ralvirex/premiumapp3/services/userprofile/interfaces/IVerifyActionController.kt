package com.ralvirex.premiumapp3.services.userprofile.interfaces

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.registration.OAuthController

/**
 * Verifying the user before a profile change: by password, by phone, or by a social sign-in.
 */
interface IVerifyActionController {
    val flowName: () -> AnalyticsController.FLOW
    fun onActivityResult(activityResult: ActivityResult?)
    fun onLoginClicked(type: OAuthController.OAuthTypes, contextProvider: ContextProvider, resultLauncher: ActivityResultLauncher<Intent>? = null)
    fun onPasswordLoginClicked()
    fun onPhoneLoginClicked()
}
