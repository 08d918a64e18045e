/*
 * Backs a dialog that offers to call the driver or the vendor of one booking, which is looked up
 * once from the booking id in the saved state. Both call buttons go through dial. It posts a dial
 * intent when there is a number, then always posts a close. Cancel only closes.
 */
package com.ralvirex.premiumapp3.viewmodels.dialogs

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import org.koin.core.component.inject

/**
 * Calling about a booking: its driver, or the taxi company that took it.
 */
class CallBookingDialogViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TRACKING }
    override val screenName: () -> String = { "CallBooking" }
    override val className: String = "CallBookingDialogFragment"

    private val bookingListController: BookingListController by inject()

    /**
     * A missing BOOKING_ID falls back to 0, and when no booking is found, booking is null and
     * every number and name below is null too.
     */
    private val booking = bookingListController.getBooking(savedStateHandle[PresentationController.BOOKING_ID] ?: 0)

    /**
     * Blank numbers become null, so "  " is treated the same as a missing number.
     */
    val driverNumber: String? = booking?.driverTelephoneNumber?.takeIf { it.isNotBlank() }
    val vendorNumber: String? = booking?.vendorPhone?.takeIf { it.isNotBlank() }
    val vendorName: String? = booking?.vendorName

    /** The dial intent to start, then the dialog closes. */
    val dialLiveData = MutableLiveData<Intent>()
    val closeLiveData = MutableLiveData<Unit>()

    fun onCallDriverClicked() = dial(driverNumber)

    fun onCallVendorClicked() = dial(vendorNumber)

    private fun dial(number: String?) {
        logAction(AnalyticsController.ACTION.PHONE)
        // A null number posts no intent, but the close below still fires, so the dialog shuts
        // either way. The PHONE action is logged in both cases.
        number?.let { dialLiveData.postValue(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))) }
        closeLiveData.postValue(Unit)
    }

    fun onCancelClicked() {
        logAction(AnalyticsController.ACTION.CANCEL)
        closeLiveData.postValue(Unit)
    }
}
