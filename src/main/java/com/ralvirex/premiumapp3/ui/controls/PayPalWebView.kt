/*
 * Hosts a PayPal authorization page in a WebView with JavaScript and wide-viewport settings
 * applied at construction. authorize installs a fresh client holding the return and cancel URLs
 * and then loads the start URL. The client reports page events to the Listener by matching each
 * page URL against those two URLs. The listener may be set before or after authorize: the setter
 * forwards it to any existing client, and authorize passes the current listener to the new one.
 * Page starts, page finishes and errors are also logged through CrashlyticsController.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvirex.premiumapp3.services.CrashlyticsController

class PayPalWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : WebView(context, attrs, defStyle) {
    
    interface Listener {
        fun onLoading()
        fun onLoaded()
        fun onReturn()
        fun onCancel()
    }
    
    init {
        configureSettings()
    }

    /**
     * Null until authorize runs; each authorize call replaces it with a new client.
     */
    private var client: PayPalWebViewClient? = null

    var listener: Listener? = null
        set(value) {
            client?.listener = value
            field = value
        }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun configureSettings() {
        val webSettings = settings

        webSettings.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
    }

    fun authorize(url: String, returnUrl: String, cancelUrl: String) {
        client = PayPalWebViewClient(returnUrl, cancelUrl, listener).also {
            webViewClient = it
        }

        loadUrl(url)
    }
    
    class PayPalWebViewClient(private val returnUrl: String, private val cancelUrl: String, var listener: Listener?) : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            CrashlyticsController.log("WebViewClient", "onPageFinished: $url")
            // Matching is by substring, so a return or cancel page never reports onLoaded, since
            // its start already reported onReturn or onCancel.
            if (url != null && !url.contains(returnUrl) && !url.contains(cancelUrl)) {
                listener?.onLoaded()
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            CrashlyticsController.log("WebViewClient", "onPageStarted: $url")
            // The return URL is checked first, so a URL containing both fires only onReturn; a
            // null URL fires nothing.
            when {
                url != null && url.contains(returnUrl) -> {
                    listener?.onReturn()
                }
                
                url != null && url.contains(cancelUrl) -> {
                    listener?.onCancel()
                }
                
                url != null -> {
                    listener?.onLoading()
                }
            }
        }

        /**
         * Errors are only logged; the listener is not told, so the UI keeps whatever loading state
         * it last had.
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            CrashlyticsController.log("WebViewClient", "onReceivedError $error")
        }
    }
}
