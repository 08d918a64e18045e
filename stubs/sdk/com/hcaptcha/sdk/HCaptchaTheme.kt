// Stand-in for com.hcaptcha.sdk's theme and size types (the captcha SDK is not served under this
// name): they hand on to the served com.stripe:hcaptcha.
package com.hcaptcha.sdk

typealias HCaptchaTheme = com.stripe.hcaptcha.config.HCaptchaTheme

typealias HCaptchaSize = com.stripe.hcaptcha.config.HCaptchaSize
