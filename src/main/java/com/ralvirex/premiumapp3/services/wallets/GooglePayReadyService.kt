package com.ralvirex.premiumapp3.services.wallets

/**
 * Whether Google Pay can pay here: the wallet must offer it.
 */
class GooglePayReadyService {

    var isReady: Boolean = false
        private set
}
