/*
 * Drives the last delete-account confirmation. On start it sets a back-navigating action bar,
 * hides the map and shows the plain warning, and when loyalty is enabled it asks LoyaltyController
 * for the card's transactions. That answer comes back as events to the two @Subscribe handlers: a
 * positive reward balance replaces the warning with one that names the balance, and an error
 * restores the plain warning. The two buttons each log an analytics action and pass the decision
 * to the injected controller.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IAreYouSureActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe

/**
 * The last confirmation before the account is deleted; it names any reward balance that is lost.
 */
class AreYouSureViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val controller: IAreYouSureActionController by inject()

    override val flowName = { AnalyticsController.FLOW.UPDATE_PROFILE }
    override val screenName = { "DeleteAreYouSure" }
    override val className = "AreYouSureFragment"

    /**
     * Holds the text the screen shows. It is written with postValue, so the last post wins, and a
     * late success can replace the plain warning.
     */
    val messageLiveData = MutableLiveData<CharSequence>()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        // The plain warning is posted first, so a message shows even when loyalty is off or the
        // transactions call never answers.
        messageLiveData.postValue(getString(R.string.are_you_sure_delete_message))
        // Without loyalty no balance is fetched, and the plain warning stays.
        if (settingsController.isLoyaltyEnabled) LoyaltyController.getLoyaltyCardTransactions()
    }

    fun onDeleteClicked() {
        logAction("Delete")
        controller.onAreYouSureClicked()
    }

    fun onCancelClicked(visible: Boolean) {
        // A call made while the screen is not visible is dropped, so nothing is logged or
        // forwarded.
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        controller.onAreYouSureBackClicked()
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        // If there is no scheme or no balance, the handler returns early and the current message
        // is kept.
        val balance = event.payload.loyaltyRewardScheme?.rewardBalance ?: return
        // Only a strictly positive balance changes the text. A balance of 0 keeps the plain
        // warning. With 12.50, toPlainString gives "12.50", and it never gives exponent notation
        // such as 1E+3.
        if (balance > BigDecimal.ZERO) {
            messageLiveData.postValue(getString(R.string.are_you_sure_delete_message_reward, balance.toPlainString()))
        }
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR) {
        // Restores the plain warning, because an earlier success may have replaced it.
        messageLiveData.postValue(getString(R.string.are_you_sure_delete_message))
    }
}
