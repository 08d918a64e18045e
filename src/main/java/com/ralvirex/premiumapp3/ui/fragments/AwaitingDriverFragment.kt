/*
 * Binds the waiting-for-driver screen to its view model and to that view model's controller. The
 * controller feeds the message, images, cancel visibility, vehicle name and booking details; the
 * view model feeds the addresses, the driver-offered flag and the pulse's point and zoom. The
 * found-driver event is answered inline by telling the view model it was shown. The bookingId
 * property reports the view model's booking to callers that use the BookingIdFragment interface.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.AwaitingDriverBinding
import com.ralvirex.premiumapp3.services.BookingIdFragment
import com.ralvirex.premiumapp3.services.BookingUI
import com.ralvirex.premiumapp3.viewmodels.AwaitingDriverViewModel

/**
 * A booking waiting for a driver: searching messages and a pulse on the pickup, the driver once
 * one is offered, and cancel.
 */
class AwaitingDriverFragment : BaseBindingFragment<AwaitingDriverBinding>(), BookingIdFragment {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: AwaitingDriverViewModel by viewModels()

    /**
     * Read through to the view model on each access.
     */
    override val bookingId: Int
        get() = viewModel.bookingId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model follows the fragment's lifecycle, so it keeps running while the view is
        // re-created.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AwaitingDriverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cancelButton.setOnClickListener { viewModel.onCancelClicked() }
        // Indices 0 to 3, 8 and 9 go to the controller's streams; 4 to 7 are used for the view
        // model's below.
        with(viewModel.controller) {
            updateMessage.observe(AwaitingDriverCallback(this@AwaitingDriverFragment, 0))
            updateVehicleBitmap.observe(AwaitingDriverCallback(this@AwaitingDriverFragment, 1))
            updateDriverBitmap.observe(AwaitingDriverCallback(this@AwaitingDriverFragment, 2))
            showCancel.observe(AwaitingDriverCallback(this@AwaitingDriverFragment, 3))
            updateVehicleName.observe(AwaitingDriverCallback(this@AwaitingDriverFragment, 8))
            updateBooking.observe(AwaitingDriverCallback(this@AwaitingDriverFragment, 9))
            showFoundDriver.observe { viewModel.onFoundDriverShown() }
        }
        with(viewModel) {
            addressesLiveData.observe(AwaitingDriverCallback(this@AwaitingDriverFragment, 4))
            isDriverOfferedLiveData.observe(AwaitingDriverCallback(this@AwaitingDriverFragment, 5))
            pulsePointLiveData.observe(AwaitingDriverCallback(this@AwaitingDriverFragment, 6))
            zoomLiveData.observe(AwaitingDriverCallback(this@AwaitingDriverFragment, 7))
        }
    }

    override fun onBackKeyPressed() {
        viewModel.onBackClicked()
    }

    /**
     * Returns Unit so handlers with an Any return type can pass its result straight back.
     */
    private fun show(view: View, isVisible: Boolean): Any {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
        return Unit
    }

    companion object {
        const val FRAGMENT_TAG = "AwaitingDriverFragment"

        @JvmStatic fun setMessage(fragment: AwaitingDriverFragment, message: String?): Any {
            fragment.binding.message.text = message
            return Unit
        }

        @JvmStatic fun setVehicleImage(fragment: AwaitingDriverFragment, bitmap: Bitmap?): Any {
            fragment.binding.vehicleImage.setImageBitmap(bitmap)
            return Unit
        }

        @JvmStatic fun setDriverImage(fragment: AwaitingDriverFragment, bitmap: Bitmap?): Any {
            fragment.binding.driverImage.setImageBitmap(bitmap)
            return Unit
        }

        @JvmStatic fun showCancelButton(fragment: AwaitingDriverFragment, isVisible: Boolean): Any = fragment.show(fragment.binding.cancelButton, isVisible)

        @JvmStatic fun setAddresses(fragment: AwaitingDriverFragment, addresses: List<*>): Any {
            // Each address goes on its own line, using the element's toString. An empty list
            // leaves the text empty.
            fragment.binding.addresses.text = addresses.joinToString("\n")
            return Unit
        }

        /**
         * Once a driver is offered the pulse gives way to the driver's card.
         */
        @JvmStatic fun onDriverOfferedChanged(fragment: AwaitingDriverFragment, isDriverOffered: Boolean): Any {
            // On an offer the pulse is removed and then hidden; when the flag turns false again it
            // is only shown, with no restart here.
            if (isDriverOffered) fragment.binding.pulse.remove()
            return fragment.show(fragment.binding.pulse, !isDriverOffered)
        }

        /**
         * The point may be null, and it is passed on to the pulse view as it is.
         */
        @JvmStatic fun setPulsePoint(fragment: AwaitingDriverFragment, point: Point?): Any = fragment.binding.pulse.setPoint(point)

        @JvmStatic fun setPulseZoom(fragment: AwaitingDriverFragment, zoom: Float): Any {
            fragment.binding.pulse.zoom = zoom
            return Unit
        }

        @JvmStatic fun setVehicleName(fragment: AwaitingDriverFragment, vehicleName: String?): Any {
            fragment.binding.vehicleName.text = vehicleName
            return Unit
        }

        @JvmStatic fun onBookingUpdated(fragment: AwaitingDriverFragment, booking: BookingUI): Any = with(fragment.binding) {
            // The driver card appears only when a driver is offered and the booking also asks for
            // the card.
            fragment.show(driverCard, booking.isDriverOffered && booking.showDriverOfferedCard)
            driverName.text = booking.driverName
            badgeId.text = booking.badgeId
            rating.text = booking.rating
            vehicleDetails.text = booking.vehicleDetails
        }
    }
}
