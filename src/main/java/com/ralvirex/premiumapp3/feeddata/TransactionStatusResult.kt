/*
 * Gson-mapped transaction status response: BaseResult plus a content block carrying an error code,
 * error message and card transaction status.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class TransactionStatusResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content: Content

    /**
     * Gson may leave content unset, so check this first, since reading an unset lateinit property
     * throws.
     */
    val isContentInitialised: Boolean
        get() = this::content.isInitialized

    data class Content(
        @SerializedName("ErrorCode") val errorCode: Int?,
        @SerializedName("ErrorMessage") val errorMessage: String,
        @SerializedName("Status") val status: CreditCardTransactionStatus
    )

    enum class CreditCardTransactionStatus {
        @SerializedName("ACCEPTED") ACCEPTED,
        @SerializedName("DECLINED") DECLINED,
        @SerializedName("PENDING") PENDING
    }
}
