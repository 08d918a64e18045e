// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// keeps the challenge page inside the WebView. Network loads are blocked, so any navigation is the
// form being sent: its query is the answer. Forms that post are caught by a script added to the page,
// which hands their fields to the judoFormCapture bridge.
package com.talrono.judo3ds2.ui.challenge.html.components

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talrono.judo3ds2.ui.challenge.html.HtmlChallengeView

internal class ChallengeWebViewClient(private val view: HtmlChallengeView) : WebViewClient() {

    override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
        view.onSubmit(request.url.encodedQuery.orEmpty())
        return true
    }

    override fun onPageFinished(webView: WebView, url: String?) {
        webView.evaluateJavascript(FORM_CAPTURE_SCRIPT, null)
    }

    private companion object {
        const val FORM_CAPTURE_SCRIPT = """
            Array.prototype.forEach.call(document.forms, function (form) {
              form.addEventListener('submit', function (event) {
                event.preventDefault();
                judoFormCapture.onSubmit(new URLSearchParams(new FormData(form)).toString());
              });
            });"""
    }
}
