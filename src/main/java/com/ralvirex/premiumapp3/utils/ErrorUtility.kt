/*
 * Turns an OfferError into an ErrorMessage using a fixed precedence. A null error gets generic
 * text, and failure text with the internal-server prefix is shown as server text. Otherwise the
 * result depends on the numeric code: 32 gets a payment dialog, 121 and 122 get vendor text, and
 * any other code goes through the three tables, then a fallback. The error is logged to analytics
 * first in every case. A separate helper maps a transaction's error code to an optional warning
 * resource.
 */
package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.TransactionStatusResult
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.data.OfferError
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment

object ErrorUtility {

    private const val INTERNAL_SERVER_ERROR = "Internal Server Error: "

    /**
     * The flag switches both the title and the message. Both variants use the FRIENDLY theme and
     * the ONE_ICON style with the card_warning animation instead of the red one-button default.
     */
    private fun getErrorMessage32(isPaymentUnavailable: Boolean) = ErrorMessage(
        32,
        if (isPaymentUnavailable) R.string.payment_method_not_available else R.string.cx_error_code_32_title,
        if (isPaymentUnavailable) R.string.select_another_payment_method else R.string.cx_error_code_32,
        animation = R.raw.card_warning,
        theme = CustomMessageDialogFragment.DialogTheme.FRIENDLY,
        style = CustomMessageDialogFragment.DialogStyle.ONE_ICON
    )

    fun getErrorMessage(
        error: OfferError?,
        isPaymentUnavailable: Boolean = false
    ): ErrorMessage {
        AnalyticsController.logOfferError(error)
        return if (error == null) {
            ErrorMessage(message = R.string.cx_error_code_38_121_122_200_else)
        } else {
            // failureReason is preferred, and errorDetails is used only when it is null.
            val errorMessage = error.failureReason() ?: error.errorDetails()
            if (errorMessage?.startsWith(INTERNAL_SERVER_ERROR) == true) {
                // Only the text after the first ": " is passed to the internal_server_error
                // resource, so "Internal Server Error: timeout" passes "timeout". No code is
                // attached.
                ErrorMessage(
                    messageString = ApplicationInstance.context.getText(
                        R.string.internal_server_error,
                        errorMessage.substringAfter(": ")
                    )
                )
            } else {
                when (val errorCode = error.errorCodeAsInt()) {
                    32 -> getErrorMessage32(isPaymentUnavailable)
                    // If both vendorMessage and failureReason are null, the first constructor
                    // falls back to the resource text plus " (Code 121)" or " (Code 122)".
                    121, 122 -> ErrorMessage(
                        errorCode,
                        message = R.string.cx_error_code_38_121_122_200_else,
                        messageString = error.vendorMessage() ?: error.failureReason()
                    )
                    else -> {
                        // A table hit returns a shared instance, so changing its var fields
                        // changes later lookups too. An unknown code shows the raw error text
                        // without a suffix, or the generic resource plus " (Code n)" when that
                        // text is null.
                        generalErrorCodeMap[errorCode]
                            ?: capErrorCodeMap[errorCode]
                            ?: promoErrorCodeMap[errorCode]
                            ?: ErrorMessage(
                                errorCode,
                                message = R.string.cx_error_code_38_121_122_200_else,
                                messageString = errorMessage
                            )
                    }
                }
            }
        }
    }

    /**
     * Only code 526 maps to a warning resource, and every other code returns null.
     */
    fun getPaymentErrorMessage(content: TransactionStatusResult.Content): Int? =
        when (content.errorCode) {
            526 -> R.string.fare_will_expire_warning
            else -> null
        }
}
