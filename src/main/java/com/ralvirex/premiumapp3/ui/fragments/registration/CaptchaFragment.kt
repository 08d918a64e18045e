/*
 * Shows a captcha screen whose top padding and try-again state come from CaptchaViewModel.
 * onViewCreated wires the button and two observers, then registers the view model as an observer
 * of the view's lifecycle. onStart starts the captcha with the activity at most once per fragment
 * instance. The companion handlers take the fragment as a parameter and write straight into its
 * binding.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.databinding.CaptchaBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.viewmodels.registration.CaptchaViewModel

/**
 * Runs the captcha as soon as the screen is shown; a failure offers a try-again button.
 */
class CaptchaFragment : BaseBindingFragment<CaptchaBinding>() {

    override val fragmentTag = "CaptchaFragment"

    private val viewModel: CaptchaViewModel by getViewModel()

    /**
     * Kept in the instance and not in the saved state, so coming back to the screen does not start
     * a second captcha, while a newly created fragment starts again.
     */
    private var captchaStarted = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CaptchaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.captchaTryAgain.setOnClickListener { viewModel.onTryAgainClicked() }
        viewModel.topPaddingLiveData.observe(CaptchaCallbacks(this, 0))
        viewModel.buttonVisibilityLiveData.observe(CaptchaCallbacks(this, 1))
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
    }

    /**
     * The captcha starts once the view model has built its configuration (its onCreate).
     */
    override fun onStart() {
        super.onStart()
        if (!captchaStarted) {
            captchaStarted = true
            viewModel.onActivityAttached(requireActivity())
        }
    }

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        @JvmStatic
        fun onIntegerChanged(fragment: CaptchaFragment, top: Int): Any = with(fragment.binding.root) {
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onBooleanChanged(fragment: CaptchaFragment, visible: Boolean): Any {
            // The button and the progress indicator take turns: true shows try-again and hides the
            // spinner, and false does the reverse.
            fragment.binding.captchaTryAgain.isVisible = visible
            fragment.binding.captchaProgress.isVisible = !visible
            return Unit
        }
    }
}
