// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// posts an encrypted message to the ACS and answers on the main thread.
package com.talrono.judo3ds2.api

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

class ApiService(private val client: OkHttpClient = OkHttpClient()) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun postChallenge(payload: String, url: String, callback: (ApiCallback) -> Unit) {
        val request = Request.Builder()
            .url(url)
            .post(payload.toRequestBody("application/jose; charset=UTF-8".toMediaType()))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback(ApiCallback.OnFailure(e)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.use {
                    if (it.isSuccessful) ApiCallback.OnResponse(it.body?.string())
                    else ApiCallback.OnFailure(IOException("ACS answered HTTP ${it.code}"))
                }
                mainHandler.post { callback(result) }
            }
        })
    }
}
