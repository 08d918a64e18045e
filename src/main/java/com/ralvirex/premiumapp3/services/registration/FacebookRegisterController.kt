package com.ralvirex.premiumapp3.services.registration

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Facebook sign-in: Facebook's login, whose access token is the result.
 */
class FacebookRegisterController : OAuthController.OAuthProvider, KoinComponent {

    private val presentationController: PresentationController by inject()

    override val type = OAuthController.OAuthTypes.Facebook
    override val result = SingleObserverConsumableLiveData<OAuthController.RegisterProviderResult>()

    private val callbackManager = CallbackManager.Factory.create()

    init {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) = post(OAuthController.RegisterProviderResponse.Success, result.accessToken.token)
            override fun onCancel() = post(OAuthController.RegisterProviderResponse.Cancel, null)
            override fun onError(error: FacebookException) = post(OAuthController.RegisterProviderResponse.Error, null)
        })
    }

    private fun post(response: OAuthController.RegisterProviderResponse, token: String?) {
        result.post(OAuthController.RegisterProviderResult(response, token, type))
    }

    override fun onLogin(contextProvider: ContextProvider?, resultLauncher: ActivityResultLauncher<Intent>?) {
        LoginManager.getInstance().logInWithReadPermissions(presentationController.activity, callbackManager, listOf("email", "public_profile"))
    }
}
