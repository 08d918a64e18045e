/*
 * Asks for the registration of the taxi the user is in and has the view model validate it. Text
 * edits reach onVehicleTextChanged through a numbered router. The Validate button, the Back button
 * and the back key call the view model. Four observed values set the button colour, the button's
 * loading state and the error text, and mark a successful validation. On success, this fragment
 * only hides the inline error.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ValidateVehicleBinding
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.dialogs.ValidateVehicleErrorDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.ValidateVehicleViewModel

/**
 * Hail to app: the registration of the taxi the user is in, checked before its offer is shown.
 */
class ValidateVehicleFragment : BaseBindingFragment<ValidateVehicleBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: ValidateVehicleViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ValidateVehicleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        binding.validateVehicleButton.setText(getString(R.string.validate_vehicle_confirm))
        binding.validateVehicleButton.setOnClickListener { viewModel.onValidateClicked() }
        binding.validateVehicleBack.setOnClickListener { viewModel.onBackClicked() }
        val textChanged = ValidateVehicleFunctionRouter(this, 0)
        // A null Editable is replaced with an empty string, so the router always receives a
        // CharSequence.
        binding.validateVehicleInput.doAfterTextChanged { textChanged.invoke(it ?: "") }
        with(viewModel) {
            primaryColourLiveData.observe(ValidateVehicleFunctionRouter(this@ValidateVehicleFragment, 1))
            vehicleValidatedLiveData.observe(ValidateVehicleFunctionRouter(this@ValidateVehicleFragment, 2))
            errorTextLiveData.observe(ValidateVehicleFunctionRouter(this@ValidateVehicleFragment, 3))
            buttonStateLiveData.observe(ValidateVehicleFunctionRouter(this@ValidateVehicleFragment, 4))
        }
    }

    override fun onBackKeyPressed() = viewModel.onBackClicked()

    companion object {
        const val FRAGMENT_TAG = "ValidateVehicleFragment"

        // The text goes to the view model exactly as typed; nothing is trimmed or changed here.
        @JvmStatic fun onVehicleTextChanged(f: ValidateVehicleFragment, text: CharSequence): Any {
            f.viewModel.onVehicleTextChanged(text)
            return Unit
        }

        @JvmStatic fun updateColour(f: ValidateVehicleFragment, colour: Int): Any {
            f.binding.validateVehicleButton.setCardBackgroundColor(ColorStateList.valueOf(colour))
            return Unit
        }

        // Success only clears the inline error; nothing here moves to the next screen.
        @JvmStatic fun onVehicleValidated(f: ValidateVehicleFragment, unit: Unit): Any {
            f.binding.validateVehicleError.visibility = View.GONE
            return Unit
        }

        /** A non-empty error shows under the field and in the vehicle-not-found dialog. */
        @JvmStatic fun updateErrorText(f: ValidateVehicleFragment, error: String): Any {
            // An empty string is the clear signal: the error text is blanked, set to GONE, and no
            // dialog opens. A non-empty error adds a new dialog through childFragmentManager, so
            // the dialog belongs to this fragment.
            f.binding.validateVehicleError.text = error
            f.binding.validateVehicleError.visibility = if (error.isEmpty()) View.GONE else View.VISIBLE
            if (error.isNotEmpty()) ValidateVehicleErrorDialogFragment().show(f.childFragmentManager, ValidateVehicleErrorDialogFragment.FRAGMENT_TAG)
            return Unit
        }

        @JvmStatic fun updateButtonState(f: ValidateVehicleFragment, state: LoadingButton.State): Any {
            // The LoadingButton state is passed through unchanged.
            f.binding.validateVehicleButton.setState(state)
            return Unit
        }
    }
}
