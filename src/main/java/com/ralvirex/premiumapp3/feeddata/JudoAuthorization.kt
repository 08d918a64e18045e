package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The card provider's session for one payment, with its references. */
data class JudoAuthorization(
    @SerializedName("MerchantToken") val merchantToken: String = "",
    @SerializedName("MerchantSessionKey") val merchantSessionKey: String = "",
    @SerializedName("ConsumerReference") val consumerReference: String = "",
    @SerializedName("PaymentReference") val paymentReference: String = ""
) : Serializable
