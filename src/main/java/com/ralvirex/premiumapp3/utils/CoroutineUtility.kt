package com.ralvirex.premiumapp3.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** Where background work runs. */
object CoroutineUtility {
    val WORK: CoroutineContext = Dispatchers.IO

    /** A new scope for background work; one failing job does not cancel the others. */
    fun workScope(): CoroutineScope = CoroutineScope(SupervisorJob() + WORK)
}
