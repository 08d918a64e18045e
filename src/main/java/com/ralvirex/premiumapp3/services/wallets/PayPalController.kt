/*
 * Drives adding PayPal payment methods by starting feed tasks and reacting to their results, which
 * arrive as bus events in the handle overloads. In the card flow, register starts
 * SavePayPalCreditCard. A CREATED result is saved with the token straight away. A result that
 * needs customer action raises an approval event, then checkCreditCard leads to
 * ConfirmPayPalCreditCard and finally the token save. In the account flow, SavePayPalAccount
 * raises an approval event, and checkPayPalAccount polls the status until it can confirm and save.
 * Each saved method is handed to WalletController. The object holds the OAuth token and a cached
 * client metadata id, and clears the id on log out and initialise.
 */
package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_FAILED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.paypal.CheckPayPalAccount
import com.ralvirex.premiumapp3.feed.paypal.CheckPayPalCreditCard
import com.ralvirex.premiumapp3.feed.paypal.ConfirmPayPalAccount
import com.ralvirex.premiumapp3.feed.paypal.ConfirmPayPalCreditCard
import com.ralvirex.premiumapp3.feed.paypal.GetPayPalOAuthToken
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalAccount
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalAccountUsingToken
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalCreditCard
import com.ralvirex.premiumapp3.feed.paypal.SavePayPayCreditCardUsingToken
import com.ralvirex.premiumapp3.feeddata.GetPayPalOAuthTokenResult
import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.feeddata.PayPalStatus
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.PayPalCreditCardData
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.getText

import java.io.Serializable
import java.util.Calendar

import lib.android.paypal.com.magnessdk.MagnesSDK

import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object PayPalController : KoinComponent {

    private val walletController: WalletController by inject()
    private val settingsController: SettingsController by inject()

    /**
     * Set by the GetPayPalOAuthToken handler and reset to null when that request fails.
     */
    private var paypalToken: GetPayPalOAuthTokenResult.Token? = null

    /**
     * Computed on first read by a MagnesSDK collectAndSubmit call and cached in the backing field.
     * Assigning null makes the next read collect again.
     */
    var paypalClientMetaDataId: String? = null
        get() = field ?: MagnesSDK.getInstance()
            .collectAndSubmit(ApplicationInstance.context)
            .paypalClientMetaDataId
                .also { field = it }

    init {
        // Runs when the object is first accessed, so the handlers receive no responses before
        // something touches PayPalController.
        Bus.registerSubscriber(this)
    }

    private fun saveCreditCardUsingToken(token: String, maskedCreditCard: String, cardType: String, expiry: String) =
            SavePayPayCreditCardUsingToken.perform(token, maskedCreditCard, cardType, expiry)

    fun sendGetAuthorizationToken(data: Serializable? = null) {
        GetPayPalOAuthToken.perform(data)
    }

    fun checkCreditCard(statusLink: PayPalLink, confirmLink: PayPalLink, expiry: String) =
            CheckPayPalCreditCard.perform(statusLink, confirmLink, expiry)

    fun checkPayPalAccount(statusLink: PayPalLink) {
        // Sets a deadline one minute from now. The CheckPayPalAccount handler reads it to stop
        // re-polling an APPROVED status.
        checkPayPalAccountTimeout = Calendar.getInstance().run {
            add(Calendar.MINUTE, 1)
            this
        }

        CheckPayPalAccount.perform(statusLink)
    }

    private var checkPayPalAccountTimeout: Calendar? = null

    /**
     * Throws if no token has been received yet. A token that exists but has expired is still
     * returned, so callers should check hasAuthorizationToken first.
     */
    val authorizationToken: String
        get() = paypalToken!!.accessToken

    /**
     * A missing token counts as expiration 0, so this is false until a token with a future
     * expiration time in epoch milliseconds is stored.
     */
    fun hasAuthorizationToken(): Boolean = (paypalToken?.expirationTime ?: 0L) > System.currentTimeMillis()

    @Subscribe
    fun handle(response: GetPayPalOAuthToken) {
        if (response.isSuccess()) {
            val content = response.payload.content
            paypalToken = content
            // The expiration is set on the same object that paypalToken now refers to, so
            // hasAuthorizationToken sees it. response.data is passed on with the success event.
            content!!.setExpiration()
            EVENT_GET_PAYPAL_TOKEN_SUCCESS(response.data)
        } else {
            paypalToken = null
            EVENT_GET_PAYPAL_TOKEN_ERROR()
        }
    }

    fun register(name: String, cardNumber: String, cvv: String, expiryDate: String, addressLine1: String, addressLine2: String,
                 adminArea1: String, adminArea2: String, postcode: String, countryCode: String) {

        // Expiry arrives as MMYY and is converted to YYYY-MM
        val month = expiryDate.substring(startIndex = 0, endIndex = 2)
        // The century comes from the current year. For example, with the current year at 2040 and
        // expiryDate "0729", this gives 2040 - 40 + 29 = 2029, and the card is stored as
        // "2029-07".
        val year = Calendar.getInstance().let { calendar ->
            val currentYear = calendar.get(Calendar.YEAR)
            currentYear - (currentYear % 100) + expiryDate.substring(startIndex = 2).toInt()
        }

        val data = PayPalCreditCardData(name, cardNumber, "$year-$month", cvv, addressLine1, addressLine2, adminArea1, adminArea2, postcode, countryCode)
        // The return and cancel URLs come from settings and are attached before the request is
        // sent.
        data.applicationContext.apply {
            returnUrl = settingsController.payPalReturnUrl
            cancelUrl = settingsController.payPalCancelUrl
        }

        SavePayPalCreditCard.perform(data)
    }

    fun registerPayPalAccount() = SavePayPalAccount.perform()

    val loadingMessages: List<CharSequence>
        get() = listOf(
                ApplicationInstance.context.getText(R.string.paypal_loading_message_1),
                ApplicationInstance.context.getText(R.string.paypal_loading_message_2, ProfileController.firstName),
                ApplicationInstance.context.getText(R.string.paypal_loading_message_3))


    val loadingSubMessage: String
        get() = ApplicationInstance.context.getString(R.string.paypal_loading_sub_message)

    @Subscribe
    fun handle(response: SavePayPalCreditCard) {
        // CREATED means the card was stored without customer action, so its id is used at once as
        // the token for the save.
        if (response.isSuccess() && response.status == PayPalStatus.CREATED) {
            saveCreditCardUsingToken(response.id, response.lastDigits, response.cardType, response.expiry)

        } else if (response.isSuccess() && response.status == PayPalStatus.CUSTOMER_ACTION_REQUIRED) {
            response.run {
                // These links go to the UI. statusLink and confirmLink come back later through
                // checkCreditCard, and expiry is carried through to the final save.
                EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED(approveLink!!, statusLink!!, confirmLink!!, expiry)
            }
        } else {
            EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR()
        }
    }

    @Subscribe
    fun handle(response: SavePayPayCreditCardUsingToken) {
        when (response.state) {
            // Only SUCCESS adds the card to the wallet. FAILED and TIMEOUT report an error, and
            // any other state is ignored.
            Tasks.State.SUCCESS -> walletController.newPaymentMethodSaved(PaymentMethod(response.payload.content, PaymentMethod.PaymentType.CREDIT_CARD))
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR()
            else -> {}
        }
    }

    @Subscribe
    fun handle(response: CheckPayPalCreditCard) {
        if (response.isSuccess()) {
            // A successful status check leads to confirmation, and expiry is passed along for the
            // final token save.
            ConfirmPayPalCreditCard.perform(response.confirmationLink, response.expiry)
        } else {
            EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR()
        }
    }

    @Subscribe
    fun handle(response: ConfirmPayPalCreditCard) {
        if (response.isSuccess()) {
            // Confirmation ends the customer-action branch the same way the CREATED branch of the
            // SavePayPalCreditCard handler ends.
            saveCreditCardUsingToken(response.id, response.lastDigits, response.cardType, response.expiry)
        } else {
            EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR()
        }
    }

    @Subscribe
    fun handle(response: SavePayPalAccount) {
        if (response.isSuccess()) {
            // approveLink is meant for the user. statusLink is expected back later through
            // checkPayPalAccount, which starts polling.
            response.run { EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED(approveLink!!, statusLink!!) }
        } else {
            EVENT_SAVE_PAYPAL_ACCOUNT_FAILED()
        }
    }

    @Subscribe
    fun handle(response: CheckPayPalAccount) {
        // APPROVED re-polls selfLink until the status becomes CREATED or the deadline set by
        // checkPayPalAccount has passed. If the timeout is null, re-polling has no limit.
        if (response.isSuccess() && response.status == PayPalStatus.APPROVED) {
            checkPayPalAccountTimeout?.let { timeout ->
                if (timeout.before(Calendar.getInstance())) {
                    EVENT_SAVE_PAYPAL_ACCOUNT_FAILED()
                    return
                }
            }
            CheckPayPalAccount.perform(response.selfLink!!)
        } else if (response.isSuccess() && response.status == PayPalStatus.CREATED) {
            // CREATED moves on to confirming the account.
            ConfirmPayPalAccount.perform(response.selfLink!!)
        } else {
            EVENT_SAVE_PAYPAL_ACCOUNT_FAILED()
        }
    }

    @Subscribe
    fun handle(response: ConfirmPayPalAccount) {
        if (response.isSuccess()) {
            // The confirmed id and email are passed to the request that stores the account as a
            // payment method.
            SavePayPalAccountUsingToken.perform(response.id, response.email)
        } else {
            EVENT_SAVE_PAYPAL_ACCOUNT_FAILED()
        }
    }

    @Subscribe
    fun handle(response: SavePayPalAccountUsingToken) {
        if (response.isSuccess()) {
            // The added event is raised before the wallet is updated with the new PAYPAL payment
            // method.
            EVENT_SAVE_PAYPAL_ACCOUNT_ADDED()
            walletController.newPaymentMethodSaved(PaymentMethod(response.paymentMethodId, PaymentMethod.PaymentType.PAYPAL))
        } else {
            EVENT_SAVE_PAYPAL_ACCOUNT_FAILED()
        }
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        // Clearing the cache makes the next read of paypalClientMetaDataId collect a fresh value.
        paypalClientMetaDataId = null
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        // Clears the cached id for the same reason on initialise.
        paypalClientMetaDataId = null
    }
}
