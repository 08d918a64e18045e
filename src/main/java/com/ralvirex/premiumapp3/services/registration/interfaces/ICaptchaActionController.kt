package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.AnalyticsController

/**
 * A flow that asks for a captcha before it sends a code.
 */
interface ICaptchaActionController {
    val flowName: () -> AnalyticsController.FLOW?

    fun captchaSuccess(tokenResult: String)
    fun onCaptchaBackClicked()
}
