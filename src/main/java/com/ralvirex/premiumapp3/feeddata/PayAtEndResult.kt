package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** The answer to paying a booking at its end: paid, or a 3-D Secure page or app payment first. */
class PayAtEndResult {
    @SerializedName("ThreeDAuthResult")
    var threeDAuthResult: ThreeDSecureResult? = null

    @SerializedName("AppInitiatedPurchase")
    var appInitiatedPurchase: AppInitiatedPurchase? = null

    @SerializedName("SuccessPayment")
    var successPayment: Boolean = false

    @SerializedName("PaymentStatus")
    var paymentStatus: Type? = null

    enum class Type {
        @SerializedName("0") SUCCESS,
        @SerializedName("1") FAILED,
        @SerializedName("2") PENDING
    }
}
