package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Replaces an expired card: the payment-method list hands over the expired entry before the
 * add-card screen opens; when the new card is saved, the expired one is deleted and, if it was the
 * default, the new card becomes the default. Lives in Bootstrap.EXPIRED_CARD_SCOPE.
 */
class ExpiredCardController : KoinComponent {

    private val walletController: WalletController by inject()

    var expiredPaymentMethod: GetPaymentMethodsContent? = null

    /**
     * False when no expired card is being replaced, so the normal payment-added step runs.
     */
    fun handleReplaceCard(paymentMethod: PaymentMethod): Boolean {
        val expired = expiredPaymentMethod?.paymentMethod ?: return false
        val wasDefault = expiredPaymentMethod?.isDefault == true
        expiredPaymentMethod = null

        walletController.sendDeletePaymentMethod(expired)
        if (wasDefault) {
            walletController.sendSetDefaultPaymentMethod(paymentMethod)
        } else {
            walletController.paymentSetupComplete(paymentMethod)
        }
        return true
    }
}
