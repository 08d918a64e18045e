// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// JSON through Gson.
package com.talrono.judo3ds2.api

import com.google.gson.Gson

val gson = Gson()

fun Any.toJson(): String = gson.toJson(this)

inline fun <reified T> String.fromJson(): T = gson.fromJson(this, T::class.java)
