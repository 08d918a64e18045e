/*
 * Keeps a cached copy of the user's wallet and drives the flows for adding cards and accounts,
 * choosing a default payment method and deleting one. Requests go out as GetMyWallet,
 * SetDefaultPaymentMethod, ValidateAccount, SaveAccount and DeletePaymentMethod tasks, and their
 * results come back over the bus to the handle methods, which update walletCache and post UI
 * events. The single GetMyWallet handler passes each response to purpose-specific checks for 3DS,
 * payment added and register, and each check returns early unless the response carries its flag.
 * getWallet refreshes the cache lazily, at most once a minute, and the initialise and logout
 * events clear it and close the expired-card scope.
 */
package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.feed.DeletePaymentMethod
import com.ralvirex.premiumapp3.feed.GetMyWallet
import com.ralvirex.premiumapp3.feed.SaveAccount
import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod
import com.ralvirex.premiumapp3.feed.ValidateAccount
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.GetMyWalletContent
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks

import java.util.Calendar

import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WalletController : KoinComponent {

    private val presentationController: PresentationController by inject()
    private val bookingListController: BookingListController by inject()
    private val settingsController: SettingsController by inject()
    /**
     * Looked up from Bootstrap on every access rather than stored, so a use after the scope is
     * closed gets whatever Bootstrap supplies at that moment.
     */
    private val expiredCardController: ExpiredCardController get() = Bootstrap.get(Bootstrap.EXPIRED_CARD_SCOPE)

    /**
     * first holds the last content, which stays null until a load succeeds. second holds the time
     * the last refresh was started or its content arrived. A null pair means nothing has been
     * requested yet, and shouldCallGetWallet treats that as due.
     */
    private var walletCache: Pair<GetMyWalletContent?, Calendar?>? = null

    init {
        // Without registration none of the @Subscribe handlers below would receive task results.
        Bus.registerSubscriber(this)
    }

    // region EVENT_INITIALISE
    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        // Dropping the cache makes the next getWallet call load fresh data.
        Bootstrap.close(Bootstrap.EXPIRED_CARD_SCOPE)

        walletCache = null
    }
    // endregion

    // region EVENT_LOG_OUT
    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        // Same reset as on initialise, so the cached wallet is not served after logout.
        Bootstrap.close(Bootstrap.EXPIRED_CARD_SCOPE)

        walletCache = null
    }
    // endregion

    // region Card added
    fun newPaymentMethodSaved(paymentMethod: PaymentMethod) {
        // Posted before the replace check, so listeners hear about the save even when the
        // expired-card flow takes over.
        EVENT_SAVE_CREDIT_CARD_ADDED()

        // When the expired-card controller handles the card, the wallet refresh below is skipped.
        if (expiredCardController.handleReplaceCard(paymentMethod)) {
            return
        }

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        // The result comes back to handle(GetMyWallet) with isPaymentAdded set and continues in
        // checkPaymentAddedSuccess or checkPaymentAddedError.
        GetMyWallet.perform(GetMyWallet.Purpose.PAYMENT_ADDED, paymentMethod, ServiceController.isRegistering)
    }
    // endregion

    // region GetMyWallet - 3DS Check
    private fun check3dsError(response: GetMyWallet) {
        val data = response
        if (!data.is3dsCheck) {
            return
        }

        // Failure of a CHECK_3DS request is reported as a card-save error with no detail.
        EVENT_SAVE_CREDIT_CARD_ERROR(null)
    }

    private fun check3dsSuccess(response: GetMyWallet) {
        val data = response
        if (!data.is3dsCheck) {
            return
        }

        // A successful 3DS response with no payment method still counts as a failed save.
        if (!data.hasPaymentMethod()) {
            EVENT_SAVE_CREDIT_CARD_ERROR(null)
            return
        }

        // Re-enters the card-added flow, which sends a second GetMyWallet, this time with purpose
        // PAYMENT_ADDED.
        newPaymentMethodSaved(data.paymentMethod)
    }

    fun checkCreditCardAdded(paymentMethod: PaymentMethod?) {
        // A null method is ignored without posting any error.
        if (paymentMethod == null) {
            return
        }

        GetMyWallet.perform(GetMyWallet.Purpose.CHECK_3DS, paymentMethod)
    }
    // endregion

    // region GetMyWallet - PaymentAdded
    private fun checkPaymentAddedError(response: GetMyWallet) {
        if (!response.isPaymentAdded) {
            return
        }

        // A failed refresh still finishes the add flow with the response's method instead of
        // reporting an error.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        paymentSetupComplete(response.paymentMethod)
    }

    private fun checkPaymentAddedSuccess(response: GetMyWallet) {
        if (!response.isPaymentAdded) {
            return
        }

        // When the response marks the method as default, it goes straight to
        // SetDefaultPaymentMethod. The progress view stays up until that handler dismisses it.
        if (response.isPaymentDefault) {
            sendSetDefaultPaymentMethod(response.paymentMethod)
            return
        }

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        // Otherwise the user is asked through a dialog whether to make the new method the default.
        EVENT_SHOW_DEFAULT_PAYMENT_DIALOG(response.paymentMethod)
    }

    /**
     * isSetToDefault is true only on the SetDefaultPaymentMethod success path.
     */
    fun paymentSetupComplete(paymentMethod: PaymentMethod, isSetToDefault: Boolean = false) {
        sendGetMyWallet()
        EVENT_ADDING_PAYMENT_COMPLETE(paymentMethod, isSetToDefault)
    }
    // endregion

    // region GetMyWallet - Register
    private fun checkRegisterWalletError(response: GetMyWallet) {
        if (!response.isRegister) {
            return
        }

        // A failed register-purpose load still moves on to the profile-image step.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        presentationController.showSetProfileImage()
    }


    private fun checkRegisterWalletSuccess(response: GetMyWallet) {
        if (!response.isRegister) {
            return
        }

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        ProfileController.showRegisterCard()
    }
    // endregion

    // region GetPaymentMethods
    fun sendGetMyWallet(purpose: GetMyWallet.Purpose = GetMyWallet.Purpose.GET_LIST) {
        GetMyWallet.perform(purpose)
    }

    /**
     * Returns the cached content at once, which may be stale or null. New content arrives later
     * through handle(GetMyWallet). The timestamp is stamped before the request, so repeated calls
     * within a minute send nothing more. For example, the first call after login returns null and
     * starts a load.
     */
    fun getWallet(): GetMyWalletContent? {
        if (shouldCallGetWallet()) {
            walletCache = Pair(walletCache?.first, Calendar.getInstance())
            sendGetMyWallet()
        }

        return walletCache?.first
    }

    @Suppress("unused")
    fun getPaymentMethods(): ArrayList<GetPaymentMethodsContent>? {
        return getWallet()?.wallet
    }

    fun getPaymentMethodsContent(paymentMethod: PaymentMethod?): GetPaymentMethodsContent? {
        if (paymentMethod == null) {
            return null
        }

        // An entry matches only when both its id and its type equal the given method's.
        return getWallet()?.wallet?.firstOrNull {
            it.paymentMethodId == paymentMethod.paymentMethodId && it.paymentType == paymentMethod.paymentType
        }
    }

    /**
     * Not logged in gives false even with no cache. Example: with a last refresh at 12:00:30 and
     * the time now 12:01:00, checkFrom is 12:00:00 and the stamp is not before it, so false. At
     * 12:01:31 checkFrom is 12:00:31, so true.
     */
    private fun shouldCallGetWallet(): Boolean {
        if (!ProfileController.isLoggedIn()) {
            // Not logged in - Don't try loading the list
            return false
        }

        val lastGetWallet = walletCache?.second
        if (lastGetWallet != null) {
            val checkFrom = Calendar.getInstance()
            checkFrom.add(Calendar.MINUTE, -1)

            if (lastGetWallet.before(checkFrom)) {
                // Object is older than 1 minute - Reload data
                return true
            }

            return false
        }

        return true
    }
    // endregion

    // region Capabilities
    fun doesSupport(method: GetMyWalletContent.Method): Boolean {
        // A missing wallet or method list yields false, so before the first load nothing counts as
        // supported.
        if (getWallet()?.supportedPaymentMethods?.contains(method) == true) {
            return true
        }

        return false
    }
    // endregion

    // region DeletePaymentMethod
    fun sendDeletePaymentMethod(paymentMethod: PaymentMethod) {
        DeletePaymentMethod.perform(paymentMethod)
    }

    private fun deletePaymentMethod(paymentType: PaymentMethod.PaymentType, paymentMethodId: Long) {
        // Edits the cached list in place and leaves the timestamp alone. Does nothing when no
        // content is cached.
        walletCache?.first?.wallet?.removeAll { it.paymentMethodId == paymentMethodId && it.paymentType == paymentType }
    }
    // endregion

    // region IsPaymentMethod...
    fun isPaymentLinkedToPayAtEndBooking(paymentMethod: PaymentMethod): Boolean {
        // Only active pay-at-end bookings count, matched on both id and type. A null booking list
        // gives false.
        val bookings = bookingListController.activeBookings
        bookings?.forEach { booking: BookingContent ->
            if (booking.isPayAtEnd && booking.paymentMethod?.paymentMethodId == paymentMethod.paymentMethodId &&
                booking.paymentMethod?.paymentType == paymentMethod.paymentType) {
                return true
            }
        }

        return false
    }

    fun isAlreadyDefaultPaymentMethod(paymentMethodId: Long, paymentType: PaymentMethod.PaymentType): Boolean {
        // Reads the cache directly without triggering a refresh. A missing entry or a null
        // isDefault gives false.
        val data = walletCache?.first?.wallet?.firstOrNull {
            it.paymentMethodId == paymentMethodId && it.paymentType == paymentType
        } ?: return false
        return data.isDefault ?: false
    }
    // endregion

    // region SaveAccount
    fun validateAccount(accountId: String, password: String) {
        // The outcome continues in handle(ValidateAccount).
        ValidateAccount.perform(accountId, password)
    }
    // endregion

    // region SetDefaultPaymentMethod
    fun sendSetDefaultPaymentMethod(paymentMethod: PaymentMethod) {
        // This progress view is dismissed at the top of handle(SetDefaultPaymentMethod) for every
        // state, RUNNING included.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        SetDefaultPaymentMethod.perform(paymentMethod)
    }
    // endregion

    // region Settings
    fun isCardEnabled(): Boolean {
        return doesSupport(GetMyWalletContent.Method.CreditCard)
    }

    fun showBookingPrice(paymentMethod: PaymentMethod?): Boolean {
        val paymentMethod = getPaymentMethodsContent(paymentMethod)
        // Gives true unless the matching entry explicitly says false. An unknown method or an
        // unloaded wallet also gives true.
        return paymentMethod?.showBookingPricesOnComplete != false
    }

    fun showBookingQuote(paymentMethod: PaymentMethod?): Boolean {
        if (paymentMethod == null || paymentMethod.paymentType.isInvalid()) {
            // By default is TRUE.
            return true
        }

        // Checks run in order: null or invalid type gives true, then a settings veto, then the
        // wallet entry's flags. Example: showBookingQuotes null with showBookingPricesOnComplete
        // false gives false.
        if (!settingsController.showBookingQuote(paymentMethod)) {
            return false
        }

        val paymentMethod = getPaymentMethodsContent(paymentMethod)
        if (paymentMethod?.showBookingQuotes == false) {
            return false
        }

        return (paymentMethod?.showBookingPricesOnComplete != false)
    }
    // endregion

    @Subscribe
    fun handle(response: GetMyWallet) {
        val data = response

        if (data.state == Tasks.State.SUCCESS) {
            // The cache is replaced before the checks run, so they and
            // EVENT_PAYMENT_METHODS_UPDATED listeners see the new list. On failure the old cache
            // is kept.
            walletCache = Pair(data.payload.content, Calendar.getInstance())

            check3dsSuccess(response)
            checkPaymentAddedSuccess(response)
            checkRegisterWalletSuccess(response)
            EVENT_PAYMENT_METHODS_UPDATED(response.isUpdateCards)
            return
        }

        check3dsError(response)
        checkPaymentAddedError(response)
        checkRegisterWalletError(response)
    }

    @Subscribe
    fun handle(response: SetDefaultPaymentMethod) {
        val data = response
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        when (data.state) {
            Tasks.State.SUCCESS -> {
                val paymentMethod = data.paymentMethod
                paymentSetupComplete(paymentMethod, true)
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                // Re-fetches the wallet to resync after the failure and passes the payload content
                // to the error event.
                sendGetMyWallet()
                EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR(data.payload.content)
            }
            Tasks.State.RUNNING -> Unit
        }
    }

    @Subscribe
    fun handle(response: ValidateAccount) {
        val data = response

        when (data.state) {
            Tasks.State.SUCCESS -> {
                // A successful validation chains into saving the account with the validated
                // credentials and name.
                SaveAccount.perform(data.accountId!!, data.password!!, data.accountName!!)
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                EVENT_SAVE_ACCOUNT_ERROR()
            }
            Tasks.State.RUNNING -> Unit
        }
    }

    @Subscribe
    fun handle(response: SaveAccount) {
        val data = response

        when (data.state) {
            Tasks.State.SUCCESS -> {
                EVENT_SAVE_ACCOUNT_ADDED()

                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                // The new account follows the same payment-added path as cards, typed as
                // PERSONAL_ACCOUNT, but skips the expired-card check.
                GetMyWallet.perform(GetMyWallet.Purpose.PAYMENT_ADDED,
                    PaymentMethod(data.payload.paymentMethodId, PaymentMethod.PaymentType.PERSONAL_ACCOUNT))
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                EVENT_SAVE_ACCOUNT_ERROR()
            }
            Tasks.State.RUNNING -> Unit
        }
    }

    @Subscribe
    fun handle(response: DeletePaymentMethod) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // Success removes the entry from the cache locally instead of reloading it.
                deletePaymentMethod(response.payload.content.paymentType, response.payload.content.paymentMethodId)
                EVENT_PAYMENT_METHODS_UPDATED()
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                // Failure reloads the wallet so the cache matches the server again.
                sendGetMyWallet()
            }
            Tasks.State.RUNNING -> Unit
        }
    }
}
