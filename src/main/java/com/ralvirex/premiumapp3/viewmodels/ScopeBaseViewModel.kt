package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.utils.Bootstrap
import org.koin.core.parameter.ParametersDefinition

/**
 * A view model of a flow: its controllers are resolved from the Koin scope of its use case, so
 * the screens of one flow share one controller.
 */
abstract class ScopeBaseViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    inline fun <reified T : Any> inject(noinline parameters: ParametersDefinition? = null): Lazy<T> =
        lazy { Bootstrap.get<T>(scopeQualifier, parameters) }
}
