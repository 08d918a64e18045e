// Stand-in for com.talrono.devicedna.DeviceDNA (the card gateway's device fingerprint SDK, not served
// by any registry). It fingerprints this device from its build and locale data.
package com.talrono.devicedna

import android.content.Context
import android.os.Build
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

class DeviceDNA(private val context: Context) {

    /** "key": an id kept for this install; "value": a SHA-256 of the device's properties. */
    val dna: Map<String, String?>
        get() {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val key = prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString(KEY, it).apply()
            }
            val metrics = context.resources.displayMetrics
            val properties = listOf(
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT,
                Locale.getDefault().toLanguageTag(), metrics.widthPixels, metrics.heightPixels, metrics.densityDpi
            ).joinToString("|")
            val value = MessageDigest.getInstance("SHA-256").digest(properties.toByteArray())
                .joinToString("") { "%02x".format(it) }
            return mapOf("key" to key, "value" to value)
        }

    private companion object {
        const val PREFS = "device_dna"
        const val KEY = "device_key"
    }
}
