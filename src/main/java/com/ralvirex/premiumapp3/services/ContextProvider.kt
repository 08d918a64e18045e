package com.ralvirex.premiumapp3.services

import android.content.Context

/**
 * Hands a controller the current screen's context without the controller holding on to it.
 */
fun interface ContextProvider {
    fun get(): Context?
}
