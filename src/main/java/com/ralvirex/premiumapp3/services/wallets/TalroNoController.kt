/*
 * Runs card registration through the Judo kit and turns its outcome into a backend save.
 * `register` builds the amount, address and widget type from settings and the profile, asks for a
 * session key, then sets up a `CardTransactionManager` and starts a check, save or register
 * transaction. `onCardTransactionResult` receives the outcome, detaches this listener and, on the
 * service thread, sends a card update or a token save. `accountId` is the state shared by the two:
 * set in `register`, read when the result is sent on, then cleared. The two bus handlers map
 * backend task states to the success or error events, or pass the new card id to the wallet.
 */
package com.ralvirex.premiumapp3.services.wallets

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS
import com.ralvirex.premiumapp3.feed.CreateJudoSessionKey
import com.ralvirex.premiumapp3.feed.SaveTalroNoCreditCardUsingToken
import com.ralvirex.premiumapp3.feed.UpdatePassengerCreditCard
import com.ralvirex.premiumapp3.feeddata.JudoAuthorization
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.api.model.PaymentSessionAuthorization
import com.talrono.judokit.android.api.model.request.Address
import com.talrono.judokit.android.model.Amount
import com.talrono.judokit.android.model.Currency
import com.talrono.judokit.android.model.JudoPaymentResult
import com.talrono.judokit.android.model.JudoResult
import com.talrono.judokit.android.model.PaymentWidgetType
import com.talrono.judokit.android.model.Reference
import com.talrono.judokit.android.model.TransactionDetails
import com.talrono.judokit.android.service.CardTransactionManager
import com.talrono.judokit.android.service.CardTransactionManagerResultListener
import com.talrono.judokit.android.ui.cardentry.model.Country
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A singleton, so one instance is both the bus subscriber and the listener registered with each
 * transaction manager.
 */
object TalroNoController : KoinComponent, CardTransactionManagerResultListener {

    private val walletController by inject<WalletController>()

    private val settingsController by inject<SettingsController>()

    /**
     * Null means the card is saved as a new payment method; non-null means an existing passenger
     * account's card is updated.
     */
    private var accountId: Long? = null

    /**
     * Built on first use and then reused; it maps the caller's alpha-2 country code to the numeric
     * code that Judo expects.
     */
    private val judoCountryList by lazy { Country.list(ApplicationInstance.context) }

    /**
     * Holds the manager from the last `register` call so the result callback can unregister from
     * it.
     */
    private var cardTransactionManager: CardTransactionManager? = null

    init {
        // Runs on first access of the object, so both `handle` methods receive task responses from
        // then on.
        Bus.registerSubscriber(this)
    }

    /**
     * Builds [PaymentSessionAuthorization] with the given merchantToken and sessionKey values.
     *
     * @param judoAuthorization The [JudoAuthorization] response from [CreateJudoSessionKey]
     * @return A [PaymentSessionAuthorization] in which sessionKey and merchantToken are set
     *
     */
    fun getAuthorization(judoAuthorization: JudoAuthorization): PaymentSessionAuthorization =
        PaymentSessionAuthorization.Builder()
            .setApiToken(judoAuthorization.merchantToken)
            .setPaymentSession(judoAuthorization.merchantSessionKey)
            .build()

    /**
     * Builds [Reference] with the given consumerReference and paymentReference values passed to Judo for card
     * registration/checking.
     *
     * @param judoAuthorization The [JudoAuthorization] response from [CreateJudoSessionKey]
     * @param bookingId If not null, Judo's metaData will be set with the given bookingId
     * @return A [Reference] in which consumerReference and paymentReference are set
     *
     */
    fun getReference(judoAuthorization: JudoAuthorization, bookingId: Int? = null): Reference = Reference.Builder()
        .setConsumerReference(judoAuthorization.consumerReference)
        .setPaymentReference(judoAuthorization.paymentReference)
        .apply {
            // With bookingId 42 the metadata bundle maps "bookingId" to "42"; a null bookingId
            // leaves the metadata unset.
            bookingId?.let {
                setMetaData(bundleOf(BOOKING_ID_KEY to it.toString()))
            }
        }
        .build()

    @Subscribe
    fun handle(response: UpdatePassengerCreditCard) {
        // SUCCESS posts the update-success event, FAILED and TIMEOUT post the save error, and any
        // other state is ignored.
        when (response.state) {
            Tasks.State.SUCCESS -> EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS()
            Tasks.State.FAILED,
            Tasks.State.TIMEOUT -> EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR()
            else -> { }
        }
    }

    override fun onCardTransactionResult(result: JudoPaymentResult) {

        // Detached before handling, so this listener is only attached again by the next `register`
        // call.
        cardTransactionManager?.unRegisterResultListener(this)

        // `accountId` is read by `sendSaveTalroNoCreditCardUsingToken` inside this posted block
        // and cleared after it, so the clear must stay below the `when`.
        ServiceController.postWhenRunning {
            // Only a success leads on to a backend call; an error passes its message to the error
            // event, while a cancellation posts the error with no message.
            when (result) {
                is JudoPaymentResult.Success -> sendSaveTalroNoCreditCardUsingToken(result.result)
                is JudoPaymentResult.Error -> EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR(result.error.message)
                is JudoPaymentResult.UserCancelled -> EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR()
            }

            // accountId only applies to a single card transaction
            accountId = null
        }
    }

    fun register(
        cardNumber: String,
        cvv: String,
        expiryDate: String,
        name: String,
        firstAddress: String,
        secondAddress: String,
        city: String,
        state: String,
        postcode: String?,
        countryCode: String?,
        accountId: Long?,
        activity: FragmentActivity,
    ) {

        // When no user is logged in, nothing is sent and no event is posted.
        if (ProfileController.isLoggedIn()) {

            val judoId = settingsController.judoId

            // "GB" is matched on `alpha2Code` and yields its numeric code; a null or unmatched
            // code yields "", so the address gets a null country code through `toIntOrNull` while
            // the transaction details get the empty string.
            val countryNumericCode = judoCountryList
                .find { it.alpha2Code == countryCode }
                ?.numericCode
                .orEmpty()

            // The settings must hold a currency name that matches a `Currency` constant, because
            // `valueOf` throws for any other name.
            val amount = Amount.Builder()
                .setAmount(settingsController.judoAmount)
                .setCurrency(Currency.valueOf(settingsController.judoCurrency!!))
                .build()

            // The check flag alone chooses CHECK_CARD; both the save and the register paths below
            // use the REGISTER_CARD widget.
            val widgetType = when {
                settingsController.useJudoCheckCard() -> PaymentWidgetType.CHECK_CARD
                else -> PaymentWidgetType.REGISTER_CARD
            }

            val address = Address.Builder()
                .setLine1(firstAddress)
                .setLine2(secondAddress)
                .setLine3("") // Address line 3 is not used.
                .setTown(city)
                .setState(state)
                .setPostCode(postcode)
                .setCountryCode(countryNumericCode.toIntOrNull())
                .build()

            // All remaining work waits for the session key; a failed request posts the error and
            // starts no transaction.
            CreateJudoSessionKey.perform { response ->

                if (!response.isSuccess()) {
                    EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR()
                    return@perform
                }

                // The reference and the authorization come from the same session response, so
                // their tokens and references stay paired.
                val judoInstance = Judo.Builder(widgetType)
                    .setChallengeRequestIndicator(settingsController.registerChallengePreference)
                    .setThreeDSTwoMaxTimeout(10)
                    .setIsSandboxed(settingsController.isPaymentSandbox())
                    .setJudoId(judoId)
                    .setAmount(amount)
                    .setReference(getReference(response.judoAuthorization!!))
                    .setAuthorization(getAuthorization(response.judoAuthorization!!))
                    .setAddress(address)
                    .build()

                // Stored only after the session key succeeds, and read again when the transaction
                // result arrives.
                this.accountId = accountId

                val dialCode = ProfileController.countryId?.let {
                    settingsController.getDialCodeFromCountryID(it)
                }

                val phoneNumber = ProfileController.telephone

                // With dial code "+44" and telephone "+441234567", the mobile number becomes
                // "1234567" and the phone country code becomes "44"; with no dial code both are
                // null, and a number without that prefix stays unchanged.
                val mobileNumberNoDialCode = phoneNumber?.takeIf { dialCode != null }?.removePrefix(dialCode!!)

                val transactionDetails = TransactionDetails.Builder()
                    .setCardNumber(cardNumber)
                    .setCardHolderName(name)
                    .setExpirationDate(expiryDate)
                    .setSecurityNumber(cvv)
                    .setEmail(ProfileController.userName)
                    .setCountryCode(countryNumericCode)
                    .setPhoneCountryCode(dialCode?.filter(Char::isDigit))
                    .setMobileNumber(mobileNumberNoDialCode)
                    .setAddressLine1(firstAddress)
                    .setAddressLine2(secondAddress)
                    .setAddressLine3("")
                    .setCity(city)
                    .setState(state)
                    .setPostalCode(postcode)
                    .build()

                // Any exception thrown while configuring or starting the transaction is recorded
                // and reported as a save error.
                try {
                    cardTransactionManager = CardTransactionManager
                        .getInstance(activity).apply {
                            configureWith(judoInstance)
                            registerResultListener(this@TalroNoController)

                            // The check flag is tested before the save flag, and register is the
                            // fallback; each call passes this object's class name as its second
                            // argument.
                            if (settingsController.useJudoCheckCard()) {
                                check(transactionDetails, this@TalroNoController.javaClass.name)
                            } else if (settingsController.useJudoSaveCard()) {
                                save(transactionDetails, this@TalroNoController.javaClass.name)
                            } else {
                                register(transactionDetails, this@TalroNoController.javaClass.name)
                            }
                        }
                } catch (e: Exception) {
                    CrashlyticsController.recordException(e)
                    EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR()
                    return@perform
                }
            }
        }
    }

    /**
     * Calls [UpdatePassengerCreditCard] if [accountId] is not null.
     * If accountId is null, we should call [SaveTalroNoCreditCardUsingToken].
     *
     * @param receipt Details returned in [JudoPaymentResult.Success]
     *
     */
    fun sendSaveTalroNoCreditCardUsingToken(receipt: JudoResult) {
        // The outcome arrives later through the matching `handle` method for whichever task ran
        // here.
        accountId?.let {
            UpdatePassengerCreditCard
                .perform(
                    accountId = it,
                    talroNoCardSaveResult = receipt
                )
        } ?: SaveTalroNoCreditCardUsingToken
            .perform(talroNoCardSaveResult = receipt)
    }

    @Subscribe
    fun handle(response: SaveTalroNoCreditCardUsingToken) {
        when (response.state) {
            // The payload content becomes the id of the new credit card payment method that is
            // handed to the wallet.
            Tasks.State.SUCCESS -> walletController.newPaymentMethodSaved(
                PaymentMethod(
                    id = response.payload.content!!,
                    type = PaymentMethod.PaymentType.CREDIT_CARD,
                )
            )
            // A failure or timeout posts the same error event that the Judo failures post.
            Tasks.State.FAILED,
            Tasks.State.TIMEOUT -> EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR()
            else -> { }
        }
    }

    /**
     * Key under which `getReference` stores the booking id in the Judo metadata.
     */
    private const val BOOKING_ID_KEY = "bookingId"
}
