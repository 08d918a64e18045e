/*
 * Runs the myPOS card-store flow as an activity for result. The view model emits an Intent, the
 * fragment launches it through cardLauncher, and the ActivityResult goes back to the view model's
 * checkMyPosResponse. A second stream only forwards the hide-toast flag to the base fragment.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.AddMyPosCardBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddMyPosCardViewModel

/**
 * Adds a card through myPOS's card-store activity (job P2, myPOS gateway); its result goes to
 * MyPosController.
 */
class AddMyPosCardFragment : BaseBindingFragment<AddMyPosCardBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: AddMyPosCardViewModel by viewModels()

    /**
     * registerForActivityResult runs as a property initializer, during construction. The Activity
     * Result API needs registration before the fragment is started.
     */
    private val cardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleCardResult(this, it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddMyPosCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        // Each Intent the view model emits is launched straight away.
        viewModel.getIntentLiveData().observe(AddMyPosCardCallbacks(this, 0))
        viewModel.getHideToastLiveData().observe(AddMyPosCardCallbacks(this, 1))
    }

    companion object {
        const val FRAGMENT_TAG = "AddMyPosCardFragment"

        @JvmStatic
        fun handleCardResult(fragment: AddMyPosCardFragment, result: ActivityResult): Any = fragment.viewModel.checkMyPosResponse(result)

        @JvmStatic
        fun onIntentReceived(fragment: AddMyPosCardFragment, intent: Intent): Any = fragment.cardLauncher.launch(intent)

        @JvmStatic
        fun onBooleanChanged(fragment: AddMyPosCardFragment, shouldHideToast: Boolean): Any = run {
            fragment.shouldHideToast = shouldHideToast
        }
    }
}
