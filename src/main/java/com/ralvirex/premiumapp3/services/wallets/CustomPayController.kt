/*
 * Listens on the app Bus for SaveCreditCard responses from the custom card gateway. Registration
 * happens in init, so the object must be accessed once before a response arrives. A success hands
 * the new card to WalletController as a CREDIT_CARD PaymentMethod; a failure raises the save-card
 * error event.
 */
package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.SaveCreditCard
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The custom card gateway's answer to SaveCreditCard: the saved card goes on to the wallet's
 * payment-added step.
 */
object CustomPayController : KoinComponent {

    private val walletController: WalletController by inject()

    init {
        Bus.registerSubscriber(this)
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
