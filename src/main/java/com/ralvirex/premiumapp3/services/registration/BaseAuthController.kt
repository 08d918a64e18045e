/*
 * Holds the shared state and behaviour of the login and verify flows: entered user data, flow
 * tokens, and the LiveData streams that screens observe. Password checking starts with a regex
 * from resources. getPasswordValidationRules requests a server rule and posts false at once, and
 * onPasswordRegexLoaded later replaces the regex and message and posts true. Back navigation and
 * the forgot-password option depend on purpose and on the phone sign-in setting. A country-codes
 * EventBus event is forwarded as countryCodesReady.
 */
package com.ralvirex.premiumapp3.services.registration

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY
import com.ralvirex.premiumapp3.feed.GetPasswordValidationRegex
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BaseController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.registration.interfaces.INameActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPasswordActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.ISetPasswordActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IValidationActionController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import org.greenrobot.eventbus.Subscribe

/**
 * purpose is fixed at construction and drives isVerify, showForgotPassword and isNameOnBackStack.
 */
abstract class BaseAuthController(val purpose: Purpose) : BaseController(),
  INameActionController, IPasswordActionController, ISetPasswordActionController, IValidationActionController {

  abstract override val flowName: () -> AnalyticsController.FLOW

  val modifyToken = SingleObserverConsumableLiveData<String>()
  val popToBase = SingleObserverConsumableLiveData<Unit>()

  enum class Purpose {
    Login,
    Verify
  }


  override val otpLength = MutableLiveData<Int>()
  override var userCountryID: String? = null
    get() {
      if (field.isNullOrEmpty())
        field = getDefaultCountryID()
      return field
    }

  override var userPhoneNumberWithoutDialCode: String? = null

  override var emailTimeoutTime: Long? = null
  override var phoneTimeoutTime: Long? = null

  override val validateCodeError = SingleObserverConsumableLiveData<Unit>()
  override val passwordError = SingleObserverConsumableLiveData<Boolean>()

  override val countryCodesReady = SingleObserverConsumableLiveData<Unit>()

  override var userEmail: String? = null

  /**
   * popToBase clears captchaToken, otpToken and oAuthToken, but not fmpToken.
   */
  var fmpToken: String? = null
  var captchaToken: String? = null
  var otpToken: String? = null
  var oAuthToken: String? = null


  override var userFirstName: String? = null
  override var userLastName: String? = null
  override var userPassword: String? = null

  /**
   * Example: with phone sign-in enabled and purpose Login this is false, so back from the name
   * screen goes through popToBase.
   */
  override fun isNameOnBackStack(): Boolean = !settingsController.isPhoneSignInEnabled() || isVerify()

  override val passwordRequirements = MutableLiveData<String>()
  /**
   * Used until a server pattern arrives, and kept if the request fails or returns no pattern.
   */
  private var passwordRegex: Regex = Regex(ApplicationInstance.context.getString(R.string.password_regex_rule))
  override val passwordValidation = SingleObserverConsumableLiveData<Boolean>()
  override fun getPasswordValidationRules() {
    networkCalls.add(GetPasswordValidationRegex.perform(userEmail) {
      onPasswordRegexLoaded(it)
    })
    // false marks the server rule as still loading while the default message is shown.
    passwordValidation.post(false)
    passwordRequirements.postValue(ApplicationInstance.context.getString(R.string.password_requirement))
  }

  private fun onPasswordRegexLoaded(response: GetPasswordValidationRegex) {
    var passwordRequirementsMessage = ApplicationInstance.context.getString(R.string.password_requirement)
    // On failure, or when description or pattern is null, the matching default stays; true is
    // posted in every case.
    if (response.isSuccess) {
      val content = response.payload.content
      val description = content.description
      if (description != null) {
        passwordRequirementsMessage = description
      }
      val pattern = content.pattern
      if (pattern != null) {
        // A malformed server pattern makes Regex throw PatternSyntaxException here.
        passwordRegex = Regex(pattern)
      }
    }
    passwordRequirements.postValue(passwordRequirementsMessage)
    passwordValidation.post(true)
  }

  override fun containsNoMatchInRegex(newPassword: String): Boolean {
    // containsMatchIn looks for a match anywhere in the string, not a full match; with regex \d,
    // "abc" returns true and "ab1" returns false.
    return !passwordRegex.containsMatchIn(newPassword)
  }

  override fun showForgotPassword(): Boolean = purpose != Purpose.Verify
  override fun isVerify(): Boolean = purpose == Purpose.Verify

  override val setFirstNameErrorLiveData: SingleObserverConsumableLiveData<String> = SingleObserverConsumableLiveData()
  override val setLastNameErrorLiveData: SingleObserverConsumableLiveData<String> = SingleObserverConsumableLiveData()

  override fun onCountryBackClicked(presentationController: PresentationController) {
    presentationController.popBackStack()
  }

  override fun onNameBackClicked() {
    if (isNameOnBackStack())
      presentationController.popBackStack()
    else
      popToBase()
  }

  /**
   * Clears the three flow tokens, then posts popToBase; user-entered fields stay as they are.
   */
  fun popToBase() {
    captchaToken = null
    otpToken = null
    oAuthToken = null
    popToBase.post()
  }

  @Suppress("UNUSED_PARAMETER")
  @Subscribe
  fun handle(event: EVENT_COUNTRY_CODES_READY) {
    countryCodesReady.post()
  }


}
