/*
 * Shows PayPal's approval page in a web view that reports back to the view model, which is the web
 * view's listener. Five streams drive the screen: the web view's visibility, the URLs to authorize
 * with, the top padding, keyboard hiding and the hide-toast flag. The listener is set when the
 * view is inflated and cleared before the view is destroyed.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.AddPayPalAccountBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddPayPalAccountViewModel

/**
 * Adds a PayPal account (job P3): PayPal's approval page opens in a web view, whose return and
 * cancel pages the view model hears through PayPalWebView.Listener.
 */
class AddPayPalAccountFragment : BaseBindingFragment<AddPayPalAccountBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: AddPayPalAccountViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddPayPalAccountBinding.inflate(inflater, container, false)
        // The view model itself implements the web view's listener, so it hears the return and
        // cancel pages directly.
        binding.payPalWebView.listener = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        with(viewModel) {
            getWebViewVisibleLiveData().observe(AddPayPalAccountCallbacks(this@AddPayPalAccountFragment, 0))
            getAuthorizeLiveData().observe(AddPayPalAccountCallbacks(this@AddPayPalAccountFragment, 1))
            topPaddingLiveData.observe(AddPayPalAccountCallbacks(this@AddPayPalAccountFragment, 2))
            hideKeyboardLiveData.observe(AddPayPalAccountCallbacks(this@AddPayPalAccountFragment, 3))
            getHideToastLiveData().observe(AddPayPalAccountCallbacks(this@AddPayPalAccountFragment, 4))
        }
    }

    override fun onDestroyView() {
        // The listener is cleared before super.onDestroyView, while binding can still be read.
        binding.payPalWebView.listener = null
        super.onDestroyView()
    }

    override fun onBackKeyPressed() {
        // The fragment's own visibility is passed along, so the view model can tell a back press
        // on a shown screen from one on a hidden screen.
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        const val FRAGMENT_TAG = "AddPayPalAccountFragment"

        @JvmStatic
        fun onBooleanChanged(fragment: AddPayPalAccountFragment, isVisible: Boolean): Any = run {
            // INVISIBLE rather than GONE keeps the web view laid out at full size while it is
            // hidden.
            fragment.binding.payPalWebView.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        }

        @JvmStatic
        fun onUrlsChanged(fragment: AddPayPalAccountFragment, urls: AddPayPalAccountViewModel.Urls): Any =
            fragment.binding.payPalWebView.authorize(urls.url, urls.returnUrl, urls.cancelUrl)

        @JvmStatic
        fun onIntegerChanged(fragment: AddPayPalAccountFragment, topPadding: Int): Any = with(fragment.binding.root) {
            setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onEventReceived(fragment: AddPayPalAccountFragment, event: Unit): Any = fragment.binding.hideKeyboard()

        @JvmStatic
        fun onSecondBooleanChanged(fragment: AddPayPalAccountFragment, shouldHideToast: Boolean): Any = run {
            fragment.shouldHideToast = shouldHideToast
        }
    }
}
