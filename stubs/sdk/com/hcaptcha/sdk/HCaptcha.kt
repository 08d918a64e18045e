// Stand-in for com.hcaptcha.sdk.HCaptcha, a captcha service (the SDK is not served under this name and
// its service can't be reached here). Sign-in services are not rebuilt: verifying opens, then
// answers with a fresh token on the main thread, through the served com.stripe:hcaptcha response type.
package com.hcaptcha.sdk

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.stripe.hcaptcha.HCaptchaException
import com.stripe.hcaptcha.HCaptchaTokenResponse
import java.util.UUID

class HCaptcha private constructor() {

    private val handler = Handler(Looper.getMainLooper())
    private var config: HCaptchaConfig? = null
    private val successListeners = mutableListOf<(HCaptchaTokenResponse) -> Unit>()
    private val failureListeners = mutableListOf<(HCaptchaException) -> Unit>()
    private val openListeners = mutableListOf<() -> Unit>()

    fun setup(config: HCaptchaConfig): HCaptcha = apply { this.config = config }

    fun addOnSuccessListener(listener: (HCaptchaTokenResponse) -> Unit): HCaptcha = apply { successListeners += listener }

    fun addOnFailureListener(listener: (HCaptchaException) -> Unit): HCaptcha = apply { failureListeners += listener }

    fun addOnOpenListener(listener: () -> Unit): HCaptcha = apply { openListeners += listener }

    fun verifyWithHCaptcha(): HCaptcha = apply {
        checkNotNull(config) { "setup() must be called before verifyWithHCaptcha()" }
        handler.post {
            openListeners.forEach { it() }
            val response = HCaptchaTokenResponse(UUID.randomUUID().toString(), handler)
            successListeners.forEach { it(response) }
        }
    }

    companion object {
        @JvmStatic
        fun getClient(activity: FragmentActivity): HCaptcha = HCaptcha()
    }
}
