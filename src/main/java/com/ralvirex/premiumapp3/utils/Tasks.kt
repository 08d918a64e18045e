package com.ralvirex.premiumapp3.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.ralvirex.premiumapp3.BuildConfig
import com.ralvirex.premiumapp3.feed.BaseClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.io.InterruptedIOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.ContinuationInterceptor
import kotlin.reflect.KClass

/**
 * Runs the backend calls of the feed classes: a Builder describes the request, a Task performs it
 * and parses the whole JSON answer into the feed class, and the result goes to the handler given,
 * else onto the Bus.
 */
object Tasks {

    enum class State {
        RUNNING,
        SUCCESS,
        FAILED,
        TIMEOUT
    }

    enum class Method {
        GET,
        POST
    }

    /** Dates travel as ISO 8601 UTC text, e.g. 2026-12-16T07:30:00Z. */
    private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    private fun dateFormat() = SimpleDateFormat(DATE_FORMAT, Locale.UK).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { src, _, _ ->
            JsonPrimitive(dateFormat().format(src))
        })
        .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ ->
            try {
                dateFormat().parse(json.asString)
            } catch (e: ParseException) {
                throw JsonParseException(e)
            }
        })
        .registerTypeHierarchyAdapter(Calendar::class.java, JsonSerializer<Calendar> { src, _, _ ->
            JsonPrimitive(dateFormat().format(src.time))
        })
        .create()

    private val JSON = "application/json; charset=utf-8".toMediaType()

    class Builder {
        internal var url: String = ""
        internal var body: Map<String, Any?>? = null
        internal var isBackendBody = true
        internal var query: Map<String, *> = emptyMap<String, Any?>()
        internal var parameters: Map<String, *> = emptyMap<String, Any?>()
        internal var headers: Map<String, String> = emptyMap()
        internal var method = Method.POST
        internal var timeout = TaskClientBuilder.TIMEOUT.SHORT
        internal var retry = true

        fun setUrl(url: String) = apply { this.url = url }

        /**
         * The JSON body. A body for the app's backend also carries the app's identity (agent and
         * client application ids); [isBackend] false sends the map alone, for outside services.
         */
        fun setBody(body: Map<String, Any?>, isBackend: Boolean = true) = apply {
            this.body = body
            this.isBackendBody = isBackend
        }

        fun setQuery(query: Map<String, *>) = apply { this.query = query }

        /** Client-side context copied into the result's parameters; never sent. */
        fun setParameters(parameters: Map<String, *>) = apply { this.parameters = parameters }

        fun setHeaders(headers: MutableMap<String, String>) = apply { this.headers = headers }

        fun setMethod(method: Method) = apply { this.method = method }

        fun setTimeout(timeout: TaskClientBuilder.TIMEOUT) = apply { this.timeout = timeout }

        /** With retry on, a request that gets no answer at all is sent once more. */
        fun setRetry(retry: Boolean) = apply { this.retry = retry }

        fun <T : BaseClass> build(type: KClass<T>): Task<T> = Task(this, type)

        inline fun <reified T : BaseClass> execute(noinline handler: ((T) -> Unit)? = null): Deferred {
            val task = build(T::class)
            return Deferred(task, CoroutineScope(Dispatchers.IO).async { task.execute(handler) })
        }

        /** The handler runs on the caller's dispatcher. */
        suspend inline fun <reified T : BaseClass> executeSuspend(noinline handler: suspend (T) -> Unit): Deferred {
            val task = build(T::class)
            val caller = currentCoroutineContext()[ContinuationInterceptor] ?: Dispatchers.Main
            return Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                if (!result.isCancelled) {
                    withContext(caller) { handler(result) }
                }
                result
            })
        }

        internal fun toRequest(): Request {
            val httpUrl = url.toHttpUrl().newBuilder().apply {
                query.forEach { (key, value) -> if (value != null) addQueryParameter(key, value.toString()) }
            }.build()
            val request = Request.Builder().url(httpUrl)
            headers.forEach { (name, value) -> request.header(name, value) }
            if (method == Method.GET) {
                request.get()
            } else {
                val content = if (isBackendBody) {
                    mapOf(
                        "agentId" to BuildConfig.AGENT_ID,
                        "clientApiApplicationId" to BuildConfig.CLIENT_API_APPLICATION_ID
                    ) + (body ?: emptyMap())
                } else {
                    body ?: emptyMap()
                }
                request.post(gson.toJson(content).toRequestBody(JSON))
            }
            return request.build()
        }
    }

    class Task<T : BaseClass>(private val builder: Builder, private val type: KClass<T>) {
        @Volatile
        private var call: Call? = null

        @Volatile
        private var isCancelled = false

        fun cancel() {
            isCancelled = true
            call?.cancel()
        }

        /** Sends the request and parses the answer; the result is delivered to nobody. */
        fun doInBackground(): T {
            val request = builder.toRequest()
            var attemptsLeft = if (builder.retry) 2 else 1
            var result: T
            while (true) {
                result = try {
                    val call = TaskClientBuilder.client(builder.timeout).newCall(request)
                    this.call = call
                    if (isCancelled) call.cancel()
                    call.execute().use { parse(it) }
                } catch (e: InterruptedIOException) {
                    create(if (isCancelled) State.FAILED else State.TIMEOUT)
                } catch (e: IOException) {
                    if (--attemptsLeft > 0 && !isCancelled) continue
                    create(State.FAILED)
                }
                break
            }
            result.parameters.putAll(builder.parameters)
            result.isCancelled = isCancelled
            return result
        }

        /**
         * Performs the request, then hands the result to [handler] on the main thread, or posts it
         * on the Bus when there is no handler; a cancelled task delivers nothing.
         */
        suspend fun execute(handler: ((T) -> Unit)? = null): T {
            val result = withContext(Dispatchers.IO) { doInBackground() }
            withContext(Dispatchers.Main) {
                if (!result.isCancelled && !isCancelled) {
                    handler?.invoke(result) ?: Bus.postEvent(result)
                }
            }
            return result
        }

        /** Business errors come as a parsed body whose isSuccess is false: FAILED, payload kept. */
        private fun parse(response: Response): T {
            val text = response.body?.string().orEmpty()
            val parsed = if (response.isSuccessful) {
                try {
                    gson.fromJson(text, type.java)
                } catch (e: RuntimeException) {
                    null
                }
            } else {
                null
            }
            val result = parsed ?: return create(State.FAILED)
            val success = try {
                result.isSuccess
            } catch (e: RuntimeException) {
                false
            }
            result.state = if (success) State.SUCCESS else State.FAILED
            return result
        }

        private fun create(state: State): T = type.java.getDeclaredConstructor().newInstance().also {
            it.state = state
        }
    }

    /** A running call: cancelling it stops the request and its delivery. */
    class Deferred(private val task: Task<*>, private val deferred: kotlinx.coroutines.Deferred<*>) {
        fun cancel() {
            task.cancel()
            deferred.cancel()
        }

        suspend fun await(): Any? = deferred.await()
    }
}
