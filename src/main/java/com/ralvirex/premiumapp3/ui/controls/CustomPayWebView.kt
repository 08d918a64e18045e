/*
 * A WebView that posts a form body to a URL and reports the progress of the resulting pages to a
 * Listener. Each authorize call builds a fresh client, detaches the previous client's listener,
 * posts the UTF-8 body and starts a 60-second timeout. The client restarts the timeout whenever a
 * page not matching the return marker starts, and cancels it when such a page finishes or when the
 * return page starts. If the timeout runs out, the listener gets onCancel. Setting listener also
 * forwards it to the current client.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.utils.Timer
import java.nio.charset.StandardCharsets
import java.util.TimerTask

class CustomPayWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : WebView(context, attrs, defStyle) {
    /**
     * Stays null until the first authorize call, which replaces it on every call.
     */
    private var client: CustomPayWebViewClient? = null

    init {
        configureSettings()
    }

    /**
     * onReturn fires when a started page URL contains the return marker, and onCancel fires only
     * from the timeout.
     */
    interface Listener {
        fun onLoading()
        fun onLoaded()
        fun onReturn()
        fun onCancel()
    }

    var listener: Listener? = null
        set(value) {
            client?.listener = value
            field = value
        }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun configureSettings() {
        // Wide viewport with overview mode zooms the page out to fit the view's width when it
        // loads.
        this.settings.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
    }

    fun authorize(url: String, body: String) {
        CrashlyticsController.log("WebViewClient", "authorize: $url ")
        // Any timeout still pending on the old client then calls onCancel on a null listener, so a
        // replaced load cannot cancel the new one.
        client?.listener = null
        client = CustomPayWebViewClient(listener)
        webViewClient = client!!
        CrashlyticsController.log("WebViewClient", "postUrl: $url")
        postUrl(url, body.toByteArray(StandardCharsets.UTF_8))
        // Started after posting, then restarted by each non-return onPageStarted.
        client?.startTimeout()
    }

    class CustomPayWebViewClient(
        var listener: Listener?,
    ) : WebViewClient() {
        companion object {
            private const val TIMEOUT: Long = 60000 // 60 seconds
        }

        private val returnPage = "ThreeDSecureCreditCardCreated"

        private var timeoutTimer: TimerTask? = null

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            CrashlyticsController.log("WebViewClient", "onPageStarted: $url")
            // A URL containing the return marker reports onReturn instead of onLoading. The
            // timeout restarts for any other page and stops at the return page.
            if (url != null && url.contains(returnPage)) {
                listener?.onReturn()
            } else if (url != null) {
                listener?.onLoading()
            }
            // A null URL also restarts the timeout, because url?.contains yields null, which is
            // not true.
            if (url?.contains(returnPage) == true) timeoutTimer?.cancel() else startTimeout()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            CrashlyticsController.log("WebViewClient", "onPageFinished: $url")
            // The return page gets no onLoaded, and its timeout was already cancelled when it
            // started.
            if (url!= null && !url.contains(returnPage)) {
                listener?.onLoaded()
                timeoutTimer?.cancel()
            }
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Load errors are only logged, so the timeout is the only way a failed load reaches
            // the listener.
            CrashlyticsController.log("WebViewClient", "onReceivedError $error")
        }


        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            CrashlyticsController.log("WebViewClient", "onReceivedError $errorResponse")
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            CrashlyticsController.log("WebViewClient", "onReceivedError $error")
        }

        fun startTimeout() {
            CrashlyticsController.log("WebViewClient", "startTimeout")
            // Cancelling first keeps at most one pending timeout, so repeated starts do not stack
            // cancellations.
            timeoutTimer?.cancel()
            timeoutTimer = Timer.schedule(TIMEOUT) { onTimeout() }
        }

        fun onTimeout() {
            CrashlyticsController.log("WebViewClient", "onTimeout")
            listener?.onCancel()
        }
    }
}
