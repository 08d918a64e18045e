// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry).
package com.talrono.judokit.android.model

/** How a transaction ended. */
sealed class JudoPaymentResult {
    data class Success(val result: JudoResult) : JudoPaymentResult()
    data class Error(val error: JudoError) : JudoPaymentResult()
    object UserCancelled : JudoPaymentResult()
}

data class JudoError(val code: Int, val message: String?)

/** The receipt of an approved transaction, with the card token to pay with later. */
data class JudoResult(
    val receiptId: String,
    val type: String,
    val amount: String?,
    val currency: String?,
    val yourConsumerReference: String?,
    val yourPaymentReference: String?,
    val cardToken: String,
    val lastFour: String?,
    val endDate: String?,
    val cardType: Int?,
)
