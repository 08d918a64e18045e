/*
 * Lists the wallet's payment methods and acts on them according to the PaymentMethodState of the
 * current use case. refreshList builds the list from walletController, filtered by the allow-cash
 * and allow-account flags in the saved state, and runs again on each
 * EVENT_PAYMENT_METHODS_UPDATED. In booking configuration a click picks a method outright, in
 * pay-at-end it sets the method and broadcasts the change, and in hail-to-app it only stages the
 * method until confirm. An expired card instead opens the add-card screen to replace it. Each add
 * button and swipe action picks a use case or wallet call from the state and, for cards, from
 * whether the provider is STRIPE.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.GetMyWalletContent
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.PresentationController.UseCase
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.TravelProgramController
import com.ralvirex.premiumapp3.services.wallets.ExpiredCardController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

/**
 * The payment methods of the wallet: choose one for a booking, pay-at-end or hail-to-app, or, from
 * the side menu, set a default (swipe left) or remove one (swipe right), and add new ones.
 */
class SelectPaymentViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    data class HailToAppUi(val isVisible: Boolean, val selected: PaymentMethod?)

    private val walletController: WalletController by inject()

    /**
     * Recomputed from useCase on every read, so flowName and each when below follow the current
     * use case.
     */
    val state: PaymentMethodState get() = PaymentMethodState.getState(useCase)

    /**
     * A missing flag allows that kind of method, so cash and accounts are shown unless the caller
     * passed false.
     */
    private val allowCash: Boolean get() = saveStateHandle.get<Boolean>(PresentationController.ALLOW_CASH) ?: true
    private val allowAccount: Boolean get() = saveStateHandle.get<Boolean>(PresentationController.ALLOW_ACCOUNT) ?: true

    override val flowName: () -> AnalyticsController.FLOW = { state.flow }
    override val screenName: () -> String = { getDefaultScreenName() }
    override val className: String = "SelectPaymentFragment"

    val googlePayReadyLiveData = MutableLiveData<Boolean>()
    val hailToAppSelectedPaymentLiveData = MutableLiveData<PaymentMethod>()
    val confirmButtonStateLiveData = MutableLiveData<LoadingButton.State>()
    val emptyListLiveData = MutableLiveData<Boolean>()
    val defaultSetLiveData = MutableLiveData<GetPaymentMethodsContent>()
    val paymentMethodsLiveData = MutableLiveData<List<GetPaymentMethodsContent>>()
    /** Visibility of the add buttons: card, PayPal, business account. */
    val addButtonsLiveData = MutableLiveData<Triple<Boolean, Boolean, Boolean>>()
    val titleLiveData = MutableLiveData<Int>()
    val loadingLiveData = MutableLiveData<Boolean>()
    /** A row whose removal was cancelled or failed goes back at its index. */
    val paymentMethodBackLiveData = MutableLiveData<Pair<Int, GetPaymentMethodsContent>>()
    val hailToAppUiLiveData = MutableLiveData<HailToAppUi>()

    /**
     * The hail-to-app choice waiting for confirm. onStart reads it again, so the confirm button
     * comes back InActive once a method is staged.
     */
    private var hailToAppSelected: GetPaymentMethodsContent? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        titleLiveData.postValue(if (state == PaymentMethodState.SideMenu) R.string.select_payment_title_wallet else R.string.select_payment_title)
        val isHailToApp = state == PaymentMethodState.HailToApp
        hailToAppUiLiveData.postValue(HailToAppUi(isHailToApp, hailToAppSelected?.paymentMethod))
        if (isHailToApp) {
            confirmButtonStateLiveData.postValue(if (hailToAppSelected == null) LoadingButton.State.NotReady else LoadingButton.State.InActive)
        }
        refreshList()
    }

    fun onGooglePayReady(isReady: Boolean) {
        googlePayReadyLiveData.postValue(isReady)
    }

    private fun refreshList() {
        val wallet = walletController.getWallet()
        // A null wallet keeps the spinner on and still posts the add buttons. The list itself
        // waits for the next refresh.
        loadingLiveData.postValue(wallet == null)
        addButtonsLiveData.postValue(Triple(
            walletController.isCardEnabled(),
            walletController.doesSupport(GetMyWalletContent.Method.PayPal),
            allowAccount && walletController.doesSupport(GetMyWalletContent.Method.PersonalAccount)))
        if (wallet == null) {
            return
        }

        val methods = wallet.wallet.filter {
            // Entries without a paymentMethod are never shown. Cash and accounts are dropped only
            // when their flag is false.
            it.paymentMethod != null && (allowCash || !it.isCash) && (allowAccount || !it.isAccount)
        }
        paymentMethodsLiveData.postValue(methods)
        emptyListLiveData.postValue(methods.isEmpty())

        // The wallet warns once per gateway change that the cards saved with the old one are gone.
        if (wallet.emptyWalletWarning && wallet.paymentProviderLastModifiedDate != PreferencesController.lastPaymentProviderChange) {
            presentationController.showMissingCardsDialog(wallet.paymentProviderLastModifiedDate)
        }
    }

    // region choose
    fun onPaymentMethodClicked(content: GetPaymentMethodsContent) {
        logAction(AnalyticsController.ACTION.SELECTED)

        // An expired card cannot be picked in any state; clicking it starts a replacement instead.
        if (content.isCard && content.isExpired) {
            replaceExpiredCard(content)
            return
        }

        when (state) {
            PaymentMethodState.HailToApp -> {
                // Only stages the choice, which takes effect in onHailToAppConfirmClicked.
                hailToAppSelected = content
                hailToAppSelectedPaymentLiveData.postValue(content.paymentMethod)
                confirmButtonStateLiveData.postValue(LoadingButton.State.InActive)
            }
            PaymentMethodState.PayAtEnd -> {
                // Sets the method directly rather than through choose, so any confirmed travel
                // program is kept.
                BookingController.internalPaymentMethod = content
                EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE()
                presentationController.popBackStack()
            }
            else -> {
                choose(content)
                presentationController.popBackStack()
                showTravelPrograms(content)
            }
        }
    }

    fun onHailToAppConfirmClicked() {
        // Does nothing until a click has staged a method.
        val selected = hailToAppSelected ?: return
        logAction(AnalyticsController.ACTION.YES)
        confirmButtonStateLiveData.postValue(LoadingButton.State.Success)
        choose(selected)
        presentationController.popBackStack()
        showTravelPrograms(selected)
    }

    /** A travel program belongs to the account it was chosen for: another method drops it. */
    private fun choose(content: GetPaymentMethodsContent) {
        // Compares payment methods, so picking the same one again keeps the program. Picking
        // another clears it before the new method is stored.
        if (content.paymentMethod != BookingController.internalPaymentMethod?.paymentMethod) BookingController.confirmedTravelProgram = null
        BookingController.internalPaymentMethod = content
    }

    /**
     * A travel account pays a booking or a hail-to-app trip under one of its programs: their list
     * opens, from a controller made afresh for the chosen account.
     */
    private fun showTravelPrograms(content: GetPaymentMethodsContent) {
        // Only a travel account in booking configuration or hail-to-app opens programs; any other
        // case returns early.
        val useCase = when {
            !content.isTravelAccount -> return
            state == PaymentMethodState.BookingConfiguration -> UseCase.TravelProgramBooking
            state == PaymentMethodState.HailToApp -> UseCase.TravelProgramHailToApp
            else -> return
        }
        // The close must come before the get, or the get could hand back the controller built for
        // an earlier pick.
        Bootstrap.close(useCase.scope)
        Bootstrap.get<TravelProgramController>(useCase.scope).showTravelPrograms()
    }

    private fun replaceExpiredCard(content: GetPaymentMethodsContent) {
        // The expired method is put on the expired-card scope's controller before the screen
        // opens.
        Bootstrap.get<ExpiredCardController>(Bootstrap.EXPIRED_CARD_SCOPE).expiredPaymentMethod = content
        val stripe = settingsController.creditCardProvider == SettingsController.CreditCardProvider.STRIPE
        // The use case pairs the state with the provider: PayAtEnd with STRIPE gives
        // StripeExpiredCardPayAtEnd, and without it gives ExpiredCardPayAtEnd.
        presentationController.showAddCard(when (state) {
            PaymentMethodState.SideMenu -> if (stripe) UseCase.StripeExpiredCardSideMenu else UseCase.ExpiredCardSideMenu
            PaymentMethodState.PayAtEnd -> if (stripe) UseCase.StripeExpiredCardPayAtEnd else UseCase.ExpiredCardPayAtEnd
            PaymentMethodState.HailToApp -> if (stripe) UseCase.StripeExpiredCardHailToApp else UseCase.ExpiredCardHailToApp
            else -> if (stripe) UseCase.StripeExpiredCard else UseCase.ExpiredCard
        })
    }
    // endregion

    // region add
    fun onAddCardClicked() {
        logAction(AnalyticsController.ACTION.ADD_CARD)
        val stripe = settingsController.creditCardProvider == SettingsController.CreditCardProvider.STRIPE
        presentationController.showAddCard(when (state) {
            PaymentMethodState.SideMenu -> if (stripe) UseCase.StripeAddCardSideMenu else UseCase.AddCardSideMenu
            PaymentMethodState.PayAtEnd -> if (stripe) UseCase.StripeAddCardPayAtEnd else UseCase.AddCardPayAtEnd
            PaymentMethodState.HailToApp -> if (stripe) UseCase.StripeAddCardHailToApp else UseCase.AddCardHailToApp
            else -> if (stripe) UseCase.StripeRegisterCard.takeIf { state == PaymentMethodState.Registering } ?: UseCase.AddCard else UseCase.AddCard
        })
    }

    fun onAddPayPalClicked() {
        logAction(AnalyticsController.ACTION.ADD_PAYPAL)
        presentationController.showAddPayPal(when (state) {
            PaymentMethodState.SideMenu -> UseCase.AddPayPalSideMenu
            PaymentMethodState.PayAtEnd -> UseCase.AddPayPalPayAtEnd
            PaymentMethodState.HailToApp -> UseCase.AddPaypalHailToApp
            else -> UseCase.RegisterPayPal.takeIf { state == PaymentMethodState.Registering } ?: UseCase.AddPayPalSideMenu
        })
    }

    fun onAddAccountClicked() {
        logAction(AnalyticsController.ACTION.ADD_ACCOUNT)
        presentationController.showAddAccount(if (state == PaymentMethodState.HailToApp) UseCase.AddAccountHailToApp else UseCase.AddAccountSideMenu)
    }
    // endregion

    // region swipe (side menu): 1 sets the default, 2 removes
    fun onSwipeAction(index: Int, direction: Int, content: GetPaymentMethodsContent) {
        // Rows without a payment method ignore swipes entirely.
        val paymentMethod = content.paymentMethod ?: return
        when (direction) {
            1 -> {
                logAction(AnalyticsController.ACTION.DEFAULT)
                // The request is sent only for a row that is not already the default. The row is
                // marked at once, without waiting for the reply. A failed reply shows a toast
                // through EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.
                if (content.isDefault != true) {
                    walletController.sendSetDefaultPaymentMethod(paymentMethod)
                    defaultSetLiveData.postValue(content)
                }
            }
            2 -> {
                // Cash, business accounts and Google Pay are never removed, and for them the swipe
                // is not logged either.
                if (content.isCash || content.isBusinessAccount || content.isGooglePay) {
                    return
                }
                logAction(AnalyticsController.ACTION.REMOVE)
                // A method linked to a pay-at-end booking gets its own warning text. Both paths
                // log their own dialog screen and share showRemoveDialog.
                if (walletController.isPaymentLinkedToPayAtEndBooking(paymentMethod)) {
                    onSwipeRemovePayAtEnd(index, content)
                } else {
                    onSwipeValidRemove(index, content)
                }
            }
        }
    }

    private fun onSwipeRemovePayAtEnd(index: Int, content: GetPaymentMethodsContent) {
        val dialogScreenReporter = object : AnalyticsScreenReporter {
            override val flowName: () -> AnalyticsController.FLOW = { state.flow }
            override val screenName: () -> String = { "RemovePaymentPayAtEnd" }
            override val className: String = "SelectPaymentFragment"
        }
        AnalyticsController.logScreen(dialogScreenReporter)
        showRemoveDialog(R.string.remove_payment_pay_at_end_message, index, content)
    }

    private fun onSwipeValidRemove(index: Int, content: GetPaymentMethodsContent) {
        val dialogScreenReporter = object : AnalyticsScreenReporter {
            override val flowName: () -> AnalyticsController.FLOW = { state.flow }
            override val screenName: () -> String = { "RemovePayment" }
            override val className: String = "SelectPaymentFragment"
        }
        AnalyticsController.logScreen(dialogScreenReporter)
        showRemoveDialog(R.string.remove_payment_message, index, content)
    }

    /**
     * Continue sends the delete, with paymentMethod already checked non-null in onSwipeAction, and
     * the list is rebuilt on the next EVENT_PAYMENT_METHODS_UPDATED. Cancel posts the row with its
     * index so the view can put it back where it was.
     */
    private fun showRemoveDialog(message: Int, index: Int, content: GetPaymentMethodsContent) {
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            titleText = getText(R.string.remove_payment_title),
            bodyText = getText(message),
            dialogStyle = CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
            theme = CustomMessageDialogFragment.DialogTheme.RED,
            onContinue = { walletController.sendDeletePaymentMethod(content.paymentMethod!!) },
            onCancel = { paymentMethodBackLiveData.postValue(Pair(index, content)) },
        )
    }
    // endregion

    fun onBackClicked(visible: Boolean) {
        logAction(AnalyticsController.ACTION.BACK)
        // Pops the screen only while it is visible; otherwise the click is just logged.
        if (visible) {
            presentationController.popBackStack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        // Rebuilds the list, the empty flag and the add buttons from the current wallet.
        refreshList()
    }

    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        logError(AnalyticsController.ERROR.SET_AS_DEFAULT)
        EVENT_UI_SHOW_TOAST(R.string.default_payment_error_toast_title, R.string.default_payment_error_toast_message)
    }

    companion object {
        @JvmStatic
        fun getDefaultScreenName() = "SelectPayment"
    }
}
