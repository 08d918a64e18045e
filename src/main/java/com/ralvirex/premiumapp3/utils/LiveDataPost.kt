@file:JvmName("LiveDataPost")

package com.ralvirex.premiumapp3.utils

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** Sets the value at once on the main thread, else posts it there. */
@Suppress("UNCHECKED_CAST")
@JvmName("postTo")
fun <T> post(liveData: MutableLiveData<T>, value: T?) {
    if (Looper.myLooper() == Looper.getMainLooper()) liveData.setValue(value as T) else liveData.postValue(value as T)
}

@JvmName("postTo")
fun post(liveData: MutableLiveData<Unit>) = post(liveData, Unit)

/** Fires the one-shot event with value. */
fun <T> SingleObserverConsumableLiveData<T>.post(value: T?) = post(this, value)

fun SingleObserverConsumableLiveData<Unit>.post() = post(this, Unit)
