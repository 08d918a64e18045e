/*
 * Lets the user pick a pickup date and time, keeping the choice in pickupDate and publishing the
 * formatted date and time, the confirm state, the field stroke colour and picker dialogs through
 * LiveData. A tap on the date or time builds a picker whose result comes back through dateListener
 * or timeListener into setDate or setTime; both change pickupDate and refresh the display through
 * setDateTime. onConfirmClicked checks the choice against the payment method's prebooking limit
 * and isAsap, then either shows an error or hands the date to BookingController and goes to the
 * booking screen. onCreate loads the stored pickup date, onResume starts a once-a-minute display
 * refresh and onPause stops it.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.ralvirex.materialdatetimepicker.date.DatePickerDialog
import com.ralvirex.materialdatetimepicker.time.TimePickerDialog
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.RebookController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.dateFormat
import com.ralvirex.premiumapp3.utils.isAsap
import com.ralvirex.premiumapp3.utils.timeFormat

import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Timer
import java.util.TimerTask

import kotlin.concurrent.schedule

import kotlinx.coroutines.launch

import org.koin.core.component.inject

class SelectPickupDateViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {
    private val rebookController: RebookController by Bootstrap.inject(Bootstrap.REBOOK_SCOPE)
    /**
     * These three flags, read from useCase, pick the screen that onBackClicked returns to and the
     * flag passed in onStart.
     */
    private val fromBooking get() = useCase == PresentationController.UseCase.SelectPickupFromBooking
    private val fromTracking get() = useCase == PresentationController.UseCase.SelectPickupFromTracking
    private val fromPickupChoice get() = useCase == PresentationController.UseCase.SelectPickupFromPickupChoice

    /**
     * The task and its Timer are created together in onResume and cancelled in onPause, so
     * refreshes only run between resume and pause.
     */
    private var oneMinuteTimer: TimerTask? = null
    private var minuteTimer: Timer? = null
    /**
     * Null means no date has been chosen; the labels then show the current time.
     */
    private var pickupDate: Calendar? = null

    val allowAsapLiveData = MutableLiveData<Boolean>()
    val confirmEnabledLiveData = MutableLiveData<Boolean>()
    val dateLiveData = MutableLiveData<String>()
    val timeLiveData = MutableLiveData<String>()
    val strokeColorLiveData = MutableLiveData<Int>()
    val animateErrorLiveData = MutableLiveData<Unit>()
    val showDatePickerLiveData = MutableLiveData<DatePickerDialog>()
    val showTimePickerLiveData = MutableLiveData<TimePickerDialog>()

    /**
     * The screen shows the picker, set to the given time (now when none).
     */
    private fun showDatePicker(value: Calendar?, listener: (DatePickerDialog, Int, Int, Int) -> Unit) {
        val calendar = value ?: Calendar.getInstance(BookingController.timeZone)
        post(showDatePickerLiveData, DatePickerDialog.newInstance(DatePickerDialog.OnDateSetListener { d, y, m, day -> listener(d, y, m, day) }, calendar))
    }

    private fun showTimePicker(value: Calendar?, listener: (TimePickerDialog, Int, Int, Int) -> Unit) {
        val calendar = value ?: Calendar.getInstance(BookingController.timeZone)
        post(showTimePickerLiveData, TimePickerDialog.newInstance(TimePickerDialog.OnTimeSetListener { d, h, m, s -> listener(d, h, m, s) }, calendar.get(HOUR_OF_DAY), calendar.get(MINUTE), true))
    }

    private fun setDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Any new pick re-enables confirm and clears the red stroke that a failed confirm set.
        post(confirmEnabledLiveData, true)
        post(strokeColorLiveData, ContextCompat.getColor(ApplicationInstance.context, R.color.transparent))
        // An existing pickupDate is changed in place, so picking a date keeps the chosen hour and
        // minute. With none, it starts from now in the booking time zone: with no prior choice,
        // picking month 2 (zero-based in Calendar) and day 5 keeps the current hour and minute.
        val date = pickupDate ?: Calendar.getInstance(BookingController.timeZone)
        date.apply {
            set(YEAR, year)
            set(MONTH, monthOfYear)
            set(DAY_OF_MONTH, dayOfMonth)
        }
        setDateTime(date)
    }

    private fun setDateTime(value: Calendar?) {
        // Stores the reference itself, so the in-place edits in setDate and setTime and the stored
        // value are the same object. A null value keeps pickupDate null while the labels show now.
        pickupDate = value
        val date = value ?: Calendar.getInstance(BookingController.timeZone)
        post(dateLiveData, dateFormat(date, BookingController.timeZone))
        post(timeLiveData, timeFormat(date, BookingController.timeZone))
    }

    private fun setTime(hourOfDay: Int, minute: Int) {
        post(confirmEnabledLiveData, true)
        post(strokeColorLiveData, ContextCompat.getColor(ApplicationInstance.context, R.color.transparent))

        // Only hour and minute are set, so seconds and milliseconds from the existing or current
        // time stay and count in the checks in onConfirmClicked.
        val date = pickupDate ?: Calendar.getInstance(BookingController.timeZone)
        date.apply {
            set(HOUR_OF_DAY, hourOfDay)
            set(MINUTE, minute)
        }
        setDateTime(date)
    }

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    /**
     * The picker's last value is ignored; only hour and minute reach setTime.
     */
    val timeListener: (TimePickerDialog, Int, Int, Int) -> Unit = { _, hourOfDay, minute, _ -> setTime(hourOfDay, minute) }

    val dateListener: (DatePickerDialog, Int, Int, Int) -> Unit = { _, year, monthOfYear, dayOfMonth -> setDate(year, monthOfYear, dayOfMonth) }

    override val className = "SelectPickupDateFragment"

    /**
     * ASAP stores a null pickup date with no validation. It returns to a BookingFragment already
     * in the back stack, or shows a new one if there is none.
     */
    fun onAsapClicked() {
        logAction("Asap")
        viewModelScope.launch {
            BookingController.userSetPickupDate(null)
            if (presentationController.hasFragmentByTag("BookingFragment")) {
                presentationController.popBackStack("BookingFragment")
            } else {
                presentationController.showBookingFragment()
            }
        }
    }

    /**
     * Does nothing unless the caller reports the control as visible. When no use case matches,
     * back works like close: it clears booking state and closes the rebook scope before going
     * home.
     */
    fun onBackClicked(visible: Boolean) {
        if (!visible) return

        viewModelScope.launch {
            logAction(AnalyticsController.ACTION.BACK)
            hideKeyboardLiveData.post()
            if (fromBooking) {
                presentationController.popToBookingFragment()
            } else if (fromTracking) {
                presentationController.popToTrackingFragment(rebookController.bookingId, true)
            } else if (fromPickupChoice) {
                presentationController.popToPickupChoiceFragment()
            } else {
                BookingController.clear()
                Bootstrap.close(Bootstrap.REBOOK_SCOPE)
                presentationController.popToHomeFragment()
            }
        }
    }

    /**
     * Close always discards the booking in progress, whatever the use case.
     */
    fun onClosedClicked(isVisible: Boolean) {
        if (!isVisible) return
        logAction(AnalyticsController.ACTION.CLOSE)
        viewModelScope.launch {
            BookingController.clear()
            Bootstrap.close(Bootstrap.REBOOK_SCOPE)
            presentationController.popToHomeFragment()
        }
    }

    fun onConfirmClicked() {
        logAction("Set")
        viewModelScope.launch {
            // The prebooking limit in days depends on the payment method type.
            val daysAllowed = settingsController.getMaxPrebookingDays(BookingController.paymentMethodType)
            // True when pickupDate is later than now plus daysAllowed days: with a limit of 7, a
            // pickup 7 days and 5 minutes ahead fails. Calendar.before returns false for a null
            // argument, so a missing date never exceeds the limit.
            val maxAllowed = Calendar.getInstance().apply { add(DAY_OF_MONTH, daysAllowed) }.before(pickupDate)
            val isAsap = isAsap(pickupDate)
            // The limit check comes first, with singular wording for a one-day limit. An isAsap
            // result is also rejected, and its message depends on whether settings allow ASAP.
            val errorMessage = when {
                maxAllowed && daysAllowed == 1 -> getString(R.string.error_advanced_prebooking_singular)
                maxAllowed -> getString(R.string.error_advanced_prebooking, daysAllowed)
                isAsap && settingsController.allowAsap() -> getString(R.string.date_time_failed_msg)
                isAsap -> getString(R.string.date_time_prebook_msg)
                else -> null
            }

            // On error the date is not stored; the toast, red stroke and error animation only
            // signal the failure.
            if (errorMessage != null) {
                EVENT_UI_SHOW_TOAST(getString(R.string.date_time_failed), errorMessage, R.color.red, 5000)
                post(strokeColorLiveData, ContextCompat.getColor(ApplicationInstance.context, R.color.red))
                animateErrorLiveData.post()
            } else {
                BookingController.userSetPickupDate(pickupDate)
                if (presentationController.hasFragmentByTag("BookingFragment")) {
                    presentationController.popBackStack("BookingFragment")
                } else {
                    presentationController.showBookingFragment()
                }
            }
        }
    }

    /**
     * Publishes whether ASAP is allowed and shows the pickup date already held by
     * BookingController, or now if it has none.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            post(allowAsapLiveData, settingsController.allowAsap())
            setDateTime(BookingController.pickupDate)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        viewModelScope.launch {
            // Cancelling the Timer ends its background thread, so no refresh runs while paused.
            oneMinuteTimer?.cancel()
            minuteTimer?.cancel()
            minuteTimer = null
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModelScope.launch {
            // First run lands one second after the next full minute, then repeats every minute
            val timerDelay = 60000L - System.currentTimeMillis() % 60000L + 1000
            // Worked example: at 45000 ms past a minute, the delay is 60000 - 45000 + 1000 = 16000
            // ms, landing one second after the minute turns.
            oneMinuteTimer = Timer().also { minuteTimer = it }.schedule(timerDelay, 60000L) {
                // The task runs on the Timer's own thread and launches back into viewModelScope.
                // Refreshing with pickupDate lets the labels follow the clock while no date is
                // chosen.
                viewModelScope.launch { setDateTime(pickupDate) }
            }
        }
    }

    override val screenName: () -> String = { "ScheduleTime" }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModelScope.launch {
            EVENT_SET_ACTION_BAR_TITLE()
            EVENT_SHOW_MAP(false)
            // The second flag is false only when the screen was opened from booking.
            EVENT_SHOW_NAVIGATION_FAB(true, !fromBooking)
        }
    }

    fun onDateClicked() {
        logAction("Date")
        viewModelScope.launch {
            // The picker opens on the current choice, or on now in the booking time zone.
            showDatePicker(pickupDate, dateListener)
        }
    }

    fun onTimeClicked() {
        logAction("Time")
        viewModelScope.launch {
            showTimePicker(pickupDate, timeListener)
        }
    }
}
