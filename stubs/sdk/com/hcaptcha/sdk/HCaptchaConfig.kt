// Stand-in for com.hcaptcha.sdk.HCaptchaConfig (the captcha SDK is not served under this name): the
// site key, size and theme of a captcha.
package com.hcaptcha.sdk

class HCaptchaConfig private constructor(
    val siteKey: String,
    val size: HCaptchaSize,
    val theme: HCaptchaTheme,
) {
    class Builder {
        private var siteKey = ""
        private var size = HCaptchaSize.INVISIBLE
        private var theme = HCaptchaTheme.LIGHT

        fun siteKey(siteKey: String) = apply { this.siteKey = siteKey }
        fun size(size: HCaptchaSize) = apply { this.size = size }
        fun theme(theme: HCaptchaTheme) = apply { this.theme = theme }
        fun build() = HCaptchaConfig(siteKey, size, theme)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
