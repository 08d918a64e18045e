/*
 * Backs the data-usage policy screen. Each time the screen starts, it sets the action bar with no
 * navigation and hides the map. It then publishes whether the consent control is shown and builds
 * a styled description. The fragment observes the two LiveData fields. Taps on the links in the
 * description go back through the companion helpers, which open the privacy or terms page in a
 * custom tab. Close and visible back presses pop the back stack.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.ui.controls.HyperlinkSpan
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

class DataUsageViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    LifecycleObserver, AnalyticsScreenReporter {
    /**
     * Held as references to private companion functions, so the name is produced by calling them.
     */
    override val screenName = ::policyScreenName
    override val flowName = ::loginFlowName
    /**
     * Set in onStart: true unless the card provider reports none.
     */
    var consentVisibilityLiveData = MutableLiveData<Boolean>()
    /**
     * Receives the spanned description rebuilt on every start.
     */
    var bottomDescriptionTextLiveData = MutableLiveData<SpannableString>()
    override var className: String = "DataUsageFragment"

    companion object {
        private fun policyScreenName() = "Policy"
        private fun loginFlowName() = AnalyticsController.FLOW.LOGIN
        @JvmStatic
        fun openTermsPage(viewModel: DataUsageViewModel) {
            viewModel.presentationController.showCustomTab(viewModel.settingsController.termsURL!!)
        }

        @JvmStatic
        fun openPrivacyPage(viewModel: DataUsageViewModel) {
            viewModel.presentationController.showCustomTab(viewModel.settingsController.privacyURL!!)
        }
    }

    fun onCloseClicked() {
        logAction("Close")
        presentationController.popBackStack()
    }

    /**
     * Runs on every start, so the title, map, consent flag and description are refreshed whenever
     * the screen comes back to the foreground.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
        // postValue allows a call from any thread. The consent control is visible only when
        // isNone() returns false.
        consentVisibilityLiveData.postValue(settingsController.creditCardProvider.isNone().not())
        setBottomDescriptionText()
    }

    /**
     * Ignores back presses while the screen is not visible, so a hidden instance neither logs nor
     * pops the stack.
     */
    fun onBackClicked(isVisible: Boolean) {
        if (!isVisible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }

    // Builds the description with clickable bold privacy/terms links and a bold heading
    private fun setBottomDescriptionText() {
        val mainText: String =
            ApplicationInstance.context.getString(R.string.data_usage_privacy_link)
        val termsLink: String =
            ApplicationInstance.context.getString(R.string.data_usage_terms_link)
        val policyProfile: String =
            ApplicationInstance.context.getString(R.string.data_usage_policy_profile)
        // The three pieces are substituted into the format string. The indexOf calls below locate
        // each piece in the result to place its spans.
        val description = ApplicationInstance.context.getString(
            R.string.data_usage_privacy_and_terms,
            policyProfile,
            mainText,
            termsLink
        )
        val spannable = SpannableString(description)
        val textForPrivacy = description.indexOf(mainText)
        // The range end is one past the text and serves as setSpan's exclusive end. For example, a
        // link at index 10 with length 7 is spanned from 10 up to 17.
        val rangeForPrivacySpan = textForPrivacy..textForPrivacy + mainText.length
        // The link span and the bold span share one range, so the privacy text is both clickable
        // and bold. The lambda hands this view model to the static helper.
        spannable.setSpan(
            HyperlinkSpan { openPrivacyPage(this) }, rangeForPrivacySpan.first,
            rangeForPrivacySpan.last, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), rangeForPrivacySpan.first,
            rangeForPrivacySpan.last, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // indexOf takes the first match, so if the terms text also appears earlier, the spans land
        // on that earlier occurrence.
        val textForTerms = description.indexOf(termsLink)
        val rangeForSpan = textForTerms..textForTerms + termsLink.length
        spannable.setSpan(
            HyperlinkSpan { openTermsPage(this) }, rangeForSpan.first, rangeForSpan.last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), rangeForSpan.first, rangeForSpan.last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The heading gets bold styling only, with no link.
        val textForHeading = description.indexOf(policyProfile)
        val rangeForHead = textForHeading..textForHeading + policyProfile.length
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), rangeForHead.first, rangeForHead.last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        bottomDescriptionTextLiveData.postValue(spannable)
    }
}
