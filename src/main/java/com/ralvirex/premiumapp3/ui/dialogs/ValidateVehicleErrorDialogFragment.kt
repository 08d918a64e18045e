/*
 * Shows a full-screen error dialog and hands its two taps to a view model, which decides when to
 * hide it. The view model watches the view's lifecycle and reports the hide through a live data
 * that the dialog observes. The dialog does not dismiss itself on a tap; it waits for that hide
 * event.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.ValidateVehicleErrorDialogBinding
import com.ralvirex.premiumapp3.viewmodels.dialogs.ValidateVehicleErrorDialogViewModel

/**
 * Hail to app: the vehicle number was not found. A tap on the background or on Done hides it.
 */
class ValidateVehicleErrorDialogFragment : DialogFragment() {

    /**
     * Scoped to this dialog, so the view model outlives view re-creation but not the dialog
     * itself.
     */
    private val viewModel: ValidateVehicleErrorDialogViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog frame is dropped and the theme is translucent, so the layout's own background
        // view fills the screen and can take the outside tap.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ValidateVehicleErrorDialogBinding.inflate(inflater, container, false)
        binding.validateVehicleErrorBackground.setOnClickListener { viewModel.onBackgroundClicked() }
        binding.validateVehicleErrorConfirm.setOnClickListener { viewModel.onConfirmClicked() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so the view model stops receiving events once the view is
        // destroyed.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // dismissAllowingStateLoss still dismisses if the hide arrives after the state was saved,
        // where a plain dismiss would throw.
        viewModel.onHideLiveData.observe(viewLifecycleOwner) { dismissAllowingStateLoss() }
    }

    companion object {
        const val FRAGMENT_TAG = "ValidateVehicleErrorDialogFragment"
    }
}
