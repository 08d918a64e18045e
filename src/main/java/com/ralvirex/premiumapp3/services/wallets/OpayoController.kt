/*
 * Saves a credit card through a three-step chain. register asks for a session key, a successful
 * key triggers creation of a card identifier, and that success triggers the save request. Each
 * step's outcome reaches one of the handle overloads through the event bus, and a timeout or
 * failure at any step posts the card-save error event. The height and width given to register are
 * kept in shared fields until the save request uses them, so a second register before the chain
 * finishes overwrites them.
 */
package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_3DS
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.CreateOpayoSessionKey
import com.ralvirex.premiumapp3.feed.SaveOpayoCreditCard
import com.ralvirex.premiumapp3.feed.opayo.CreateOpayoCardIdentifier
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object OpayoController : KoinComponent {

    private val walletController: WalletController by inject()

    /**
     * Set by register and read only when the card identifier step succeeds.
     */
    private var width = 0
    private var height = 0

    init {
        Bus.registerSubscriber(this)
    }

    private fun onSuccess(response: SaveOpayoCreditCard) {
        // With 3DS the card is not added to the wallet here. Instead the url, body and card id go
        // out in an event.
        if (response.has3DS) {
            EVENT_SAVE_CREDIT_CARD_3DS(response.url, response.body, response.cardId)
        } else {
            walletController.newPaymentMethodSaved(PaymentMethod(response.cardId, PaymentMethod.PaymentType.CREDIT_CARD))
        }
    }

    @Subscribe
    fun handle(response: SaveOpayoCreditCard) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                onSuccess(response)
            }
            Tasks.State.TIMEOUT, Tasks.State.FAILED -> {
                // Only this save step passes server details; the two earlier steps pass null.
                EVENT_SAVE_CREDIT_CARD_ERROR(response.payload?.info?.details)
            }
            Tasks.State.RUNNING -> Unit
        }
    }

    fun register(cardDetails: FullOpayoCreditCardData,height: Int,width: Int) {
        this.height = height
        this.width = width
        // The dimensions must be stored before the chain starts, because its last step reads them.
        CreateOpayoSessionKey.perform(cardDetails)
    }

    @Subscribe
    fun handle(response: CreateOpayoCardIdentifier) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // The arguments go in height-then-width order, the same order register takes them
                // in.
                SaveOpayoCreditCard.perform(response.cardData,height,width)
            }
            Tasks.State.TIMEOUT, Tasks.State.FAILED -> {
                EVENT_SAVE_CREDIT_CARD_ERROR(null)
            }
            Tasks.State.RUNNING -> Unit
        }
    }

    @Subscribe
    fun handle(response: CreateOpayoSessionKey) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // The session key is force-unwrapped on success and sent with the card details
                // that the session-key request carried.
                CreateOpayoCardIdentifier.perform(response.cardDetails, response.sessionKey!!)
            }
            Tasks.State.TIMEOUT, Tasks.State.FAILED -> {
                EVENT_SAVE_CREDIT_CARD_ERROR(null)
            }
            Tasks.State.RUNNING -> Unit
        }
    }
}
