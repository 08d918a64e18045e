package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Where PayPal sends the user back after an approval page (return) or its cancel. */
class ApplicationContext : Serializable {
    @SerializedName("return_url")
    var returnUrl: String = ""

    @SerializedName("cancel_url")
    var cancelUrl: String = ""
}
