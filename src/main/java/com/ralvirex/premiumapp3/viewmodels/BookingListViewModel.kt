/*
 * Runs a booking list screen by keeping a mode (upcoming or completed) and refreshing and error
 * flags, and pushing them and the controller's booking list to observers through LiveData. onStart
 * posts the starting values and sends screen setup events, and onResume asks the controller for
 * the list with false. A refresh asks with true. The event bus handlers for a response or an error
 * clear the refreshing flag, set or clear the error flag, and post the results again.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_ERROR
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.BookingListController
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject
import java.util.ArrayList

class BookingListViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    enum class BookingMode {
        UPCOMING, COMPLETED
    }

    data class State(val mode: BookingMode, val refreshing: Boolean, val error: Boolean)

    /**
     * Built anew on each read, so every post carries the current values of currentState,
     * refreshing and error.
     */
    private val state: State
        get() {
            return State(currentState, refreshing, error)
        }

    private val bookingListController by inject<BookingListController>()

    private var refreshing = false
    private var error = false
    val stateLiveData: MutableLiveData<State> = MutableLiveData()
    val isRefreshingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val errorLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private var currentState: BookingMode = BookingMode.UPCOMING
    val updateContentLiveData: MutableLiveData<ArrayList<BookingContent>> = MutableLiveData()

    /**
     * Posts the state first and then a new ArrayList copied from the controller's list, so
     * observers do not hold the controller's own list object; this method does not filter the list
     * by mode.
     */
    private fun updateState() {
        post(stateLiveData, state)
        post(updateContentLiveData, ArrayList(bookingListController.getBookingList()))
    }

    /**
     * The two flags are posted before updateState, so observers have them when the state and list
     * arrive.
     */
    private fun setUpInitialData() {
        post(isRefreshingLiveData, refreshing)
        post(errorLiveData, error)
        updateState()
    }

    /**
     * When isVisible is false nothing happens.
     */
    fun onBackPressed(isVisible: Boolean) {
        if (isVisible) {
            viewModelScope.launch {
                presentationController.popToHomeFragment()
            }
        }
    }

    fun onBookingClicked(booking: BookingContent) {
        viewModelScope.launch {
            presentationController.showBookingScreen(booking, true)
        }
    }

    /**
     * Position 0 maps to UPCOMING and any other value, such as 1 or -1, maps to COMPLETED. While
     * error is true the new mode is stored but not posted until the next updateState.
     */
    fun onChangeMode(position: Int) {
        viewModelScope.launch {
            currentState = if (position == 0) BookingMode.UPCOMING else BookingMode.COMPLETED
            if (!error) {
                updateState()
            }
        }
    }

    /**
     * The flags are set and posted before the request is sent, so observers see refreshing true
     * and error false before any response handler resets them.
     */
    fun onRefreshClicked() {
        viewModelScope.launch {
            refreshing = true
            error = false
            post(isRefreshingLiveData, refreshing)
            post(stateLiveData, state)
            post(errorLiveData, error)
            bookingListController.sendGetAppBookingList(true)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super<BaseViewModel>.onResume(owner)

        // updateState runs straight after the request is sent, without waiting for a response, so
        // it posts whatever list the controller holds at that moment.
        viewModelScope.launch {
            bookingListController.sendGetAppBookingList(false)
            updateState()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        viewModelScope.launch {
            setUpInitialData()

            EVENT_SHOW_MAP(false)
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
            EVENT_SHOW_NAVIGATION_FAB(shouldHideOnScroll = true)
        }
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_UI_USER_EVENT_MESSAGE) {
        viewModelScope.launch {
        }
    }

    /**
     * A response clears both flags and posts the state and the current list.
     */
    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_BOOKING_LIST_FOR_USER_RESPONSE) {
        viewModelScope.launch {
            refreshing = false
            error = false
            post(isRefreshingLiveData, refreshing)
            post(errorLiveData, error)
            updateState()
        }
    }

    /**
     * An error posts the state but not the list, so observers keep the last list they were given.
     */
    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_BOOKING_LIST_FOR_USER_ERROR) {
        viewModelScope.launch {
            refreshing = false
            error = true
            post(isRefreshingLiveData, refreshing)
            post(errorLiveData, error)
            post(stateLiveData, state)
        }
    }

    /**
     * Posts the state and a fresh copy of the list.
     */
    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_UI_BOOKING_LIST_UPDATED) {
        viewModelScope.launch {
            updateState()
        }
    }

    /**
     * Posts the state and the list again after a cancellation response.
     */
    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_BOOKING_CANCELLATION_RESPONSE) {
        viewModelScope.launch {
            updateState()
        }
    }
}
