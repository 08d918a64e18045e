/*
 * Runs Google sign-in as an OAuthProvider. onLogin builds a Play services client that asks for an
 * ID token for the app's server client ID and for the e-mail, then launches its sign-in intent
 * with the caller's launcher. The host passes the ActivityResult to onActivityResult, which reads
 * the signed-in account and posts one RegisterProviderResult on result. The signingIn flag makes a
 * result count only after this object's own onLogin.
 */
package com.ralvirex.premiumapp3.services.registration

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post

/**
 * Google sign-in through Play services: the sign-in activity is started with the screen's launcher,
 * and its result becomes a RegisterProviderResult carrying the ID token for the backend.
 */
class GoogleRegisterController : OAuthController.OAuthProvider {

    override val type = OAuthController.OAuthTypes.Google
    override val result = SingleObserverConsumableLiveData<OAuthController.RegisterProviderResult>()

    private var signingIn = false

    override fun onLogin(contextProvider: ContextProvider?, resultLauncher: ActivityResultLauncher<Intent>?) {
        val context = contextProvider?.get() ?: return
        resultLauncher ?: return
        // requestIdToken is what makes the account carry the idToken that a Success result posts
        // for the backend.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.google_server_client_id))
            .requestEmail()
            .build()
        signingIn = true
        resultLauncher.launch(GoogleSignIn.getClient(context, options).signInIntent)
    }

    /**
     * Only the result of a sign-in this provider started is taken.
     */
    override fun onActivityResult(activityResult: ActivityResult?) {
        if (!signingIn || activityResult == null) return
        signingIn = false
        val response = try {
            // getResult throws ApiException when sign-in did not succeed, which sends control to
            // the catch below.
            val account = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data).getResult(ApiException::class.java)
            OAuthController.RegisterProviderResult(OAuthController.RegisterProviderResponse.Success, account.idToken, type)
        } catch (exception: ApiException) {
            // A cancelled activity or the SIGN_IN_CANCELLED status becomes Cancel. Any other
            // failure becomes Error. Neither carries a token.
            val cancelled = activityResult.resultCode == Activity.RESULT_CANCELED ||
                exception.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED
            OAuthController.RegisterProviderResult(
                if (cancelled) OAuthController.RegisterProviderResponse.Cancel else OAuthController.RegisterProviderResponse.Error,
                null,
                type
            )
        }
        result.post(response)
    }
}
