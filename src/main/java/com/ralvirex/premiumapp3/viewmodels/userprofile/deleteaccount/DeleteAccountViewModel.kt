/*
 * Backs the first delete-account screen. On start it sets a back-navigating action bar and hides
 * the map. Continue, cancel and back each log an analytics action and then call their own method
 * on the injected controller, so each choice can be handled separately.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IDeleteAccountActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel

/**
 * The first step of deleting the account: what deleting means, continue or cancel.
 */
class DeleteAccountViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val controller: IDeleteAccountActionController by inject()

    override val flowName = { AnalyticsController.FLOW.UPDATE_PROFILE }
    override val screenName = { "DeleteAccount" }
    override val className = "DeleteAccountFragment"

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    fun onDeleteClicked() {
        logAction("Continue")
        controller.onDeleteAccountClicked()
    }

    fun onCancelClicked() {
        logAction(AnalyticsController.ACTION.CANCEL)
        controller.onDeleteCancelClicked()
    }

    fun onBackClicked(visible: Boolean) {
        // A back press arriving while the screen is not visible is ignored: nothing is logged and
        // the controller is not called.
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        controller.onDeleteAccountBackClicked()
    }
}
