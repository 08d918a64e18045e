// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the bridge the challenge page's forms send their fields through.
package com.talrono.judo3ds2.ui.challenge.html.components

import android.webkit.JavascriptInterface

internal class FormCaptureJavascriptInterface(private val submit: (String) -> Unit) {
    @JavascriptInterface
    fun onSubmit(query: String) = submit(query)
}
