package com.ralvirex.premiumapp3.viewmodels

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** Sets the value at once on the main thread, else posts it there. */
@Suppress("UNCHECKED_CAST")
infix fun <T> MutableLiveData<T>.post(value: T?) {
    if (Looper.myLooper() == Looper.getMainLooper()) setValue(value as T) else postValue(value as T)
}

fun MutableLiveData<Unit>.post() = post(Unit)

@JvmName("postTo")
fun <T> post(liveData: MutableLiveData<T>, value: T?) = liveData.post(value)

@JvmName("postNullableUnit")
fun MutableLiveData<Unit?>.post() = post(Unit)

@JvmName("postUnitTo")
fun post(liveData: MutableLiveData<Unit>) = liveData.post(Unit)
