// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the view binding of layout/judo3ds2_html_challenge_fragment.xml.
package com.talrono.judo3ds2.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ralvirex.premiumapp3.R

class HtmlChallengeFragmentBinding private constructor(
    private val rootView: android.widget.FrameLayout,
    val challengeWebView: android.webkit.WebView,
) : ViewBinding {

    override fun getRoot(): android.widget.FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HtmlChallengeFragmentBinding {
            val root = inflater.inflate(R.layout.judo3ds2_html_challenge_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): HtmlChallengeFragmentBinding {
            // A missing WebView throws a bare NullPointerException here; generated view binding
            // instead throws one naming the missing ID.
            val webView = ViewBindings.findChildViewById<android.webkit.WebView>(rootView, R.id.challengeWebView)!!
            return HtmlChallengeFragmentBinding(rootView as android.widget.FrameLayout, webView)
        }
    }
}
