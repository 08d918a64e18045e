/*
 * View model for the phone-number step of registration. It holds the number being typed, works out
 * the screen's title, button text and confirm-enabled state, and publishes them to the view
 * through LiveData. onCreate fills in the number from the controller once. onStart republishes the
 * whole UI state and attaches two controller observers, which onStop detaches, so those observers
 * are live only between start and stop. User actions update local state and hand off to the phone
 * controller or the presentation controller.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController.ACTION
import com.ralvirex.premiumapp3.services.AnalyticsController.FLOW
import com.ralvirex.premiumapp3.services.PresentationController.UseCase
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.services.registration.interfaces.IPhoneActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

class TelephoneViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {
    /**
     * The flow is read from the controller through a lambda, so each call gets the controller's
     * current flow rather than a value fixed at construction.
     */
    override val flowName: () -> FLOW = { resolveFlowName(this) }
    override val screenName: () -> String = { resolveScreenName() }
    override val className = "TelephoneFragment"
    private val controller: IPhoneActionController by inject()
    /**
     * Null means not filled in yet. onCreate fills it only while it is null, so a later onCreate
     * keeps whatever the user has already typed.
     */
    private var telephone: String? = null
    /**
     * Both colours are resolved once, at construction, from the application context.
     */
    private val errorColour = ContextCompat.getColor(ApplicationInstance.context, R.color.red)
    private val defaultEditTextColour = ContextCompat.getColor(ApplicationInstance.context, R.color.text_body)
    val countryCodeReadyLiveData = MutableLiveData<Boolean>()
    val countryEntryLiveData = MutableLiveData<CountryEntry>()
    val descriptionLiveData = MutableLiveData<String>()
    val enableConfirmLiveData = MutableLiveData<Boolean>()
    val containerStrokeColourLiveData = MutableLiveData<Int>()
    val telephoneTextColourLiveData = MutableLiveData<Int>()
    val animateTelephoneErrorLiveData = MutableLiveData<Unit>()
    val telephoneLiveData = MutableLiveData<String>()
    val titleTextLiveData = MutableLiveData<Int>()
    val confirmTextLiveData = MutableLiveData<Int>()
    val showDescriptionLiveData = MutableLiveData<Boolean>()

    companion object {
        private fun resolveFlowName(model: TelephoneViewModel): FLOW {
            return model.controller.flowName()
        }

        private fun resolveScreenName(): String {
            return "Number"
        }

        @JvmStatic
        fun onCountryCodesReady(model: TelephoneViewModel, it: Unit) {
            // Republishes the user's country entry and the readiness flag, so the view picks up
            // the country once the codes arrive.
            model.countryEntryLiveData.post(model.controller.getUserCountryEntry())
            model.countryCodeReadyLiveData.post(model.settingsController.countryCodesReady)
        }

        @JvmStatic
        fun onTelephoneError(model: TelephoneViewModel, it: Unit) {
            // Error styling turns the border and the text red and fires the animation signal.
            // onInputChanged undoes the text colour on the next keystroke.
            model.containerStrokeColourLiveData.post(model.errorColour)
            model.telephoneTextColourLiveData.post(model.errorColour)
            model.animateTelephoneErrorLiveData.post()
        }
    }

    private val telephoneErrorObserver = TelephoneObserver(this, 0)
    private val countryCodesReadyObserver = TelephoneObserver(this, 1)

    private fun setUiState() {

        val subheadingText: Int

        // ChangePhone gets the change title and a save button. Every other use case gets the
        // new-number title and a next button. The description is shown only when the use case is
        // not ChangePhone.
        val title = when (useCase) {
            UseCase.ChangePhone -> {
                subheadingText = R.string.save
                R.string.change_mobile_title
            }

            else -> {
                subheadingText = R.string.next
                R.string.telephone_title_new
            }
        }

        showDescriptionLiveData.post(useCase != UseCase.ChangePhone)
        titleTextLiveData.post(title)
        confirmTextLiveData.post(subheadingText)
        telephoneLiveData.post(telephone)
        countryEntryLiveData.post(controller.getUserCountryEntry())
        countryCodeReadyLiveData.post(settingsController.countryCodesReady)
        // The elvis operator binds tighter than &&, so a null number counts as false. For example,
        // "" gives false, and "0712" gives true only if the country codes are ready.
        val enableConfirm = telephone?.isNotEmpty() ?: false && settingsController.countryCodesReady
        enableConfirmLiveData.post(enableConfirm)
    }

    fun onBackClicked(visible: Boolean) {
        // A back press is ignored unless the caller reports the view as visible.
        if (visible.not()) return
        logAction(ACTION.BACK)
        hideKeyboardLiveData.post()
        controller.onTelephoneBackClicked()
    }

    fun onConfirmClicked() {
        logAction(ACTION.TICK)
        hideKeyboardLiveData.post()
        controller.onConfirmTelephoneClicked(telephone!!)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (telephone == null) {
            telephone = controller.userPhoneNumberWithoutDialCode ?: ""
        }
    }

    fun onDialCodeContainerClicked() {
        logAction("AreaCode")
        presentationController.showCountryPicker(useCase)
    }

    fun onFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            containerStrokeColourLiveData.post(settingsController.secondaryColour)
        } else {
            // Zero is published as the stroke colour while the field is unfocused.
            containerStrokeColourLiveData.post(0)
        }
    }

    fun onInputChanged(changedText: String) {
        // Each keystroke hides any toast, stores the text and recomputes the confirm state with
        // the same rule as setUiState. It then clears the red error text and reapplies the focused
        // stroke.
        EVENT_UI_HIDE_TOAST(true)
        telephone = changedText
        enableConfirmLiveData.post(changedText.isNotEmpty() && settingsController.countryCodesReady)
        telephoneTextColourLiveData.post(defaultEditTextColour)
        onFocusChanged(true)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The full state is republished on every start, so a recreated view receives every value
        // again.
        setUiState()
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        controller.telephoneError.observeForever(telephoneErrorObserver, true)
        controller.countryCodesReady.observeForever(countryCodesReadyObserver, true)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Removes the observers added in onStart, so each start/stop cycle has one matching
        // registration.
        controller.telephoneError.removeObserver(telephoneErrorObserver)
        controller.countryCodesReady.removeObserver(countryCodesReadyObserver)
    }
}
