/*
 * Lets the user pick a profile picture at the end of sign-up, then continue with it or skip. Three
 * buttons reach the view model through ProfileImageClickListener with indexes 0 to 2. The top
 * padding, the image background colour and the chosen bitmap come back through
 * ProfileImageCallbacks into the companion's handlers. The view model observes the view lifecycle,
 * and it is added only after its three observers.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.ProfileImageBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.viewmodels.registration.ProfileImageViewModel

/**
 * Offers a profile picture at the end of sign-up.
 */
class ProfileImageFragment : BaseBindingFragment<ProfileImageBinding>() {

    override val fragmentTag = "ProfileImageFragment"

    private val viewModel: ProfileImageViewModel by getViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ProfileImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The index, 0 to 2, is what tells the choose, continue and skip buttons apart.
        binding.profileImageChoose.setOnClickListener(ProfileImageClickListener(this, 0))
        binding.profileImageContinue.setOnClickListener(ProfileImageClickListener(this, 1))
        binding.profileImageSkip.setOnClickListener(ProfileImageClickListener(this, 2))
        viewModel.topPaddingLiveData.observe(ProfileImageCallbacks(this, 0))
        viewModel.primaryColourLiveData.observe(ProfileImageCallbacks(this, 1))
        viewModel.profileBitmapLiveData.observe(ProfileImageCallbacks(this, 2))
        // Added last, so any lifecycle events replayed to the view model for the already-created
        // view find every observer registered.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
    }

    override fun onBackKeyPressed() {
        // Back does exactly what the skip button does; this page has no separate back path.
        viewModel.onSkipClicked()
    }

    companion object {
        @JvmStatic
        fun onIntegerChanged(fragment: ProfileImageFragment, top: Int): Any = with(fragment.binding.root) {
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onSecondIntegerChanged(fragment: ProfileImageFragment, colour: Int): Any =
            fragment.binding.profileImage.setBackgroundColor(colour)

        @JvmStatic
        fun onBitmapChanged(fragment: ProfileImageFragment, bitmap: Bitmap): Any = fragment.binding.profileImage.setImageBitmap(bitmap)

        @JvmStatic
        fun onFirstViewClicked(fragment: ProfileImageFragment, view: View) = fragment.viewModel.onChooseImageClicked()

        @JvmStatic
        fun onSecondViewClicked(fragment: ProfileImageFragment, view: View) = fragment.viewModel.onContinueClicked()

        @JvmStatic
        fun onThirdViewClicked(fragment: ProfileImageFragment, view: View) = fragment.viewModel.onSkipClicked()
    }
}
