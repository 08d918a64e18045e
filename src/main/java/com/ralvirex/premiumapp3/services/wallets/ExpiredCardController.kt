package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BaseController
import org.koin.core.component.get

/**
 * Replacing an expired card (EXPIRED_CARD_SCOPE): once the new card is saved, the expired one is
 * removed from the wallet.
 */
class ExpiredCardController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.SIDE_MENU }

    private val walletController: WalletController by lazy { get() }

    /**
     * The card being replaced.
     */
    var expiredCard: PaymentMethod? = null

    /**
     * Called with the new card; true when it replaced an expired one.
     */
    fun handleReplaceCard(paymentMethod: PaymentMethod): Boolean {
        val expired = expiredCard ?: return false
        expiredCard = null
        if (expired != paymentMethod) walletController.sendDeletePaymentMethod(expired)
        return true
    }
}
