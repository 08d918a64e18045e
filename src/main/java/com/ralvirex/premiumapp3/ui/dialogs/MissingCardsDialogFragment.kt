/*
 * Keeps the gateway change it was created for in its arguments and gives both buttons the same
 * MissingCardsFunction1, passing ADD_CARD or LATER. Every close runs through onDismiss, which
 * builds a second MissingCardsFunction1 with Unit. onUnitEvent records the gateway change in
 * PreferencesController. onIntegerChanged dismisses first and then, for ADD_CARD only, opens the
 * add-card screen for the configured provider.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.ralvirex.premiumapp3.databinding.MissingCardsDialogBinding
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Shown when the wallet warns that the card gateway changed and the saved cards are gone (job P5):
 * add a card now, or later. Once dismissed it is not shown again for the same gateway change.
 */
class MissingCardsDialogFragment : DialogFragment(), KoinComponent {

    private val presentationController: PresentationController by inject()
    private val settingsController: SettingsController by inject()

    private var _binding: MissingCardsDialogBinding? = null
    /**
     * Throws if used outside the span from onCreateView to onDestroyView, while _binding is set.
     */
    private val binding get() = _binding!!

    private val onButtonClicked = MissingCardsFunction1(this, 0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MissingCardsDialogBinding.inflate(inflater, container, false)
        binding.missingCardsAdd.setOnClickListener { onButtonClicked.invoke(ADD_CARD) }
        binding.missingCardsLater.setOnClickListener { onButtonClicked.invoke(LATER) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, whether after a button or after a cancel by back or an outside
        // tap.
        MissingCardsFunction1(this, 1).invoke(Unit)
        super.onDismiss(dialog)
    }

    companion object {
        const val FRAGMENT_TAG = "MissingCardsDialogFragment"
        private const val PROVIDER_CHANGE = "PROVIDER_CHANGE"
        private const val ADD_CARD = 0
        private const val LATER = 1

        /**
         * providerChange may be null and is stored unchanged; onUnitEvent later writes that same
         * value, null included.
         */
        fun newInstance(providerChange: String?) = MissingCardsDialogFragment().apply {
            arguments = bundleOf(PROVIDER_CHANGE to providerChange)
        }

        @JvmStatic
        fun onIntegerChanged(fragment: MissingCardsDialogFragment, button: Int): Any = run {
            fragment.dismissAllowingStateLoss()
            // Any other value, LATER included, only dismisses.
            if (button == ADD_CARD) {
                // With provider STRIPE, StripeAddCardSideMenu opens; with any other provider,
                // AddCardSideMenu opens.
                val stripe = fragment.settingsController.creditCardProvider == SettingsController.CreditCardProvider.STRIPE
                fragment.presentationController.showAddCard(
                    if (stripe) PresentationController.UseCase.StripeAddCardSideMenu else PresentationController.UseCase.AddCardSideMenu)
            }
        }

        /** Dismissed: this gateway change has been told. */
        @JvmStatic
        fun onUnitEvent(fragment: MissingCardsDialogFragment, event: Unit): Any =
            PreferencesController.setLastPaymentProviderChange(fragment.arguments?.getString(PROVIDER_CHANGE))
    }
}
