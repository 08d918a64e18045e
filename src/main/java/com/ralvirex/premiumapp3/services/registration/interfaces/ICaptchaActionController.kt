/*
 * Lets the captcha screen report a solved token, or a back press, to the flow that opened it.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.AnalyticsController

/**
 * The captcha screen's actions.
 */
interface ICaptchaActionController {
    val flowName: () -> AnalyticsController.FLOW
    fun captchaSuccess(tokenResult: String)
    fun onCaptchaBackClicked()
}
