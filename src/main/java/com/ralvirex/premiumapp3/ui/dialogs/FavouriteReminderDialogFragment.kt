/*
 * Shows the address from the fragment arguments, with three buttons; each button gets a
 * FavouriteReminderClickListener built from this fragment and its own index. onFirstViewClicked
 * creates the favourite through the controller held in Bootstrap's ADD_FAVOURITE_SCOPE, then opens
 * the confirm screen and closes the dialog. onSecondViewClicked and onThirdViewClicked only close
 * it.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.ralvirex.premiumapp3.databinding.FavouriteReminderDialogBinding
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Offers to save an address the user travelled to as a favourite (from the notification).
 */
class FavouriteReminderDialogFragment : DialogFragment(), KoinComponent {

    private val presentationController: PresentationController by inject()

    private var binding: FavouriteReminderDialogBinding? = null

    /**
     * The data is read again from the arguments on each access. A missing argument, or one of
     * another type, gives null: the address text is then left empty and adding just closes the
     * dialog.
     */
    @Suppress("DEPRECATION")
    private val data: FirebaseMsgController.FavouriteReminderData?
        get() = arguments?.getSerializable(PresentationController.FAVOURITE_REMINDER) as? FirebaseMsgController.FavouriteReminderData

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FavouriteReminderDialogBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.favouriteReminderAddress.text = data?.displayAddress
        binding.favouriteReminderAdd.setOnClickListener(FavouriteReminderClickListener(this, 0))
        binding.favouriteReminderNotNow.setOnClickListener(FavouriteReminderClickListener(this, 1))
        binding.favouriteReminderClose.setOnClickListener(FavouriteReminderClickListener(this, 2))
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        /** Add: the address goes to the confirm-favourite screen. */
        @JvmStatic
        fun onFirstViewClicked(fragment: FavouriteReminderDialogFragment, view: View) {
            val data = fragment.data ?: return fragment.dismissAllowingStateLoss()
            val controller: AddFavouriteController = Bootstrap.get(Bootstrap.ADD_FAVOURITE_SCOPE)
            // The work runs in the fragment's lifecycleScope. If the fragment is destroyed while
            // createFavourite is suspended, the coroutine is cancelled, so the confirm screen is
            // not shown and the dismiss is not reached.
            fragment.lifecycleScope.launch {
                controller.createFavourite(data.displayAddress, -1, data.latitude, data.longitude, 0, true)
                fragment.presentationController.showConfirmFavourite()
                fragment.dismissAllowingStateLoss()
            }
        }

        @JvmStatic
        fun onSecondViewClicked(fragment: FavouriteReminderDialogFragment, view: View) = fragment.dismissAllowingStateLoss()

        @JvmStatic
        fun onThirdViewClicked(fragment: FavouriteReminderDialogFragment, view: View) = fragment.dismissAllowingStateLoss()
    }
}
