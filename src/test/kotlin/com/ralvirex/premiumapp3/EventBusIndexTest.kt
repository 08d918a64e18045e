package com.ralvirex.premiumapp3

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberMethod
import org.greenrobot.eventbus.meta.SubscriberInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Method

/**
 * The bus takes the handlers of every class EventBusIndex lists, and their threads, from the index
 * alone: a listed handler that no longer exists makes registering that class throw, a handler the
 * class declares but the index lacks never receives its event, and one the index runs on another
 * thread than its annotation says runs there.
 */
class EventBusIndexTest {

    @Test
    fun everyListedHandlerIsDeclaredAsListed() {
        val field = EventBusIndex::class.java.getDeclaredField("SUBSCRIBER_INDEX").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val index = field.get(null) as Map<Class<*>, SubscriberInfo>
        val method = SubscriberMethod::class.java.getDeclaredField("method").apply { isAccessible = true }
        val threadMode = SubscriberMethod::class.java.getDeclaredField("threadMode").apply { isAccessible = true }
        val mismatches = index.flatMap { (subscriber, info) ->
            val listed = runCatching {
                info.subscriberMethods.map { "${method.get(it) as Method} ${threadMode.get(it)}" }.toSet()
            }.getOrElse { return@flatMap listOf("missing: ${it.cause?.message}") }
            val declared = subscriber.declaredMethods.mapNotNull { m ->
                m.getAnnotation(Subscribe::class.java)?.let { "$m ${it.threadMode}" }
            }.toSet()
            (declared - listed).map { "not listed so: $it" } + (listed - declared).map { "listed, not declared so: $it" }
        }
        assertEquals(emptyList<String>(), mismatches)
    }
}
