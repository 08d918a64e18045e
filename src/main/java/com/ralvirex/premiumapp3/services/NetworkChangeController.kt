/*
 * Watches the default network through one ConnectivityManager callback and posts
 * EVENT_CONNECTIVITY_CHECK each time a network becomes available or is lost, leaving listeners to
 * call isConnected for the current state. isRegistered makes a second register, or an unregister
 * before any register, do nothing.
 */
package com.ralvirex.premiumapp3.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK

/**
 * Follows the device's connectivity while the app runs and posts EVENT_CONNECTIVITY_CHECK on
 * each change.
 */
object NetworkChangeController {

    private val connectivityManager: ConnectivityManager
        get() = ApplicationInstance.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The same callback instance is registered and unregistered; ConnectivityManager needs that
     * very object to remove it.
     */
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            EVENT_CONNECTIVITY_CHECK()
        }

        override fun onLost(network: Network) {
            EVENT_CONNECTIVITY_CHECK()
        }
    }

    private var isRegistered = false

    fun register(context: Context) {
        if (isRegistered) return
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(callback)
        isRegistered = true
    }

    fun unregister(context: Context) {
        if (!isRegistered) return
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(callback)
        isRegistered = false
    }

    /**
     * False when there is no active network or its capabilities can't be read; true means the
     * network claims internet access, not that a server was reached.
     */
    fun isConnected(): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
