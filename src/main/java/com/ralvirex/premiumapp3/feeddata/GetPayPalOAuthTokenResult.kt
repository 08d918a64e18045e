package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** A PayPal access token the backend obtained for the app. */
class GetPayPalOAuthTokenResult : BaseResult() {
    @SerializedName("Content")
    var content: Token? = null

    class Token {
        @SerializedName("AccessToken")
        var accessToken: String = ""

        /** Seconds the token is valid from when it was issued. */
        @SerializedName("ExpiresIn")
        var expiresIn: Long = 0

        /** When the token stops being valid (ms since the epoch); set by [setExpiration]. */
        var expirationTime: Long? = null

        /** Dates the token from now. */
        fun setExpiration() {
            expirationTime = System.currentTimeMillis() + expiresIn * 1000
        }
    }
}
