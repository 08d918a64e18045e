package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.BuildConfig
import okhttp3.Callback
import okhttp3.Call
import okhttp3.CookieJar
import okhttp3.Cookie
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Builds the OkHttp clients the feed classes run on: one per timeout, sharing one dispatcher, one
 * session cookie store and the interceptor that adds the common headers.
 */
class TaskClientBuilder {

    enum class TIMEOUT(val seconds: Long) {
        SHORT(30),
        LONG(90)
    }

    companion object {
        /**
         * A base URL such as http://127.0.0.1:8080. When this system property is set, every request
         * goes to that scheme, host and port instead of the fixed hosts; nothing else in the URL
         * changes.
         */
        const val BACKEND_PROPERTY = "premiumapp3.backend"

        private val clients = mutableMapOf<TIMEOUT, OkHttpClient>()
        private val baseClient: OkHttpClient by lazy { defaultClient() }

        /** The session cookies the backend sets at sign-in; they carry the user's identity. */
        private val cookieJar = object : CookieJar {
            private val cookies = mutableMapOf<String, Cookie>()

            @Synchronized
            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                cookies.forEach { this.cookies[it.name] = it }
            }

            @Synchronized
            override fun loadForRequest(url: HttpUrl): List<Cookie> {
                val now = System.currentTimeMillis()
                cookies.values.removeAll { it.expiresAt < now }
                return cookies.values.toList()
            }
        }

        @JvmStatic
        fun defaultClient(): OkHttpClient = OkHttpClient.Builder()
            .dispatcher(Dispatcher(defaultExecutor()))
            .cookieJar(cookieJar)
            .addInterceptor(TaskClientInterceptor())
            .build()

        @JvmStatic
        fun defaultExecutor(): ExecutorService = Executors.newCachedThreadPool()

        /** A callback for calls whose answer nobody reads: the response is closed unread. */
        @JvmStatic
        fun defaultCallback(): Callback = object : Callback {
            override fun onFailure(call: Call, e: IOException) = Unit
            override fun onResponse(call: Call, response: Response) = response.close()
        }

        @Synchronized
        fun client(timeout: TIMEOUT): OkHttpClient = clients.getOrPut(timeout) {
            baseClient.newBuilder()
                .connectTimeout(timeout.seconds, TimeUnit.SECONDS)
                .readTimeout(timeout.seconds, TimeUnit.SECONDS)
                .callTimeout(timeout.seconds, TimeUnit.SECONDS)
                .build()
        }

        fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val url = System.getProperty(BACKEND_PROPERTY)?.takeIf { it.isNotBlank() }?.let {
                val base = it.toHttpUrl()
                request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
            } ?: request.url
            return chain.proceed(
                request.newBuilder()
                    .url(url)
                    .header("Accept", "application/json")
                    .header("User-Agent", "${BuildConfig.APPLICATION_ID}/${BuildConfig.VERSION_NAME}")
                    .build()
            )
        }
    }
}
