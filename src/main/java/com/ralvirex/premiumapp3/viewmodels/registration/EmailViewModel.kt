/*
 * Backs the email entry screen shared by several use cases. It holds the typed email and enables
 * confirm once the trimmed text is long enough. Back and confirm are forwarded to the injected
 * IEmailActionController together with the current use case. In onStart, the use case picks the
 * navigation mode, title and button text. onCreate seeds the email from the controller before
 * onStart posts it to the field, and every text change stores the email and re-checks the button.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.registration.interfaces.IEmailActionController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

class EmailViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    override var className: String = "EmailFragment"
    override val screenName = ::emailScreenName
    /**
     * A lambda, so the flow name is asked of the controller each time it is read.
     */
    override val flowName: () -> AnalyticsController.FLOW = { modelFlowName(this) }
    /**
     * Kept in the view model, so typed text outlives a recreated fragment.
     */
    var email: String? = null
    val confirmEnabledLiveData = MutableLiveData<Boolean>()
    val emailLiveData = MutableLiveData<String>()
    val titleTextLiveData = MutableLiveData<Int>()
    val confirmTextLiveData = MutableLiveData<Int>()

    /**
     * Resolved by Koin lazily on first access.
     */
    private val controller: IEmailActionController by inject()

    companion object {
        // The trimmed length must exceed this, so at least 6 characters are needed to enable
        // confirm.
        private const val MIN_EMAIL_LENGTH = 5
        private fun emailScreenName() = "Email"
        private fun modelFlowName(viewModel: EmailViewModel) = viewModel.controller.flowName()
    }

    /**
     * A getter rather than a stored field, so each read returns the controller's current
     * emailError.
     */
    val emailErrorLiveData: SingleObserverConsumableLiveData<Unit>
        get() = controller.emailError

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // The Phone use case shows a close button, and every other use case shows back.
        if (useCase == PresentationController.UseCase.Phone)
            EVENT_SET_ACTION_BAR_TITLE(
                navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE
            )
        else EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )

        // Only ChangeEmail gets the email title and a Save button. Every other use case asks for
        // the email and shows Next.
        val titleText = if (useCase == PresentationController.UseCase.ChangeEmail)
            R.string.email_title
        else R.string.what_email_title

        val buttonText = if (useCase == PresentationController.UseCase.ChangeEmail)
            R.string.save
        else R.string.next

        titleTextLiveData.post(titleText)
        confirmTextLiveData.post(buttonText)

        EVENT_SHOW_MAP(false)

        // Recomputed so the button matches the email seeded in onCreate or typed earlier.
        confirmEnabledLiveData.post(isEmailValidLength())
        emailLiveData.post(email)
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        hideKeyboardLiveData.post()
        controller.onEmailBackClicked(useCase)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Seeds only when unset, so existing text is kept. A null controller email becomes an
        // empty string.
        if (email == null) email = controller.userEmail ?: ""
    }

    private fun checkCanConfirm() {
        // Any edit hides a toast that may be showing.
        EVENT_UI_HIDE_TOAST(true)
        confirmEnabledLiveData.post(isEmailValidLength())
    }

    fun onEmailTextChange(email: String) {
        this.email = email
        checkCanConfirm()
    }

    private fun isEmailValidLength(): Boolean {
        return email?.trim()?.length ?: 0 > MIN_EMAIL_LENGTH
    }

    fun onConfirmEmailClicked() {
        logAction(AnalyticsController.ACTION.TICK)
        hideKeyboardLiveData.post()
        // Passes the email as typed, untrimmed. Only its length is checked here.
        controller.onEmailConfirmClicked(useCase, email)
    }
}
