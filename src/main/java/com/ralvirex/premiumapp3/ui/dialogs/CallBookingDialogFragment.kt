/*
 * Builds a small dialog. Its buttons pass taps to CallBookingDialogViewModel, and each call button
 * is shown only when the view model holds the matching number. The view model is attached to the
 * view lifecycle as an observer, and two LiveData streams carry the side effects: one delivers a
 * dial Intent to start, and the other closes the dialog.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.CallBookingDialogBinding
import com.ralvirex.premiumapp3.viewmodels.dialogs.CallBookingDialogViewModel

/**
 * Call the driver of a booking, or the taxi company (CallBookingDialogViewModel).
 */
class CallBookingDialogFragment : DialogFragment() {

    private val viewModel: CallBookingDialogViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CallBookingDialogBinding.inflate(inflater, container, false)
        // A missing number hides its button completely (GONE), so with neither number only the
        // cancel button remains.
        binding.callBookingDriver.visibility = if (viewModel.driverNumber != null) View.VISIBLE else View.GONE
        binding.callBookingVendor.visibility = if (viewModel.vendorNumber != null) View.VISIBLE else View.GONE
        // Without a vendor name, the button keeps the label it has in the layout.
        viewModel.vendorName?.let { binding.callBookingVendor.text = getString(com.ralvirex.premiumapp3.R.string.call_booking_vendor_name, it) }
        binding.callBookingDriver.setOnClickListener { viewModel.onCallDriverClicked() }
        binding.callBookingVendor.setOnClickListener { viewModel.onCallVendorClicked() }
        binding.callBookingCancel.setOnClickListener { viewModel.onCancelClicked() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // Starting the activity is wrapped in runCatching, so a failure such as no app able to
        // handle the Intent is dropped and the dialog stays open.
        viewModel.dialLiveData.observe(viewLifecycleOwner) { intent ->
            runCatching { startActivity(intent) }
        }
        viewModel.closeLiveData.observe(viewLifecycleOwner) { dismissAllowingStateLoss() }
    }

    companion object {
        const val FRAGMENT_TAG = "CallBookingDialogFragment"
    }
}
