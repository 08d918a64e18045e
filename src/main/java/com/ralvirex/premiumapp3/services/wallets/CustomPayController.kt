package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.SaveCreditCard
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The custom card gateway: the card's gateway token is stored with SaveCreditCard; the saved card
 * goes on to the wallet's payment-added step.
 */
object CustomPayController : KoinComponent {

    private val walletController: WalletController by inject()

    init {
        Bus.registerSubscriber(this)
    }

    fun register(cardToken: String, lastFour: String, cardType: Int, expiryDate: String) {
        SaveCreditCard.perform(cardToken, lastFour, cardType, expiryDate)
    }

    @Subscribe
    fun handle(response: SaveCreditCard) {
        if (response.isSuccess()) {
            walletController.newPaymentMethodSaved(PaymentMethod(response.payload.paymentMethodId, PaymentMethod.PaymentType.CREDIT_CARD))
        } else {
            EVENT_SAVE_CREDIT_CARD_ERROR(null)
        }
    }
}
