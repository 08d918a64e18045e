/*
 * Immutable value holding two PayPal links, an expiry date string and a load URL.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.feeddata.PayPalLink

data class PayPal3DS(val statusLink: PayPalLink, val confirmLink: PayPalLink, val expiryDate: String, val loadUrl: String)
