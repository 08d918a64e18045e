@file:JvmName("LiveDataPost")

package com.ralvirex.premiumapp3.utils

import android.os.Looper

/** Sets the event at once on the main thread, else posts it there. */
@Suppress("UNCHECKED_CAST")
fun <T> SingleObserverConsumableLiveData<T>.post(value: T?) {
    if (Looper.myLooper() == Looper.getMainLooper()) setValue(value as T) else postValue(value as T)
}

fun SingleObserverConsumableLiveData<Unit>.post() = post(Unit)

@JvmName("postTo")
fun <T> post(liveData: SingleObserverConsumableLiveData<T>, value: T?) = liveData.post(value)

@JvmName("postTo")
fun post(liveData: SingleObserverConsumableLiveData<Unit>) = liveData.post(Unit)
