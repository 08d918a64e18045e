/*
 * Holds PayPal links and finds them by their rel value. Each getter scans the list in order and
 * returns the first match, or null.
 */
package com.ralvirex.premiumapp3.feeddata

/**
 * Matching is exact, case-sensitive string equality. When rel values are duplicated, only the
 * first is returned, and on an empty list every getter returns null.
 */
class PayPalLinkList : ArrayList<PayPalLink>() {

    fun getApproveLink(): PayPalLink? {
        for (payPalLink in this) {
            if (payPalLink.rel == "approve") {
                return payPalLink
            }
        }
        return null
    }

    fun getConfirmLink(): PayPalLink? {
        for (payPalLink in this) {
            if (payPalLink.rel == "confirm") {
                return payPalLink
            }
        }
        return null
    }

    fun getPayerActionLink(): PayPalLink? {
        for (payPalLink in this) {
            if (payPalLink.rel == "payer-action") {
                return payPalLink
            }
        }
        return null
    }

    fun getSelfLink(): PayPalLink? {
        for (payPalLink in this) {
            if (payPalLink.rel == "self") {
                return payPalLink
            }
        }
        return null
    }

    fun getStatusLink(): PayPalLink? {
        for (payPalLink in this) {
            if (payPalLink.rel == "status") {
                return payPalLink
            }
        }
        return null
    }
}
