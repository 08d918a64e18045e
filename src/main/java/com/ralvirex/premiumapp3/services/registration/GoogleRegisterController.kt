package com.ralvirex.premiumapp3.services.registration

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Google sign-in: the Google account chooser, whose ID token (for the app's server client id)
 * is the result.
 */
class GoogleRegisterController : OAuthController.OAuthProvider, KoinComponent {

    private val settingsController: SettingsController by inject()

    override val type = OAuthController.OAuthTypes.Google
    override val result = SingleObserverConsumableLiveData<OAuthController.RegisterProviderResult>()

    override fun onLogin(contextProvider: ContextProvider?, resultLauncher: ActivityResultLauncher<Intent>?) {
        val context = contextProvider?.get() ?: return
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(settingsController.googleServerClientId)
            .requestEmail()
            .build()
        resultLauncher?.launch(GoogleSignIn.getClient(context, options).signInIntent)
    }

    override fun onActivityResult(activityResult: ActivityResult?) {
        val (response, token) = try {
            val token = GoogleSignIn.getSignedInAccountFromIntent(activityResult?.data).getResult(ApiException::class.java)?.idToken
            (if (token != null) OAuthController.RegisterProviderResponse.Success else OAuthController.RegisterProviderResponse.Error) to token
        } catch (e: ApiException) {
            (if (e.statusCode == CommonStatusCodes.CANCELED) OAuthController.RegisterProviderResponse.Cancel else OAuthController.RegisterProviderResponse.Error) to null
        }
        result.post(OAuthController.RegisterProviderResult(response, token, type))
    }
}
