package com.ralvirex.premiumapp3.viewmodels

import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_PROMO_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PromotionController
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.ErrorMessage

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe

class PromotionViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    var submittableStateChangeLiveData = MutableLiveData<Boolean>()
    var showPromotionCodeClearLiveData = MutableLiveData<Boolean>()
    var showRemovePromoCodeLiveData = MutableLiveData<Boolean>()
    var updatePromoCodeLiveData = MutableLiveData<String>()
    var promoConfirmBackgroundColourLiveData = MutableLiveData<Int>()
    var promoConfirmTxtColourLiveData = MutableLiveData<Int>()

    var containerStrokeColourLiveData = MutableLiveData<Int>()
    var cardBackgroundColourLiveData = MutableLiveData<Int>()
    var containerBackgroundColourLiveData = MutableLiveData<Int>()

    internal var promoCode = ""

    private fun onDefaultStateColourPost() {
        containerStrokeColourLiveData.postValue(settingsController.getSecondaryImpactInnerColour())
        containerBackgroundColourLiveData.postValue(ContextCompat.getColor(ApplicationInstance.context, R.color.impact_inner_background))
        cardBackgroundColourLiveData.postValue(ContextCompat.getColor(ApplicationInstance.context, R.color.impact_background))
    }

    private fun onErrorStateColourPost() {
        containerStrokeColourLiveData.postValue(ContextCompat.getColor(ApplicationInstance.context, R.color.white))
        containerBackgroundColourLiveData.postValue(ContextCompat.getColor(ApplicationInstance.context, R.color.red))
        cardBackgroundColourLiveData.postValue(ContextCompat.getColor(ApplicationInstance.context, R.color.red))
    }

    fun bookingHasPromoCode(): Boolean {
        return BookingController.hasPromoCode()
    }

    @Subscribe
    fun handle(event: EVENT_SEARCH_PROMO_RESPONSE) {
        viewModelScope.launch {

            // Dismisses the progress view shown in saveCode, on success and on failure alike.
            EVENT_PROGRESS_VIEW_DISMISS()

            if (event.isSuccess) {
                // Set the colors to indicate success
                onDefaultStateColourPost()

                presentationController.showPromoAppliedDialogFragment()

                // A stored request code replaces the local one; if it is null, the code already
                // held here is used.
                PromotionController.getPromoCode()?.also { promoCode = it }

                BookingController.handlePromotionCodeChange(promoCode)

                onPromotionalCodeChange(promoCode)

                // Hide the keyboard
                post(hideKeyboardLiveData)

                // Clear the toast
                EVENT_UI_HIDE_TOAST(isImmediate = true)
                // The requested code is cleared only after it has been passed to the booking.
                PromotionController.setPromoCode(null)

                // Returns straight to the booking screen instead of going back one step.
                presentationController.popBackStack("BookingFragment")
            } else {

                // Set the colors to indicate an error
                val errorMessage = event.getFailureReason() ?: ErrorMessage(message = R.string.booking_screen_promotions_unable_message)

                // A missing title or message is shown as an empty string.
                val title = errorMessage.titleString ?: ""
                val message = errorMessage.messageString ?: ""
                EVENT_UI_SHOW_TOAST(title = title, message = message)
                onErrorStateColourPost()

            }
        }
    }

    fun onBackClicked(visible: Boolean) {
        // Back presses are ignored while the screen is not visible, so nothing is logged or
        // cleared.
        if (!visible) {
            return
        }
        logAction(AnalyticsController.ACTION.BACK)

        viewModelScope.launch {
            post(hideKeyboardLiveData)

            // Clear the toast
            EVENT_UI_HIDE_TOAST(isImmediate = true)
            PromotionController.setPromoCode(null)
            presentationController.popBackStack()
        }
    }

    fun onClearClicked() {
        viewModelScope.launch {
            post(updatePromoCodeLiveData, "")

            // Clear the toast
            EVENT_UI_HIDE_TOAST(isImmediate = true)
        }
    }

    fun onConfirmClicked(promo: String) : Job{
        return viewModelScope.launch {
            // saveCode starts its own coroutine in viewModelScope, so the returned Job can finish
            // before the search request is made.
            saveCode(promo)
        }
    }

    fun onPromotionalCodeChange(promo: String) {
        viewModelScope.launch {
            onDefaultStateColourPost()
            post(showPromotionCodeClearLiveData, promo.isNotEmpty())

            if (promo.isNotEmpty()) {
                // Clear the toast
                EVENT_UI_HIDE_TOAST(isImmediate = true)
            }

            // A null code is treated as empty, so it can be compared with the typed text.
            val bookedPromoCode = BookingController.promoCode ?: ""
            val requestedPromoCode = PromotionController.getPromoCode() ?: ""
            // Submitting is enabled only for a non-blank code that differs from both the booked
            // and the requested code, so re-entering the current code keeps confirm disabled.
            val activePromoCodeChanged = promo.isNotBlank() && (promo != bookedPromoCode && promo != requestedPromoCode)
            post(submittableStateChangeLiveData, activePromoCodeChanged)

            // Empty codes never count as a match, so an empty field never offers removal.
            val bookedCodeMatched = bookedPromoCode.isNotEmpty() && bookedPromoCode == promo
            val requestedCodeMatched = requestedPromoCode.isNotEmpty() && requestedPromoCode == promo
            post(showRemovePromoCodeLiveData, bookedCodeMatched || requestedCodeMatched)
        }

    }

    fun onRemoveClicked() {
        logAction("Remove")
        viewModelScope.launch {
            post(hideKeyboardLiveData)

            presentationController.showRemovePromoDialogFragment()
        }
    }

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "Promo" }
    override val className: String = "PromotionFragment"

    override fun onResume(owner: LifecycleOwner) {
        // Names the DefaultLifecycleObserver implementation of onResume explicitly.
        super<DefaultLifecycleObserver>.onResume(owner)

        viewModelScope.launch {
            onPromotionalCodeChange(promoCode)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        viewModelScope.launch {

            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
            EVENT_SHOW_MAP(false)

            EVENT_SHOW_NAVIGATION_FAB(true)

            // Set the confirm button colours to the loyalty colours
            post(promoConfirmBackgroundColourLiveData, settingsController.loyaltyColour2)
            post(promoConfirmTxtColourLiveData, settingsController.getLoyaltyContrastColour())

            onDefaultStateColourPost()

            // The booked code is loaded only into an empty field, so a code typed before the
            // screen restarts is not overwritten.
            if(promoCode.isEmpty()) {
                BookingController.promoCode?.also{
                    promoCode = it
                    post(updatePromoCodeLiveData, promoCode)
                }
            }

        }

    }

    fun saveCode(promo: String) {
        logAction(AnalyticsController.ACTION.TICK)

        viewModelScope.launch {
            // The untrimmed input is kept here, while the request uses the trimmed code read back
            // from the controller.
            promoCode = promo

            post(hideKeyboardLiveData, Unit)

            // If we have a reward then cancel it
            BookingController.run {
                // Any reward is switched off before the promo search starts.
                if (getUseReward()) {
                    setUseReward(false)
                }
            }

            // Trims spaces and all control characters, e.g. " AB12\n" becomes "AB12"; input made
            // only of these leaves no requested code (null).
            val checkString = promo.trim { it <= ' ' }

            PromotionController.setPromoCode(checkString.takeIf { it.isNotEmpty() })

            EVENT_PROGRESS_VIEW_SHOW()
            PromotionController.internalGetBestOfferRequest(
                SearchBestOfferRequest(
                    SearchBestOffer.SearchType.Promo,
                    promoCode = PromotionController.getPromoCode(),
                    userInitiated = true
                )
            )
        }
    }
}
