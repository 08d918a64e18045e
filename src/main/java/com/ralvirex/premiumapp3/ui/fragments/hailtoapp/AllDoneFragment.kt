/*
 * Last screen of the hail-to-app flow, telling the user the fare will be paid with the app at the
 * end of the journey. The view model observes the view lifecycle and supplies the Done button's
 * colour and whether the card-or-account line is shown. Done and Close both call back into it. The
 * progress indicator depends on the same card-or-account value: every emission, whether true or
 * false, is mapped to false before reaching its callback.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.map
import com.ralvirex.premiumapp3.databinding.AllDoneBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.AllDoneViewModel

/**
 * Hail to app, done: the fare is paid with the app at the end of the journey.
 */
class AllDoneFragment : BaseBindingFragment<AllDoneBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: AllDoneViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AllDoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        binding.allDoneDone.setOnClickListener { viewModel.onDoneClicked() }
        // Close and the back key both call onClosedClicked with the current isVisible value.
        binding.allDoneClose.setOnClickListener { viewModel.onClosedClicked(isVisible) }
        with(viewModel) {
            primaryColourLiveData.observe(AllDoneFunctionRouter(this@AllDoneFragment, 0))
            showCardOrAccountText.observe { binding.allDoneCardOrAccount.visibility = if (it) View.VISIBLE else View.GONE }
            // Loading lasts until the booking's payment is known.
            showCardOrAccountText.map { false }.observe(AllDoneFunctionRouter(this@AllDoneFragment, 1))
        }
    }

    override fun onBackKeyPressed() = viewModel.onClosedClicked(isVisible)

    companion object {
        const val FRAGMENT_TAG = "AllDoneFragment"

        @JvmStatic fun updateColour(f: AllDoneFragment, colour: Int): Any {
            // The colour becomes a single-colour state list, so the Done button has the same tint
            // in every state.
            f.binding.allDoneDone.backgroundTintList = ColorStateList.valueOf(colour)
            return Unit
        }

        @JvmStatic fun updateLoading(f: AllDoneFragment, loading: Boolean): Any {
            f.binding.allDoneProgress.visibility = if (loading) View.VISIBLE else View.GONE
            return Unit
        }
    }
}
