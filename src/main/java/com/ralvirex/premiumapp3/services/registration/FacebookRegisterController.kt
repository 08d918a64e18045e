/*
 * Runs Facebook sign-in as an OAuthProvider. onLogin builds the SDK's login intent and hands it to
 * the caller's launcher. The host passes the ActivityResult back to onActivityResult, which
 * replays it into the CallbackManager so that the registered LoginCallback fires. Each callback
 * posts one RegisterProviderResult on result: Success with the access token, or Cancel or Error
 * without one. The signingIn flag accepts a result only after this object's own onLogin, so the
 * calls must come in that order.
 */
package com.ralvirex.premiumapp3.services.registration

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post

/**
 * Facebook sign-in through the Facebook SDK: the login activity is started with the screen's
 * launcher, and its result becomes a RegisterProviderResult carrying the access token.
 */
class FacebookRegisterController : OAuthController.OAuthProvider {

    override val type = OAuthController.OAuthTypes.Facebook
    override val result = SingleObserverConsumableLiveData<OAuthController.RegisterProviderResult>()

    private val callbackManager = CallbackManager.Factory.create()

    /**
     * Lazy, so the callback is registered on the shared LoginManager only the first time onLogin
     * needs it.
     */
    private val loginManager: LoginManager by lazy {
        LoginManager.getInstance().also { it.registerCallback(callbackManager, LoginCallback()) }
    }

    private var signingIn = false

    override fun onLogin(contextProvider: ContextProvider?, resultLauncher: ActivityResultLauncher<Intent>?) {
        // Without a context or a launcher nothing is started and signingIn stays false, so no
        // result is ever posted for this attempt.
        val context = contextProvider?.get() ?: return
        resultLauncher ?: return
        signingIn = true
        resultLauncher.launch(
            loginManager.createLogInActivityResultContract(callbackManager).createIntent(context, PERMISSIONS)
        )
    }

    /**
     * Only the result of a sign-in this provider started is taken.
     */
    override fun onActivityResult(activityResult: ActivityResult?) {
        if (!signingIn || activityResult == null) return
        signingIn = false
        // The CallbackManager routes by request code, and a launcher's ActivityResult carries
        // none, so the Login request code is supplied here.
        callbackManager.onActivityResult(
            CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
            activityResult.resultCode,
            activityResult.data
        )
    }

    private fun post(response: OAuthController.RegisterProviderResponse, token: String? = null) =
        result.post(OAuthController.RegisterProviderResult(response, token, type))

    private inner class LoginCallback : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) = post(OAuthController.RegisterProviderResponse.Success, result.accessToken.token)

        override fun onCancel() = post(OAuthController.RegisterProviderResponse.Cancel)

        override fun onError(error: FacebookException) = post(OAuthController.RegisterProviderResponse.Error)
    }

    companion object {
        private val PERMISSIONS = listOf("email", "public_profile")
    }
}
