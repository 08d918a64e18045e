/*
 * Shows the user's profile and forwards taps on its rows to UserProfileViewModel, which also
 * observes the view's lifecycle. Eight views share UserProfileClickListener with indices 0 to 7,
 * and nine LiveData streams share UserProfileFunction with indices 0 to 8; in both cases the
 * indices follow the order of the companion's handlers. The streams set the content's top padding,
 * the photo or its blank placeholder, the texts, which rows are visible and the marketing switch.
 * Scrolling reports its vertical offset back to the view model, and the marketing switch passes on
 * only changes the user makes by pressing it.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.UserProfileBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserProfileViewModel

/**
 * The user's profile: photo, name, e-mail, phone and password, each opening its change flow,
 * the marketing choice, and deleting the account.
 */
class UserProfileFragment : BaseBindingFragment<UserProfileBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: UserProfileViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = UserProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with the view's lifecycle, so the view model follows this view rather than
        // the fragment instance.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        with(binding) {
            // Index 0 is the profile image and index 7 the delete-account row, in the same order
            // as onFirstViewClicked to onEighthViewClicked.
            listOf<View>(profileImage, profileImageBlank, profileName, profileEmail, profilePhone, profilePassword, profileForgotPassword, profileDeleteAccount)
                .forEachIndexed { index, v -> v.setOnClickListener(UserProfileClickListener(this@UserProfileFragment, index)) }
            profileMarketing.setOnCheckedChangeListener { button, isChecked -> onCheckedChanged(this@UserProfileFragment, button, isChecked) }
            // Only scrollY is forwarded; the other offsets are ignored.
            userProfileScroll.setOnScrollChangeListener { _: View, _: Int, scrollY: Int, _: Int, _: Int -> viewModel.onScroll(scrollY) }
        }
        with(viewModel) {
            val f = this@UserProfileFragment
            // Indices run padding, image, blank-image event, three strings and three Booleans, in
            // the order of the handlers from onIntegerChanged to onThirdBooleanChanged.
            topPaddingLiveData.observe(UserProfileFunction(f, 0))
            getProfileImageLiveData().observe(UserProfileFunction(f, 1))
            getShowBlankProfileImageLiveData().observe(UserProfileFunction(f, 2))
            getFullNameLiveData().observe(UserProfileFunction(f, 3))
            getEmailLiveData().observe(UserProfileFunction(f, 4))
            getPhoneNumberLiveData().observe(UserProfileFunction(f, 5))
            getCanDeleteAccountLiveData().observe(UserProfileFunction(f, 6))
            getHasPasswordLiveData().observe(UserProfileFunction(f, 7))
            getMarketingChecked().observe(UserProfileFunction(f, 8))
        }
    }

    /**
     * Passes whether the fragment is visible at the moment the key is pressed.
     */
    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    companion object {
        const val FRAGMENT_TAG = "UserProfileFragment"

        // Null counts as hidden; only true shows the view.
        private fun show(view: View, visible: Boolean?) {
            view.visibility = if (visible == true) View.VISIBLE else View.GONE
        }

        @JvmStatic fun onFirstViewClicked(f: UserProfileFragment, v: View) = f.viewModel.onProfileInfoImageClicked()
        @JvmStatic fun onSecondViewClicked(f: UserProfileFragment, v: View) = f.viewModel.onProfileInfoImageBlankClicked()
        @JvmStatic fun onThirdViewClicked(f: UserProfileFragment, v: View) = f.viewModel.onNameClicked()
        @JvmStatic fun onFourthViewClicked(f: UserProfileFragment, v: View) = f.viewModel.onEmailClicked()
        @JvmStatic fun onFifthViewClicked(f: UserProfileFragment, v: View) = f.viewModel.onPhoneClicked()
        @JvmStatic fun onSixthViewClicked(f: UserProfileFragment, v: View) = f.viewModel.onPasswordClicked()
        @JvmStatic fun onSeventhViewClicked(f: UserProfileFragment, v: View) = f.viewModel.onForgotPasswordClicked()
        @JvmStatic fun onEighthViewClicked(f: UserProfileFragment, v: View) = f.viewModel.onDeleteProfileClicked()

        // isPressed is false when isChecked is set from code, as in onThirdBooleanChanged. Those
        // changes therefore fire this listener without being sent back to the view model.
        @JvmStatic fun onCheckedChanged(f: UserProfileFragment, button: CompoundButton, isChecked: Boolean) {
            if (button.isPressed) f.viewModel.onMarketingChecked(isChecked)
        }

        // Keeps the left and right padding, takes the top from the view model and sets the bottom
        // to 0.
        @JvmStatic fun onIntegerChanged(f: UserProfileFragment, topPadding: Int): Any =
            f.binding.userProfileContent.setPadding(f.binding.userProfileContent.paddingLeft, topPadding, f.binding.userProfileContent.paddingRight, 0)
        // A photo shows the image view and hides the blank placeholder, and onEvent does the
        // reverse, so these two handlers never leave both visible.
        @JvmStatic fun onDrawableChanged(f: UserProfileFragment, image: RoundedBitmapDrawable): Any {
            f.binding.profileImage.setImageDrawable(image)
            show(f.binding.profileImage, true)
            // show returns Unit, which serves as the Any result.
            return show(f.binding.profileImageBlank, false)
        }
        @JvmStatic fun onEvent(f: UserProfileFragment, unit: Unit): Any {
            show(f.binding.profileImage, false)
            return show(f.binding.profileImageBlank, true)
        }
        @JvmStatic fun onFirstStringChanged(f: UserProfileFragment, name: String?): Any = f.binding.profileName.setText(name)
        @JvmStatic fun onSecondStringChanged(f: UserProfileFragment, email: String?): Any = f.binding.profileEmail.setText(email)
        @JvmStatic fun onThirdStringChanged(f: UserProfileFragment, phone: String?): Any = f.binding.profilePhone.setText(phone)
        @JvmStatic fun onFirstBooleanChanged(f: UserProfileFragment, canDelete: Boolean?): Any = show(f.binding.profileDeleteAccount, canDelete)
        @JvmStatic fun onSecondBooleanChanged(f: UserProfileFragment, hasPassword: Boolean?): Any = show(f.binding.profileForgotPassword, hasPassword)
        @JvmStatic fun onThirdBooleanChanged(f: UserProfileFragment, marketing: Boolean?): Any {
            // Null is treated as unchecked.
            f.binding.profileMarketing.isChecked = marketing == true
            return Unit
        }
    }
}
