/*
 * Shows the data-usage page, styling its title, close button and description from
 * DataUsageViewModel and hiding the consent block when the view model says so. The view model
 * belongs to this fragment and is registered as a lifecycle observer before the observers are
 * attached. Each companion handler applies one value to the binding. Both the close button and the
 * back key are handed to the view model.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.DataUsageBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.viewmodels.registration.DataUsageViewModel

/**
 * How the app uses the user's data: the policy text with its privacy and terms links, and the
 * card-data consent when a card provider is set.
 */
class DataUsageFragment : BaseBindingFragment<DataUsageBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * Unlike the other registration screens, obtained with the androidx viewModels() delegate, so
     * the instance is scoped to this fragment.
     */
    private val viewModel: DataUsageViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataUsageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // Needed for the link spans in the description to react to taps; without it the privacy
        // and terms links would be plain text.
        binding.description.movementMethod = LinkMovementMethod.getInstance()
        binding.close.setOnClickListener { viewModel.onCloseClicked() }

        with(viewModel) {
            topPaddingLiveData.observe(DataUsageCallbacks(this@DataUsageFragment, 0))
            primaryColourLiveData.observe(DataUsageCallbacks(this@DataUsageFragment, 1))
            primaryColourStateListLiveData.observe(DataUsageCallbacks(this@DataUsageFragment, 2))
            primaryContrastColourLiveData.observe(DataUsageCallbacks(this@DataUsageFragment, 3))
            bottomDescriptionTextLiveData.observe(DataUsageCallbacks(this@DataUsageFragment, 4))
            consentVisibilityLiveData.observe(DataUsageCallbacks(this@DataUsageFragment, 5))
        }
    }

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        const val FRAGMENT_TAG = "DataUsageFragment"

        /**
         * Replaces all four paddings, so left, right and bottom become zero instead of keeping the
         * layout's values.
         */
        @JvmStatic
        fun onIntegerChanged(fragment: DataUsageFragment, topPadding: Int): Any =
            fragment.binding.root.setPadding(0, topPadding, 0, 0)

        @JvmStatic
        fun onSecondIntegerChanged(fragment: DataUsageFragment, colour: Int): Any =
            fragment.binding.title.setTextColor(colour)

        @JvmStatic
        fun onColorStateListChanged(fragment: DataUsageFragment, colours: ColorStateList): Any = with(fragment.binding) {
            // Only the close button's background tint follows the state list; its text colour
            // comes from onThirdIntegerChanged.
            close.backgroundTintList = colours
        }

        @JvmStatic
        fun onThirdIntegerChanged(fragment: DataUsageFragment, colour: Int): Any =
            fragment.binding.close.setTextColor(colour)

        @JvmStatic
        fun onSpannableStringChanged(fragment: DataUsageFragment, text: SpannableString): Any = with(fragment.binding) {
            description.text = text
        }

        @JvmStatic
        fun onBooleanChanged(fragment: DataUsageFragment, isVisible: Boolean): Any = with(fragment.binding) {
            // GONE rather than INVISIBLE, so the hidden consent block takes no space in the
            // layout.
            consent.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
}
