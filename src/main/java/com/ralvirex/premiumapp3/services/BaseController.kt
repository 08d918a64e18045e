package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.Tasks
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/**
 * Base of the flow controllers that live in a Koin scope: the shared controllers, the flow's
 * network calls (cancelled when the scope closes), loading and error feedback, and the bus.
 */
abstract class BaseController : KoinComponent, OnScopeCallback {

    abstract val flowName: () -> AnalyticsController.FLOW?

    override var isCallbackRegistered = false

    val presentationController: PresentationController by inject()
    val settingsController: SettingsController by inject()
    val bookingListController: BookingListController by inject()

    val networkCalls = mutableListOf<Tasks.Deferred>()

    init {
        Bus.registerSubscriber(this)
    }

    /**
     * Resolves a controller from another flow's scope (not from the root scope).
     */
    inline fun <reified T : Any> inject(scope: StringQualifier, noinline parameters: ParametersDefinition? = null): Lazy<T> =
        Bootstrap.inject(scope, parameters)

    fun loading(show: Boolean) {
        EVENT_PROGRESS_VIEW(if (show) EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW else EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
    }

    fun error(titleRes: Int, messageRes: Int) {
        loading(false)
        EVENT_UI_SHOW_TOAST(titleRes, messageRes)
    }

    fun error(title: String, message: String) {
        loading(false)
        EVENT_UI_SHOW_TOAST(title, message)
    }

    override fun onScopeClose(scope: Scope) {
        networkCalls.forEach { it.cancel() }
        networkCalls.clear()
        Bus.unregisterSubscriber(this)
    }
}
