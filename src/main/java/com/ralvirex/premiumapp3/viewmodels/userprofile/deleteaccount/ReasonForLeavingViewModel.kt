/*
 * Backs a delete-account screen where the user picks reasons for leaving from a string-array
 * resource and may also type a custom reason. Selected reasons are kept in reasonForLeaving and
 * the typed text in customReason. Each handler changes these and then posts derived values to
 * LiveData, so the view can update item alpha, the custom input and the delete button. The delete
 * button is enabled when any reason is selected, or when custom entry is on and its text is
 * non-empty. Back, cancel and delete hand navigation to the injected controller.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IReasonActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

class ReasonForLeavingViewModel(savedStateHandle: SavedStateHandle)

    : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val controller: IReasonActionController by inject()
    /**
     * Reasons in the order they were tapped; onReasonSelected only adds a tag that is absent, so
     * it holds no duplicates.
     */
    private val reasonForLeaving = mutableListOf<String>()
    private var customReason: String = ""
    private val listOfReasons: Array<String>

    val allowCustomReasonEntryLiveData = MutableLiveData<Boolean>()
    val deleteAccountEnabledLiveData = MutableLiveData<Boolean>()
    val otherReasonEntrySelectedLiveData = MutableLiveData<Boolean>()
    val reasonEntryAlphaLiveData = MutableLiveData<Pair<String, Float>>()
    var otherReasonLiveData = MutableLiveData<String>()
    val clearOtherReasonsLiveData = MutableLiveData<String>()

    init {
        listOfReasons = ApplicationInstance.context.resources.getStringArray(R.array.reason_for_leaving)
    }

    fun reasons(): Map<String, Boolean> {
        // Keeps resource order, e.g. reasons [A, B] with only A selected give {A=true, B=false}.
        return listOfReasons.associateWith {reasonForLeaving.contains(it)}
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return

        logAction(AnalyticsController.ACTION.BACK)

        post(hideKeyboardLiveData)
        controller.onReasonBackClicked()
    }

    fun onCancelClicked() {
        logAction(AnalyticsController.ACTION.CANCEL)

        post(hideKeyboardLiveData)
        controller.onDeleteCancelClicked()
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val customEntry = allowCustomReasonEntryLiveData.value ?: false
        // Recomputes the button state from the current selections when the view is created, using
        // the same rule as onReasonSelected.
        post(deleteAccountEnabledLiveData, reasonForLeaving.isNotEmpty()||(customEntry && customReason.isNotEmpty()))
    }

    fun onDeleteAccountClicked() {
        logAction("Delete")
        val customEntry = allowCustomReasonEntryLiveData.value ?: false
        // Example: selected [A, B] with custom entry on and text "x" gives "A,B,x"; with entry off
        // the text is ignored and the result is "A,B".
        val reasons = if (customReason.isNotEmpty() && customEntry) reasonForLeaving + customReason else reasonForLeaving
        controller.onReasonClicked(reasons.joinToString(","))
    }

    override val flowName = { AnalyticsController.FLOW.UPDATE_PROFILE }
    override val screenName = { "DeleteReason" }
    override val className = "ReasonForLeavingFragment"


    fun onOtherReasonPressed() {
        // A null value counts as not selected, so the first press posts true.
        otherReasonEntrySelectedLiveData.value.let {
            post(otherReasonEntrySelectedLiveData, it!=true)
        }
        val currentState = allowCustomReasonEntryLiveData.value ?: false
        val newState = !currentState
        val otherString = ApplicationInstance.context.getString(R.string.reason_to_delete_six)
        //When custom entry was off and the "other reason" is still in our reasons list, remove it,
        //and update the UI to clear the input;
        if (!currentState && reasonForLeaving.contains(otherString)) {
            post(clearOtherReasonsLiveData, "")
            reasonForLeaving.remove(otherString)
        }
        // When entry is being turned on, only the typed text decides the button, since the "other"
        // tag was just removed; when it is turned off, only the listed reasons decide it.
        if (!currentState)
            post(deleteAccountEnabledLiveData, customReason.isNotEmpty())
        else
            post(deleteAccountEnabledLiveData, reasonForLeaving.isNotEmpty())

        post(allowCustomReasonEntryLiveData, newState)

    }

    fun onOtherReasonTextChanged(text: CharSequence) {
        customReason = text.toString()
        // Enables the button when the list or the typed text is non-empty, without reading
        // allowCustomReasonEntryLiveData.
        deleteAccountEnabledLiveData.postValue(reasonForLeaving.isNotEmpty() || customReason.isNotEmpty())
    }

    fun onReasonSelected(tag: String) {
        if (!reasonForLeaving.contains(tag)) {
            val otherString = ApplicationInstance.context.getString(R.string.reason_to_delete_six)
            // Choosing the "other" reason clears every other selection and turns custom entry off,
            // while choosing any other reason drops "other", so "other" never shares the list with
            // another reason.
            if (otherString == tag) {
                reasonForLeaving.clear()
                post(clearOtherReasonsLiveData, tag)
                post(allowCustomReasonEntryLiveData, false)
                post(otherReasonEntrySelectedLiveData, false)
            } else if (reasonForLeaving.contains(otherString)) {
                post(clearOtherReasonsLiveData,"")
                reasonForLeaving.remove(otherString)

            }
            // Selected items are shown at full alpha and deselected ones at 0.6.
            post(reasonEntryAlphaLiveData, Pair(tag, 1f))
            reasonForLeaving.add(tag)
        }else {
            post(reasonEntryAlphaLiveData, Pair(tag, 0.6f))
            reasonForLeaving.remove(tag)
        }

        val customEntry = allowCustomReasonEntryLiveData.value ?: false
        post(deleteAccountEnabledLiveData, reasonForLeaving.isNotEmpty()||(customEntry && customReason.isNotEmpty()))

    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        // Pushes the kept custom text back into the input each time the screen starts.
        post(otherReasonLiveData, customReason)
    }
}
