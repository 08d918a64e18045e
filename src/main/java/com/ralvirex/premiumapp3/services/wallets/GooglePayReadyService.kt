package com.ralvirex.premiumapp3.services.wallets

import androidx.fragment.app.Fragment
import com.ralvirex.premiumapp3.services.SettingsController
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Asks Google Pay, through Stripe's launcher, whether this device can pay with it. A factory in
 * Bootstrap: each screen builds its own before it starts, as the launcher requires.
 */
class GooglePayReadyService : KoinComponent {

    private val settingsController: SettingsController by inject()

    fun checkIsReady(fragment: Fragment, onReady: (Boolean) -> Unit) {
        GooglePayPaymentMethodLauncher(
            fragment,
            GooglePayPaymentMethodLauncher.Config(
                environment = if (settingsController.isPaymentSandbox()) GooglePayEnvironment.Test else GooglePayEnvironment.Production,
                merchantCountryCode = settingsController.agentCountryCode ?: "",
                merchantName = settingsController.appTitle ?: "",
            ),
            { isReady -> onReady(isReady) },
            { },
        )
    }
}
