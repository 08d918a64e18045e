/*
 * Binds the about screen's views to its view model. Nine buttons get click listeners, and eleven
 * live data streams get observers, each built with a fixed index. The companion holds the static
 * handlers that forward clicks to the view model and apply title, padding, visibility and colour
 * updates to the binding. Every handler reads the binding, so it must only run while the view
 * exists; the observers are tied to the view lifecycle for that reason.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.AboutBinding
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.viewmodels.AboutViewModel

/**
 * About the company: its name and address, its links (social, website, phone, e-mail), the
 * privacy policy and terms, the cities served, and the open-source credits.
 */
class AboutFragment : BaseBindingFragment<AboutBinding>() {

    /**
     * Used as the tag and back stack name the screen is shown under.
     */
    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: AboutViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding has to be stored before it is read, because the non-null getter throws while
        // it is still null.
        _binding = AboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model follows the view's lifecycle, not the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        with(binding) {
            // Each listener gets its button's position here, from twitter at 0 to credits at 8.
            // Reordering the list changes the index each button receives.
            listOf(twitter, facebook, website, phone, email, igo, privacy, terms, credits).forEachIndexed { index, button ->
                button.setOnClickListener(AboutFragmentClickListener(this@AboutFragment, index))
            }
        }

        with(viewModel) {
            // Indices run from 0 to 10 in the order registered. The base class's observe overload
            // binds each one to the view lifecycle.
            appTitleTextLiveData.observe(AboutFragmentFunction1(this@AboutFragment, 0))
            topPaddingLiveData.observe(AboutFragmentFunction1(this@AboutFragment, 1))
            addressTextLiveData.observe(AboutFragmentFunction1(this@AboutFragment, 2))
            twitterVisibilityLiveData.observe(AboutFragmentFunction1(this@AboutFragment, 3))
            faceBookVisibilityLiveData.observe(AboutFragmentFunction1(this@AboutFragment, 4))
            websiteVisibilityLiveData.observe(AboutFragmentFunction1(this@AboutFragment, 5))
            phoneVisibilityLiveData.observe(AboutFragmentFunction1(this@AboutFragment, 6))
            emailVisibilityLiveData.observe(AboutFragmentFunction1(this@AboutFragment, 7))
            iGoVisibilityLiveData.observe(AboutFragmentFunction1(this@AboutFragment, 8))
            primaryColourStateListLiveData.observe(AboutFragmentFunction1(this@AboutFragment, 9))
            primaryContrastColourLiveData.observe(AboutFragmentFunction1(this@AboutFragment, 10))
        }
    }

    /**
     * Does nothing while the screen is hidden. Otherwise it logs the back action before popping,
     * so the log comes first.
     */
    override fun onBackKeyPressed() {
        if (isVisible) {
            viewModel.logAction(AnalyticsController.ACTION.BACK)
            presentationController.popBackStack()
        }
    }

    /**
     * Rebuilt from the current binding on each read, so it is only valid between view creation and
     * view destruction.
     */
    private val buttons: List<TextView>
        get() = with(binding) { listOf(twitter, facebook, website, phone, email, igo, privacy, terms, credits) }

    companion object {
        const val FRAGMENT_TAG = "AboutFragment"

        /**
         * GONE rather than INVISIBLE, so a hidden link leaves no gap in the layout.
         */
        private fun show(view: View, isVisible: Boolean) {
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        @JvmStatic fun onFirstViewClicked(fragment: AboutFragment, view: View) = fragment.viewModel.onTwitterClicked()
        @JvmStatic fun onSecondViewClicked(fragment: AboutFragment, view: View) = fragment.viewModel.onFacebookClicked()
        @JvmStatic fun onThirdViewClicked(fragment: AboutFragment, view: View) = fragment.viewModel.onWebsiteClicked()
        @JvmStatic fun onFourthViewClicked(fragment: AboutFragment, view: View) = fragment.viewModel.onPhoneClicked()
        @JvmStatic fun onFifthViewClicked(fragment: AboutFragment, view: View) = fragment.viewModel.onEmailClicked()
        @JvmStatic fun onSixthViewClicked(fragment: AboutFragment, view: View) = fragment.viewModel.onIgoClicked()
        @JvmStatic fun onSeventhViewClicked(fragment: AboutFragment, view: View) = fragment.viewModel.onPrivacyPolicyClicked()
        @JvmStatic fun onEighthViewClicked(fragment: AboutFragment, view: View) = fragment.viewModel.onTosClicked()
        @JvmStatic fun onNinthViewClicked(fragment: AboutFragment, view: View) = fragment.viewModel.onCreditsClicked()

        /**
         * Handlers return Any so they all fit one observer signature; these return Unit.
         */
        @JvmStatic fun onFirstTextChanged(fragment: AboutFragment, title: String?): Any = with(fragment.binding) { appTitle.text = title }
        /**
         * Sets only the top inset and zeroes the left, right and bottom padding of the root.
         */
        @JvmStatic fun onFirstIntegerChanged(fragment: AboutFragment, topPadding: Int): Any = fragment.binding.root.setPadding(0, topPadding, 0, 0)
        @JvmStatic fun onSecondTextChanged(fragment: AboutFragment, address: String?): Any = with(fragment.binding) { businessAddress.text = address }
        @JvmStatic fun onFirstBooleanChanged(fragment: AboutFragment, isVisible: Boolean): Any = show(fragment.binding.twitter, isVisible)
        @JvmStatic fun onSecondBooleanChanged(fragment: AboutFragment, isVisible: Boolean): Any = show(fragment.binding.facebook, isVisible)
        @JvmStatic fun onThirdBooleanChanged(fragment: AboutFragment, isVisible: Boolean): Any = show(fragment.binding.website, isVisible)
        @JvmStatic fun onFourthBooleanChanged(fragment: AboutFragment, isVisible: Boolean): Any = show(fragment.binding.phone, isVisible)
        @JvmStatic fun onFifthBooleanChanged(fragment: AboutFragment, isVisible: Boolean): Any = show(fragment.binding.email, isVisible)
        @JvmStatic fun onSixthBooleanChanged(fragment: AboutFragment, isVisible: Boolean): Any = show(fragment.binding.igo, isVisible)
        /**
         * Tints all nine buttons with the same colour list.
         */
        @JvmStatic fun onColorStateListChanged(fragment: AboutFragment, colours: ColorStateList): Any =
            fragment.buttons.forEach { it.backgroundTintList = colours }
        /**
         * The value is a packed colour int, applied as text colour to every button.
         */
        @JvmStatic fun onSecondIntegerChanged(fragment: AboutFragment, colour: Int): Any =
            fragment.buttons.forEach { it.setTextColor(colour) }
    }
}
