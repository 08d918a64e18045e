/*
 * Drives the hCaptcha step of registration. onCreate builds the config from settings: site key,
 * size, and a dark or light theme chosen by night mode. onActivityAttached creates the client,
 * wires its listeners and starts verification, and on success the controller receives the token.
 * buttonVisibilityLiveData turns true only after a failure, so the view can offer a retry, and
 * onTryAgainClicked runs verification again on the same stored client.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.registration.interfaces.ICaptchaActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import com.hcaptcha.sdk.HCaptcha
import com.hcaptcha.sdk.HCaptchaConfig
import com.hcaptcha.sdk.HCaptchaTheme
import org.koin.core.component.inject

class CaptchaViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    private val controller: ICaptchaActionController by inject()
    private lateinit var hCaptchaConfig: HCaptchaConfig
    private lateinit var hCaptcha: HCaptcha

    val buttonVisibilityLiveData = MutableLiveData(false)

    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { "Captcha" }
    override var className = "CaptchaFragment"

    /**
     * Requires onCreate to have run first, because reading the lateinit hCaptchaConfig before it
     * is set throws. The client is stored in the field only after verification starts, and
     * onTryAgainClicked depends on that field being set.
     */
    fun onActivityAttached(activity: FragmentActivity) {
        val hCaptcha = HCaptcha.getClient(activity)
        hCaptcha.setup(hCaptchaConfig)
        hCaptcha.addOnSuccessListener { response ->
            logAction("Success")
            controller.captchaSuccess(response.tokenResult)
        }
        // A failure shows the retry control, and opening the challenge hides it again.
        hCaptcha.addOnFailureListener {
            buttonVisibilityLiveData.post(true)
        }
        hCaptcha.addOnOpenListener {
            buttonVisibilityLiveData.post(false)
        }
        hCaptcha.verifyWithHCaptcha()
        this.hCaptcha = hCaptcha
    }

    /**
     * Clicks that arrive while the screen is reported not visible are ignored, so no back action
     * or analytics event fires.
     */
    fun onBackClicked(isVisible: Boolean) {
        if (isVisible) {
            logAction(AnalyticsController.ACTION.BACK)
            controller.onCaptchaBackClicked()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        hCaptchaConfig = HCaptchaConfig.builder()
            .siteKey(settingsController.getHCaptchaSiteKey())
            .size(settingsController.getHCaptchaSize())
            .theme(if (settingsController.isNightMode) HCaptchaTheme.DARK else HCaptchaTheme.LIGHT)
            .build()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    /**
     * Hides the retry control before running verification again, and throws if onActivityAttached
     * has not yet stored the client.
     */
    fun onTryAgainClicked() {
        logAction("TryAgain")
        buttonVisibilityLiveData.post(false)
        hCaptcha.verifyWithHCaptcha()
    }
}
