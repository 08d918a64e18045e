/*
 * A two-button dialog where each button gets a PayAtEndClickListener built from this fragment and
 * its own index. onFirstViewClicked only closes the dialog. onSecondViewClicked first records in
 * PreferencesController that the notice was dismissed, then closes.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ralvirex.premiumapp3.databinding.PayAtEndDialogBinding
import com.ralvirex.premiumapp3.services.PreferencesController

/**
 * Tells the passenger, once, that this booking is paid in the app at the end of the journey.
 */
class PayAtEndDialogFragment : DialogFragment() {

    private var binding: PayAtEndDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PayAtEndDialogBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.payAtEndDialogOk.setOnClickListener(PayAtEndClickListener(this, 0))
        binding.payAtEndDialogDontShow.setOnClickListener(PayAtEndClickListener(this, 1))
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val FRAGMENT_TAG = "PayAtEndDialogFragment"

        @JvmStatic
        fun onFirstViewClicked(fragment: PayAtEndDialogFragment, view: View) = fragment.dismissAllowingStateLoss()

        @JvmStatic
        fun onSecondViewClicked(fragment: PayAtEndDialogFragment, view: View) {
            // The flag is written before dismissing. The plain OK path writes nothing, so it
            // leaves any earlier flag as it was.
            PreferencesController.setPayAtEndDismissedOnce(true)
            fragment.dismissAllowingStateLoss()
        }
    }
}
