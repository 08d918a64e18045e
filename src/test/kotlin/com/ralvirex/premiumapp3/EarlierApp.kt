package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.EventBus

/**
 * The app's objects outlive a test: an earlier test's app (its controllers, screens and view models
 * on the static bus) would answer this one's events, and its started state would race this one's
 * start, as would its signed-in user. A test that starts the app lets them go first. The app's
 * objects (Kotlin objects) stay subscribed, as in a new process; the user signs out and is forgotten.
 */
fun releaseEarlierApp() {
    val eventBus = Bus.javaClass.getDeclaredField("defaultInstance\$delegate").run {
        isAccessible = true
        (get(Bus) as Lazy<*>).value as EventBus
    }
    val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").run {
        isAccessible = true
        (get(eventBus) as Map<*, *>).keys.filterNotNull()
    }
    subscribers.filter { runCatching { it.javaClass.getDeclaredField("INSTANCE") }.isFailure }.forEach { eventBus.unregister(it) }
    ProfileController.unregisterFirebase()
    PreferencesController.setPreviousLoginDetails(null)
    ServiceController.stop()
}
