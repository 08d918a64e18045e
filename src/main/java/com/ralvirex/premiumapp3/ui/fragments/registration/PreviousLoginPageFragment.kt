/*
 * Shows the returning user one way back in, chosen by the view model's login type, plus buttons
 * for other options and for the data-usage notice. Button clicks go through
 * PreviousLoginPageClickListener, and view-model values come back through
 * PreviousLoginPageCallbacks. Both are built with this fragment and an index, and they end in the
 * companion's static handlers. The social buttons give the view model a context provider and the
 * activity-result launcher, and the launcher's result returns to the view model through
 * handleSignInResult. The view model is added as a view-lifecycle observer only after every
 * listener and observer is in place.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.databinding.PreviousLoginPageBinding
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.viewmodels.registration.PreviousLoginPageViewModel

/**
 * The returning user's login page: continue the way they signed in last time, or see every option.
 */
class PreviousLoginPageFragment : BaseBindingFragment<PreviousLoginPageBinding>() {

    override val fragmentTag = "PreviousLoginPageFragment"

    private val viewModel: PreviousLoginPageViewModel by getViewModel()

    /**
     * The lambda reads activity each time it is called, not when the field is built, since the
     * fragment has no activity at that point; after detachment it yields null.
     */
    private val contextProvider = ContextProvider { activity }

    /**
     * Registered as a field initialiser because AndroidX requires result launchers to be
     * registered before the fragment reaches the started state; each result is passed to
     * handleSignInResult.
     */
    private val signInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback<ActivityResult> { handleSignInResult(this, it) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // A use case supplied by the caller is kept, and only a missing one defaults to Login; it
        // is stored before super.onCreate runs, so it is already present during the base class's
        // creation.
        if (!parameters.containsKey(PresentationController.USE_CASE)) {
            parameters.putSerializable(PresentationController.USE_CASE, PresentationController.UseCase.Login)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = PreviousLoginPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Each listener gets this fragment and its own index, 0 to 5 in button order, so the
            // index alone tells the six buttons apart.
            previousLoginContinue.setOnClickListener(PreviousLoginPageClickListener(this@PreviousLoginPageFragment, 0))
            previousLoginApple.setOnClickListener(PreviousLoginPageClickListener(this@PreviousLoginPageFragment, 1))
            previousLoginFacebook.setOnClickListener(PreviousLoginPageClickListener(this@PreviousLoginPageFragment, 2))
            previousLoginGoogle.setOnClickListener(PreviousLoginPageClickListener(this@PreviousLoginPageFragment, 3))
            previousLoginOther.setOnClickListener(PreviousLoginPageClickListener(this@PreviousLoginPageFragment, 4))
            previousLoginDataUsage.setOnClickListener(PreviousLoginPageClickListener(this@PreviousLoginPageFragment, 5))
        }
        with(viewModel) {
            // The four view-model values use the same pattern, indexes 0 to 3, each paired with
            // one callback type.
            typeLiveData.observe(PreviousLoginPageCallbacks(this@PreviousLoginPageFragment, 0))
            topPaddingLiveData.observe(PreviousLoginPageCallbacks(this@PreviousLoginPageFragment, 1))
            accountLiveData.observe(PreviousLoginPageCallbacks(this@PreviousLoginPageFragment, 2))
            dataUsageLiveData.observe(PreviousLoginPageCallbacks(this@PreviousLoginPageFragment, 3))
        }
        // Added last: a lifecycle already past CREATED replays the missed events to a new observer
        // at once, so the view model's lifecycle callbacks run only after every observer above is
        // registered.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
    }

    override fun onBackKeyPressed() {
        // isVisible here is Fragment's own property, not the imported View extension, so the view
        // model learns whether this fragment is currently shown.
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        @JvmStatic
        fun onTypeChanged(fragment: PreviousLoginPageFragment, type: PreviousLoginPageViewModel.Type): Any = with(fragment.binding) {
            val isAccount = type == PreviousLoginPageViewModel.Type.Phone || type == PreviousLoginPageViewModel.Type.Email
            previousLoginContinue.isVisible = isAccount
            previousLoginAccount.isVisible = isAccount
            previousLoginApple.isVisible = type == PreviousLoginPageViewModel.Type.Apple
            previousLoginFacebook.isVisible = type == PreviousLoginPageViewModel.Type.Facebook
            previousLoginGoogle.isVisible = type == PreviousLoginPageViewModel.Type.Google
        }

        @JvmStatic
        fun onIntegerChanged(fragment: PreviousLoginPageFragment, top: Int): Any = with(fragment.binding.root) {
            // Only the top padding changes; the left, right and bottom padding keep their current
            // values.
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onStringChanged(fragment: PreviousLoginPageFragment, account: String?): Any {
            // A null account leaves the account line empty rather than failing.
            fragment.binding.previousLoginAccount.text = account
            return Unit
        }

        @JvmStatic
        fun onSecondStringChanged(fragment: PreviousLoginPageFragment, dataUsage: String?): Any {
            fragment.binding.previousLoginDataUsage.text = dataUsage
            return Unit
        }

        @JvmStatic
        fun onViewClicked(fragment: PreviousLoginPageFragment, view: View) = fragment.viewModel.onContinueClicked()

        @JvmStatic
        fun onSecondViewClicked(fragment: PreviousLoginPageFragment, view: View) = fragment.continueWith(OAuthController.OAuthTypes.Apple)

        @JvmStatic
        fun onThirdViewClicked(fragment: PreviousLoginPageFragment, view: View) = fragment.continueWith(OAuthController.OAuthTypes.Facebook)

        @JvmStatic
        fun onFourthViewClicked(fragment: PreviousLoginPageFragment, view: View) = fragment.continueWith(OAuthController.OAuthTypes.Google)

        @JvmStatic
        fun onFifthViewClicked(fragment: PreviousLoginPageFragment, view: View) = fragment.viewModel.onOtherOptionsClicked()

        @JvmStatic
        fun onSixthViewClicked(fragment: PreviousLoginPageFragment, view: View) = fragment.viewModel.onTermsClicked()

        /**
         * A social provider's activity result, dispatched by ActivityResultForwarder.
         */
        @JvmStatic
        fun handleSignInResult(fragment: PreviousLoginPageFragment, result: ActivityResult) = fragment.viewModel.onActivityResult(result)
    }

    /**
     * Passes the provider rather than an activity, so the view model gets the activity only when
     * it asks for it. Passes the launcher so that the provider's result comes back through
     * handleSignInResult.
     */
    private fun continueWith(type: OAuthController.OAuthTypes) =
        viewModel.onContinueWithProviderClicked(type, contextProvider, signInLauncher)
}
