/*
 * Shows the driver photo for the booking whose id is in the arguments, in a bare ImageView. The
 * first request to ImageController allows a download. When the event arrives, the request is
 * repeated without downloading, so the event does not start another fetch. The fragment stays on
 * the bus from onCreate to onDestroy.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject

/**
 * The driver of a booking to be rated, by photo. EventBusIndex names this dialog with one handler,
 * EVENT_DRIVER_BITMAP_LOADED, which puts the photo in once ImageController has fetched it.
 */
class RateBookingDialogFragment : DialogFragment() {

    private val bookingListController: BookingListController by inject()

    private var driverImage: ImageView? = null

    /**
     * requireArguments throws when no arguments were set, for instance when the fragment is not
     * built through newInstance. A missing key reads as 0.
     */
    private val bookingId: Int
        get() = requireArguments().getInt(ARG_BOOKING_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Bus.registerSubscriber(this)
    }

    override fun onDestroy() {
        Bus.unregisterSubscriber(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).also {
            driverImage = it
            showDriver(download = true)
        }

    override fun onDestroyView() {
        driverImage = null
        super.onDestroyView()
    }

    @Subscribe
    fun handle(event: EVENT_DRIVER_BITMAP_LOADED) {
        // Events for other bookings are ignored. The redraw is moved to the UI thread, whatever
        // thread posted the event.
        if (event.bookingId == bookingId) activity?.runOnUiThread { showDriver(download = false) }
    }

    private fun showDriver(download: Boolean) {
        // If the booking is no longer in the list, or no bitmap is ready yet, the image is left as
        // it is. After onDestroyView driverImage is null, so a late event does nothing.
        val booking = bookingListController.getBooking(bookingId) ?: return
        ImageController.getDriverBitmap(booking, download)?.let { driverImage?.setImageBitmap(it) }
    }

    companion object {
        const val FRAGMENT_TAG = "RateBookingDialogFragment"
        private const val ARG_BOOKING_ID = "bookingId"

        fun newInstance(bookingId: Int) = RateBookingDialogFragment().apply { arguments = bundleOf(ARG_BOOKING_ID to bookingId) }
    }
}
