package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope

/** The body of the coroutine that runs a provider call: the result goes onto the Bus. */
fun <T : BaseClass> ExecuteTask(task: Tasks.Task<T>): suspend CoroutineScope.() -> T = { task.execute() }
