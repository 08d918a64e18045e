/*
 * Routes app logs and exceptions to both Android logcat and Firebase Crashlytics, and masks
 * password fields in JSON bodies before they are passed on. The singleton registers itself on Bus
 * when it is first accessed, so it also receives EventBus reports of subscribers that threw while
 * handling an event. setup() turns collection on and writes a first log line.
 */
package com.ralvirex.premiumapp3.services

import android.util.Log
import com.ralvirex.premiumapp3.utils.Bus
import com.jalvibex.library.network.NetworkEventListener
import com.jalvibex.library.network.data.JalvibexNetworkEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent

object CrashlyticsController {

    private val firebase = FirebaseCrashlytics.getInstance()
    /**
     * Key names whose values are replaced with asterisks; matching is exact and case-sensitive, so
     * each capitalisation needs its own entry.
     */
    private val passwords = listOf("password", "clearPassword", "oldPassword", "Password", "ClearPassword")

    init {
        Bus.registerSubscriber(this)
    }

    /**
     * Masks matching keys at this level, then recurses into every value that is itself a JSON
     * object, so nested payloads are covered too.
     */
    private fun removePasswords(jsonObject: JsonObject) {
        for (password in passwords) {
            if (jsonObject.has(password)) {
                jsonObject.remove(password)
                jsonObject.addProperty(password, "******")
            }
        }

        jsonObject.entrySet().map { it.value }
            .filter { it.isJsonObject }
            .forEach { removePasswords(it.asJsonObject) }
    }

    /**
     * Returns null for null input or when parsing throws, after recording the exception; JSON that
     * is not an object is re-serialised unchanged.
     */
    private fun cleanBody(body: String?): String? {
        try {
            if (body == null) return body

            val jsonObject = Gson().fromJson(body, JsonElement::class.java)

            if (jsonObject.isJsonObject) {
                val jsonObj = jsonObject.asJsonObject

                removePasswords(jsonObj)
            }

            val cleansedBody = jsonObject.toString()

            return cleansedBody
        }
        catch (ex: Exception) {
            firebase.recordException(ex)
            return null
        }
    }

    fun setup() {
        firebase.setCrashlyticsCollectionEnabled(true)
        firebase.setCustomKey("AGENT_ID", "32079")

        log("App Start")
    }

    fun log(msg: String) {
        Log.d("Log", msg)
        firebase.log(msg)
    }

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
        firebase.log("$tag - $msg")
    }

    fun recordException(throwable: Throwable) {
        firebase.recordException(throwable)
    }

    fun logMethodCaller() {}

    /**
     * Logs which event class and subscriber class failed, then records the subscriber's throwable.
     */
    @Subscribe
    fun handle(event: SubscriberExceptionEvent) {
        val causingEventClass = event.causingEvent.javaClass
        val causingSubscriberClass = event.causingSubscriber.javaClass

        log("Could not dispatch event: ${causingEventClass} to subscribing class ${causingSubscriberClass}")
        firebase.recordException(event.throwable)
    }

    // Masks password fields in a network event body before passing it on
    private fun filterNetworkEvent(event: JalvibexNetworkEvent, listener: NetworkEventListener) {
        event.body = cleanBody(event.body)

        listener.onEvent(event)
    }
}
