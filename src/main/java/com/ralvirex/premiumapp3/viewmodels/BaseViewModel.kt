/*
 * Base class for screen view models: it gives views theme colours and top inset padding through
 * LiveData, reads strings from the application context, and sends analytics only for subclasses
 * that implement AnalyticsScreenReporter. When autoSubscribe is true, it registers with the event
 * bus on construction and unregisters in onCleared. Colour LiveData is refilled from
 * SettingsController in the lifecycle onCreate callback and on each preferences-downloaded event.
 * Because it is a DefaultLifecycleObserver, onCreate and onStart run only after a view adds it as
 * an observer of a lifecycle.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.res.ColorStateList
import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PREFERENCES_DOWNLOADED
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.getText
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.StringQualifier

abstract class BaseViewModel(val saveStateHandle: SavedStateHandle) : ViewModel(),
    DefaultLifecycleObserver, KoinComponent {

    /**
     * Read in init during base construction and again in onCleared, and both reads must give the
     * same value so that every bus registration has a matching unregistration.
     */
    open val autoSubscribe: Boolean = true

    companion object {
        const val FLOW = "FLOW"
    }

    /**
     * Posted only when presentationController reports insets, so observers may never receive a
     * value.
     */
    var topPaddingLiveData = MutableLiveData<Int>()

    var hideKeyboardLiveData = MutableLiveData<Unit>()

    var primaryColourStateListLiveData = MutableLiveData<ColorStateList>()

    var primaryColourLiveData = MutableLiveData<Int>()

    var primaryContrastColourLiveData = MutableLiveData<Int>()

    var secondaryColourLiveData = MutableLiveData<Int>()

    var secondaryContrastColourLiveData = MutableLiveData<Int>()

    var tertiaryColourLiveData = MutableLiveData<Int>()

    var loyaltyContrastColourLiveData = MutableLiveData<Int>()

    var loyaltyColourStateListLiveData = MutableLiveData<ColorStateList>()

    var pickupColourLiveData = MutableLiveData<Int>()

    var pickupContrastColourLiveData = MutableLiveData<Int>()

    var dropOffColourLiveData = MutableLiveData<Int>()

    var dropOffContrastColourLiveData = MutableLiveData<Int>()

    var forcePrimaryColour = MutableLiveData<Int>()

    var forcePrimaryContrastColour = MutableLiveData<Int>()

    /**
     * Throws if the saved state has no "USE_CASE" entry, so every instance needs that key in its
     * arguments; scopeQualifier below has the same requirement.
     */
    val useCase: PresentationController.UseCase
        get() = saveStateHandle["USE_CASE"]!!

    val scopeQualifier: StringQualifier
        get() = useCase.scope

    /**
     * Koin's inject() resolves lazily, so the controller is looked up on first access, such as the
     * first postColours call.
     */
    val presentationController: PresentationController by inject()

    val settingsController: SettingsController by inject()


    init {
        // Registration lets the @Subscribe handlers below receive bus events.
        if (autoSubscribe) {
            Bus.registerSubscriber(this)
        }
    }

    /**
     * Copies each colour from SettingsController into its matching LiveData so that views can
     * restyle when settings change.
     */
    private fun postColours() {
        post(primaryColourLiveData, settingsController.primaryColour)
        post(primaryColourStateListLiveData, settingsController.primaryColourStateList)
        post(primaryContrastColourLiveData, settingsController.primaryContrastColour)
        post(secondaryColourLiveData, settingsController.secondaryColour)
        post(secondaryContrastColourLiveData, settingsController.secondaryContrastColour)
        post(tertiaryColourLiveData, settingsController.tertiaryColour)
        post(loyaltyContrastColourLiveData, settingsController.loyaltyContrastColour)
        post(loyaltyColourStateListLiveData, settingsController.loyaltyColourStateList)
        post(pickupColourLiveData, settingsController.pickupColour)
        post(pickupContrastColourLiveData, settingsController.pickupContrastColour)
        post(dropOffColourLiveData, settingsController.dropOffColour)
        post(dropOffContrastColourLiveData, settingsController.dropOffContrastColour)
        post(forcePrimaryColour, settingsController.forcePrimaryColour)
        post(forcePrimaryContrastColour, settingsController.forcePrimaryContrastColour)
    }

    fun getString(@StringRes resId: Int): String {
        return ApplicationInstance.context.getString(resId)
    }

    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String {
        return ApplicationInstance.context.getString(resId, *formatArgs)
    }

    fun getText(@StringRes resId: Int): CharSequence {
        return ApplicationInstance.context.getText(resId)
    }

    fun getText(@StringRes resId: Int, vararg formatArgs: Any): CharSequence {
        return ApplicationInstance.context.getText(resId, *formatArgs)
    }

    /**
     * A preferences download may bring new colours, so every LiveData is posted again.
     */
    @Subscribe
    fun handle(event: EVENT_PREFERENCES_DOWNLOADED) {
        postColours()
    }

    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        if (presentationController.hasInsets) {
            post(topPaddingLiveData, presentationController.topInset)
        }
    }

    /**
     * This and the other log methods do nothing unless the concrete view model implements
     * AnalyticsScreenReporter.
     */
    fun logAction(action: String) {
        if (this is AnalyticsScreenReporter) {
            AnalyticsController.logAction(this, action)
        }
    }

    fun logAction(action: AnalyticsController.ACTION) {
        if (this is AnalyticsScreenReporter) {
            AnalyticsController.logAction(this, action)
        }
    }

    fun logError(error: String) {
        if (this is AnalyticsScreenReporter) {
            AnalyticsController.logError(this, error)
        }
    }

    fun logError(error: AnalyticsController.ERROR) {
        if (this is AnalyticsScreenReporter) {
            AnalyticsController.logError(this, error)
        }
    }

    fun logScreen() {
        if (this is AnalyticsScreenReporter) {
            AnalyticsController.logScreen(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Same condition as in init, so a view model that never registered does not try to
        // unregister.
        if (autoSubscribe) {
            Bus.unregisterSubscriber(this)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Posts colours as soon as the observed owner is created, before any preferences event
        // arrives.
        postColours()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // This runs on every start, so a screen that returns to the foreground is logged again and
        // its top padding is posted again.
        logScreen()
        handleEventInset()
    }

    /**
     * Passes the exception to CrashlyticsController whether or not the view model reports
     * analytics.
     */
    fun recordException(exception: java.lang.Exception) {
        CrashlyticsController.recordException(exception)
    }
}
