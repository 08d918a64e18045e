package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.GetMyWalletContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

class AddPaymentRegisterCardViewModel(savedStateHandle: SavedStateHandle): BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val walletController: WalletController by inject()
    private var isDefaultGoogle = false

    val setGoogleVisibility = MutableLiveData<Boolean>()
    val setPayPalVisibility = MutableLiveData<Boolean>()


    override val flowName = { AnalyticsController.FLOW.SIGN_ME_UP }
    override val screenName = { "AddPaymentRegister" }
    override var className = "AddPaymentRegisterFragment"

    private val doesSupportGoogle get() = walletController.doesSupport(GetMyWalletContent.Method.GooglePay)

    private val doesSupportPayPal get() = walletController.doesSupport(GetMyWalletContent.Method.PayPal)


    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModelScope.launch {

            EVENT_SET_ACTION_BAR_TITLE(
                navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE
            )
            EVENT_SHOW_NAVIGATION_FAB(false)
            EVENT_SHOW_MAP(false)

            setGoogleVisibility.post(doesSupportGoogle)
            setPayPalVisibility.post(doesSupportPayPal)
        }

    }



    fun onAddCardClicked() {

        logAction(AnalyticsController.ACTION.ADD_CARD)

        viewModelScope.launch {
            isDefaultGoogle = false
            presentationController.showAddCard(PresentationController.UseCase.RegisterCard)
        }
    }

    fun onAddPayPalClicked() {

        logAction(AnalyticsController.ACTION.ADD_PAYPAL)

        viewModelScope.launch {
            presentationController.showAddPayPal(PresentationController.UseCase.RegisterPayPal)
        }

    }

    fun onGooglePayClicked() {

        logAction(AnalyticsController.ACTION.DEFAULT)

        viewModelScope.launch {
            isDefaultGoogle = true

            walletController.sendSetDefaultPaymentMethod(
                PaymentMethod(-1L, PaymentMethod.PaymentType.GOOGLE_PAY)
            )

        }

    }

    fun onSkipClicked() {

        logAction(AnalyticsController.ACTION.SKIP)

        viewModelScope.launch {
            presentationController.showSetProfileImage()
        }
    }


    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        viewModelScope.launch {
            if (isDefaultGoogle) {
                isDefaultGoogle = false

                presentationController.showSetProfileImage()
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        viewModelScope.launch {

            if (isDefaultGoogle) {
                isDefaultGoogle = false

                logError(AnalyticsController.ERROR.SET_AS_DEFAULT)

                presentationController.showSetProfileImage()
                EVENT_UI_SHOW_TOAST(R.string.default_payment_error_toast_title, R.string.default_payment_error_toast_message)
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        viewModelScope.launch {

            setGoogleVisibility.post(doesSupportGoogle)
            setPayPalVisibility.post(doesSupportPayPal)
        }
    }


}
