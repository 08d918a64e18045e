/*
 * Backs the name-entry screen: onCreate seeds the cached first and last names from the injected
 * controller, onStart pushes them and the screen texts into LiveData, onTextChanged keeps the
 * cache and the confirm button in step with typing, and onConfirmClicked hands the cached pair to
 * the controller. The title, button label and description visibility depend on whether the use
 * case is ChangeName. Field error messages are not produced here; they are the controller's own
 * consumable LiveData, exposed as they are.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.registration.interfaces.INameActionController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

class NameViewModel(
    savedStateHandle: SavedStateHandle
) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    companion object {
        private fun defaultScreenName() = "Name"

        /**
         * Read through a lambda, so the controller is only reached when analytics asks for the
         * flow name, after injection.
         */
        private fun resolveFlowName(viewModel: NameViewModel) = viewModel.controller.flowName()
    }

    override val flowName = { resolveFlowName(this) }
    override val screenName = { defaultScreenName() }
    override var className: String = "NameFragment"

    /**
     * Null means not yet seeded. Once set, only onTextChanged replaces these values, so they are
     * what confirm sends.
     */
    private var firstName: String? = null
    private var lastName: String? = null
    val firstNameLiveData = MutableLiveData<String>()
    val lastNameLiveData = MutableLiveData<String>()
    val confirmEnabledLiveData = MutableLiveData<Boolean>()
    val titleTextLiveData = MutableLiveData<Int>()
    val confirmTextLiveData = MutableLiveData<Int>()
    val showDescriptionLiveData = MutableLiveData<Boolean>()

    private val controller: INameActionController by inject()

    /**
     * True when the name screen is not on the back stack; onStart then shows a close icon instead
     * of a back arrow.
     */
    private val isClose: Boolean get() = !controller.isNameOnBackStack()

    val setFirstNameErrorLiveData: SingleObserverConsumableLiveData<String>
        get() = controller.setFirstNameErrorLiveData
    val setLastNameErrorLiveData: SingleObserverConsumableLiveData<String>
        get() = controller.setLastNameErrorLiveData

    /**
     * A hidden screen ignores back presses entirely: no analytics, no keyboard hiding, no
     * navigation.
     */
    fun onBackClicked(isVisible: Boolean) {
        if (!isVisible) return

        logAction(AnalyticsController.ACTION.BACK)

        post(hideKeyboardLiveData)

        controller.onNameBackClicked()
    }

    fun onConfirmClicked() {
        logAction(AnalyticsController.ACTION.TICK)

        post(hideKeyboardLiveData)

        // The cached values go as they are, possibly empty strings, since confirm can be called
        // without the button state being checked here.
        controller.onNameConfirmed(firstName, lastName)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // The null checks make only the first call read from the controller, so text typed earlier
        // is not overwritten by stored user data.
        if (firstName == null) {
            firstName = controller.userFirstName ?: ""
        }
        if (lastName == null) {
            lastName = controller.userLastName ?: ""
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        post(firstNameLiveData, firstName)
        post(lastNameLiveData, lastName)

        // For example, "Ann" and "" give false, so confirm starts disabled until both fields have
        // text.
        val areNamesSet = !firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()
        post(confirmEnabledLiveData, areNamesSet)

        // ChangeName gives change_name_title, save and no description; every other use case gives
        // name_title, next and a visible description.
        val isChangeName = useCase == PresentationController.UseCase.ChangeName

        val titleTextRes: Int
        val confirmTextRes: Int

        if (isChangeName) {
            titleTextRes = R.string.change_name_title
            confirmTextRes = R.string.save
        } else {
            titleTextRes = R.string.name_title
            confirmTextRes = R.string.next
        }

        post(showDescriptionLiveData, !isChangeName)
        post(titleTextLiveData, titleTextRes)
        post(confirmTextLiveData, confirmTextRes)

        if (isClose) {
            EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
        } else {
            EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        }

        EVENT_SHOW_MAP(false)
    }

    /**
     * Each keystroke dismisses any visible toast and stores both fields together, so the cache
     * never holds one stale name.
     */
    fun onTextChanged(firstName: String, lastName: String) {
        EVENT_UI_HIDE_TOAST(true)

        this.firstName = firstName
        this.lastName = lastName

        post(confirmEnabledLiveData, firstName.isNotEmpty() && lastName.isNotEmpty())
    }
}
