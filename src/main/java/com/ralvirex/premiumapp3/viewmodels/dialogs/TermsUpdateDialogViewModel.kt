/*
 * Drives a dialog that asks the user to accept updated terms. On start it builds a description
 * whose trailing terms URL becomes a tappable span, and publishes it through LiveData. Accepting
 * sends a profile update with the current system terms version and posts ACTIVE. The two event-bus
 * handlers then finish the flow, posting SUCCESS after requesting a UI state refresh, or ERROR
 * after showing a retry toast.
 */
package com.ralvirex.premiumapp3.viewmodels.dialogs

import android.text.Spannable
import android.text.SpannableString

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.ui.controls.HyperlinkSpan
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

import org.greenrobot.eventbus.Subscribe

class TermsUpdateDialogViewModel constructor(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    companion object {
        const val FRAGMENT_TAG = "TermsUpdateDialogFragment"

        const val ANIMATION_DURATION = 200L

        /**
         * Opens the terms URL in a custom tab and hides any visible toast. It takes the view model
         * as a parameter because the companion has no instance of its own.
         */
        private fun openTermsLink(viewModel: TermsUpdateDialogViewModel, termsURL: String) {
            viewModel.presentationController.showCustomTab(termsURL)

            EVENT_UI_HIDE_TOAST(true)
        }
    }

    val descriptionTextLiveData = MutableLiveData<SpannableString>()
    val saveProfileStateLiveData = MutableLiveData<SaveProfileState>()

    private fun setDescriptionText() {
        // The non-null assertion throws if the settings hold no terms URL when the dialog starts.
        val termsURL = settingsController.termsURL!!
        val descriptionText = ApplicationInstance.context.getString(R.string.terms_update_dialog_description, termsURL)

        val color = ContextCompat.getColor(ApplicationInstance.context, R.color.dialog_confirm_background)

        val descriptionSpannableString = SpannableString(descriptionText)

        // The terms URL is the trailing part of the description text
        val termsLinkStartIndex = descriptionText.length - termsURL.length
        // For example, with a 40-character description and a 12-character URL, the span covers
        // indices 28 up to 40. This only lands on the URL while the string resource puts it at the
        // very end.
        val termsLinkEndIndex = descriptionText.length
        val termsLinkSpan = HyperlinkSpan(color) { openTermsLink(this, termsURL) }
        // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the link, but text
        // appended after its end does not.
        descriptionSpannableString.setSpan(
            termsLinkSpan,
            termsLinkStartIndex,
            termsLinkEndIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        descriptionTextLiveData.post(descriptionSpannableString)
    }

    fun onAcceptClicked() {
        EVENT_UI_HIDE_TOAST(true)

        ProfileController.updateTermsAndConditions(termsVersion = ProfileController.currentSystemTermsVersion)

        // ACTIVE only means the request was sent; the final state comes from the handlers below.
        saveProfileStateLiveData.post(SaveProfileState.ACTIVE)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The text is rebuilt on every start, so the current terms URL and color are read each
        // time.
        setDescriptionText()
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_RESPONSE) {

        ServiceController.sendUIStateRequest()

        saveProfileStateLiveData.post(SaveProfileState.SUCCESS)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_ERROR) {

        EVENT_UI_SHOW_TOAST(R.string.terms_update_dialog_error, R.string.please_try_again)

        saveProfileStateLiveData.post(SaveProfileState.ERROR)
    }

    enum class SaveProfileState {
        ACTIVE, SUCCESS, ERROR
    }
}
