/*
 * Offers the profile's sign-in methods for verifying the user before a profile change. Taps go to
 * UserVerifyViewModel, and each method's button is shown or hidden as its LiveData says. Five
 * buttons get UserVerifyClickListener indices 0 to 4 and seven streams get UserVerifyFunction
 * indices 0 to 6, each in the declaration order of the matching companion handlers. Google and
 * Facebook taps hand the view model a context provider and the activity-result launcher, whose
 * result returns through onActivityResult; Apple gets only the provider.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.UserVerifyBinding
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserVerifyViewModel

/**
 * Verifying the user before a profile change, with the sign-in methods the profile has.
 */
class UserVerifyFragment : BaseBindingFragment<UserVerifyBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: UserVerifyViewModel by viewModels()

    /**
     * Registered as a property initialiser because registerForActivityResult must be called before
     * the fragment reaches STARTED; the result is forwarded unchanged.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.onActivityResult(it)
    }

    /**
     * Reads context at call time, so each call gets the current context, which is null once the
     * fragment is detached.
     */
    private val contextProvider = ContextProvider { context }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = UserVerifyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model follows this view's lifecycle, not the fragment instance's.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        with(binding) {
            // Index 0 is password, 1 phone, 2 Google, 3 Facebook and 4 Apple.
            listOf<View>(verifyPassword, verifyPhone, verifyGoogle, verifyFacebook, verifyApple)
                .forEachIndexed { index, v -> v.setOnClickListener(UserVerifyClickListener(this@UserVerifyFragment, index)) }
        }
        with(viewModel) {
            val f = this@UserVerifyFragment
            // Index 2 is the padding stream, so onIntegerChanged is declared between the second
            // and third Boolean handlers to keep the same order.
            passwordLoginLiveData.observe(UserVerifyFunction(f, 0))
            phoneLoginLiveData.observe(UserVerifyFunction(f, 1))
            topPaddingLiveData.observe(UserVerifyFunction(f, 2))
            appleLoginLiveData.observe(UserVerifyFunction(f, 3))
            facebookLoginLiveData.observe(UserVerifyFunction(f, 4))
            googleLoginLiveData.observe(UserVerifyFunction(f, 5))
            showOrLiveData.observe(UserVerifyFunction(f, 6))
        }
    }

    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    companion object {
        const val FRAGMENT_TAG = "UserVerifyFragment"

        // Null hides the view; Unit is returned as Any so the handlers below can use expression
        // bodies.
        private fun show(view: View, visible: Boolean?): Any {
            view.visibility = if (visible == true) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic fun onFirstViewClicked(f: UserVerifyFragment, v: View) = f.viewModel.onPasswordLoginClicked()
        @JvmStatic fun onSecondViewClicked(f: UserVerifyFragment, v: View) = f.viewModel.onPhoneLoginClicked()
        @JvmStatic fun onThirdViewClicked(f: UserVerifyFragment, v: View) = f.viewModel.onLoginWithGoogleClicked(f.contextProvider, f.resultLauncher)
        @JvmStatic fun onFourthViewClicked(f: UserVerifyFragment, v: View) = f.viewModel.onLoginWithFacebookClicked(f.contextProvider, f.resultLauncher)
        @JvmStatic fun onFifthViewClicked(f: UserVerifyFragment, v: View) = f.viewModel.onLoginWithAppleClicked(f.contextProvider)

        @JvmStatic fun onFirstBooleanChanged(f: UserVerifyFragment, visible: Boolean?): Any = show(f.binding.verifyPassword, visible)
        @JvmStatic fun onSecondBooleanChanged(f: UserVerifyFragment, visible: Boolean?): Any = show(f.binding.verifyPhone, visible)
        // Keeps the side padding, takes the top from the view model and zeroes the bottom.
        @JvmStatic fun onIntegerChanged(f: UserVerifyFragment, topPadding: Int): Any =
            f.binding.userVerifyContent.setPadding(f.binding.userVerifyContent.paddingLeft, topPadding, f.binding.userVerifyContent.paddingRight, 0)
        @JvmStatic fun onThirdBooleanChanged(f: UserVerifyFragment, visible: Boolean?): Any = show(f.binding.verifyApple, visible)
        @JvmStatic fun onFourthBooleanChanged(f: UserVerifyFragment, visible: Boolean?): Any = show(f.binding.verifyFacebook, visible)
        @JvmStatic fun onFifthBooleanChanged(f: UserVerifyFragment, visible: Boolean?): Any = show(f.binding.verifyGoogle, visible)
        @JvmStatic fun onSixthBooleanChanged(f: UserVerifyFragment, visible: Boolean?): Any = show(f.binding.verifyOr, visible)
    }
}
