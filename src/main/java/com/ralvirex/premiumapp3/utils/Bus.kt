package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.EventBusIndex
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

/**
 * Event bus utility object.
 */
internal object Bus {

    /**
     * Created on first use with the generated subscriber index; subscriber exceptions are posted
     * as SubscriberExceptionEvent rather than only logged.
     */
    private val defaultInstance: EventBus by lazy { 
        EventBus.builder().sendSubscriberExceptionEvent(true).addIndex(EventBusIndex()).build()
    }

    fun isRegisteredSubscriber(subscriber: Any?): Boolean {
        return defaultInstance.isRegistered(subscriber)
    }
    
    /**
     * Posts an event to the event bus.
     */
    fun postEvent(event: Any) {
        defaultInstance.post(event)
    }
    
    /**
     * Posts an event to the event bus after a specified delay.
     */
    fun postEventDelayed(event: Any, delay: Long) {
        Timer.schedule(delay) { postEvent(event) }
    }

    /**
     * Registers an object as an event bus subscriber.
     */
    fun registerSubscriber(subscriber: Any?) {
        // Registering twice, or registering a class with no subscriber methods, throws; both are
        // ignored, so callers may register unconditionally.
        try {
            defaultInstance.register(subscriber)
        } catch (e: EventBusException) {
            return
        }
    }

    /**
     * Un-registers an object as an event bus subscriber.
     */
    fun unregisterSubscriber(subscriber: Any?) {
        try {
            defaultInstance.unregister(subscriber)
        } catch (e: EventBusException) {
            return
        }
    }
}
