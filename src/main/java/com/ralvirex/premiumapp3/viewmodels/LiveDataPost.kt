package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.utils.post as postOnMain

/** Sets the value at once on the main thread, else posts it there (as utils.post does). */
infix fun <T> MutableLiveData<T>.post(value: T?) = postOnMain(this, value)

fun MutableLiveData<Unit>.post() = post(Unit)

@JvmName("postTo")
fun <T> post(liveData: MutableLiveData<T>, value: T?) = liveData.post(value)

@JvmName("postNullableUnit")
fun MutableLiveData<Unit?>.post() = post(Unit)

@JvmName("postUnitTo")
fun post(liveData: MutableLiveData<Unit>) = liveData.post(Unit)
