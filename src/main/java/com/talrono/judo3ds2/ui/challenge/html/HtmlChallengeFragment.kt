/*
 * Renders an HTML challenge by decoding the Base64 URL-safe page in cRes.acsHTML and loading it
 * into a WebView with JavaScript on and network loads blocked. Values passed back through the
 * JavaScript interface exposed as judoFormCapture go to onSubmit, which forwards them to the
 * presenter with true. After the first resume, each later resume reloads the page from a non-blank
 * acsHTMLRefresh.
 */
package com.talrono.judo3ds2.ui.challenge.html

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.talrono.judo3ds2.api.model.CRes
import com.talrono.judo3ds2.databinding.HtmlChallengeFragmentBinding
import com.talrono.judo3ds2.ui.challenge.base.BaseChallengeFragment
import com.talrono.judo3ds2.ui.challenge.html.components.ChallengeWebViewClient
import com.talrono.judo3ds2.ui.challenge.html.components.FormCaptureJavascriptInterface

internal class HtmlChallengeFragment : BaseChallengeFragment(), HtmlChallengeView {

    private var _binding: HtmlChallengeFragmentBinding? = null
    private val binding get() = _binding!!


    /**
     * Stays false through the first onResume, so the refresh HTML is applied only when the
     * fragment returns to the foreground.
     */
    private var isInForeground = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Remote WebView debugging is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        super.onViewCreated(view, savedInstanceState)

        with(binding.challengeWebView.settings) {
            blockNetworkLoads = true
            domStorageEnabled = true
            javaScriptEnabled = true
        }

        binding.challengeWebView.addJavascriptInterface(
            FormCaptureJavascriptInterface { onSubmit(it) },
            "judoFormCapture"
        )

        binding.challengeWebView.webViewClient = ChallengeWebViewClient(this)

        // Loaded last, so the settings, bridge and client are already in place when the page's
        // scripts run.
        loadHTMLData(cRes.acsHTML)
    }

    override fun populateViews(cRes: CRes) {
        // Not a native challenge, so unused
    }

    override fun onResume() {
        super.onResume()

        cRes.acsHTMLRefresh?.let {
            if (isInForeground && it.isNotBlank()) {
                loadHTMLData(it)
            }
        }

        isInForeground = true
    }

    override fun onSubmit(query: String) {
        presenter.submitChallengeRequest(query, true)
    }

    private fun loadHTMLData(acsHTML: String) {
        try {
            // A malformed payload throws here and is reported through presenter.submitError rather
            // than crashing the fragment.
            val decodedValue = Base64.decode(acsHTML, Base64.URL_SAFE)
            val decodedData = String(decodedValue)

            binding.challengeWebView.loadDataWithBaseURL(
                null,
                decodedData,
                "text/html",
                "UTF-8",
                null
            )
        } catch (exception: Exception) {
            presenter.submitError(exception)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = HtmlChallengeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reading binding after this throws until onCreateView inflates a new one.
        _binding = null
    }

}
