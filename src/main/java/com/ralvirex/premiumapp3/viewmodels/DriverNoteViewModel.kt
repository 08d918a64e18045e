/*
 * Backs the screen where a driver note is edited before booking. onCreate loads the note stored in
 * BookingController. onStart pushes it into the field and sets the initial submit state and
 * character counter. Each finished edit recomputes those two values against the stored note.
 * Confirming writes the text back to BookingController and pops the screen, while back pops
 * without saving.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DriverNoteViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    val onDriverNoteSetLiveData = MutableLiveData<String>()
    val allowDriverNoteSubmitLiveData = MutableLiveData<Boolean>()
    val onDriverNoteCountChangeLiveData = MutableLiveData<String>()

    val clearTextEditingForcesLiveData = MutableLiveData<Unit>()

    /**
     * Assigned in onCreate and read in onStart and textChangeFinished. Reading it before onCreate
     * runs throws UninitializedPropertyAccessException.
     */
    lateinit var driverNote: String

    override val className = "DriverNoteFragment"
    /**
     * These are lambdas, so the flow and screen names are produced each time they are read.
     */
    override val flowName = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName = { "Notes" }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        viewModelScope.launch {
            // A null stored note becomes "", so the field and the length count never see null.
            driverNote = BookingController.driverNote ?: ""
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModelScope.launch {
            EVENT_SET_ACTION_BAR_TITLE()
            EVENT_SHOW_MAP(false)
            EVENT_SHOW_NAVIGATION_FAB(true)

            post(onDriverNoteSetLiveData, driverNote)
            // Runs the same checks as a user edit, so the submit button and counter match the
            // restored note.
            textChangeFinished(driverNote)
        }
    }

    fun textChangeFinished(newNote : String) {
        viewModelScope.launch {

            driverNote = newNote
            // The elvis operator binds tighter than !=, so this compares against the stored note
            // with null read as "". With nothing stored, "" disables submit and "Gate 3" enables
            // it.
            post(allowDriverNoteSubmitLiveData, driverNote != BookingController.driverNote ?: "")
            // Formats the current character count into the out_of_250 string for the counter.
            post(onDriverNoteCountChangeLiveData, ApplicationInstance.context.getString(R.string.out_of_250, driverNote.length))
        }
    }

    fun onFinishAction(): Job = viewModelScope.launch {
        hideKeyboardLiveData.post()
    }

    fun onBackClicked(isVisible : Boolean) {

        // Ignored while the screen isn't visible. Otherwise it hides the keyboard and leaves
        // without storing the edited text.
        if (!isVisible) return
        logAction(AnalyticsController.ACTION.BACK)

        viewModelScope.launch {
            hideKeyboardLiveData.post()
            presentationController.popBackStack()

        }
    }

    fun onConfirmClicked(code : String) {
        logAction(AnalyticsController.ACTION.TICK)

        viewModelScope.launch {
            hideKeyboardLiveData.post()

            // The confirmed text replaces the booking's note before the screen is popped.
            BookingController.driverNote = code
            presentationController.popBackStack()
        }
    }

}
