package com.ralvirex.premiumapp3.utils

import org.koin.core.scope.ScopeCallback

/** A scope callback that remembers whether it is registered on its scope. */
interface OnScopeCallback : ScopeCallback {
    var isCallbackRegistered: Boolean
}
