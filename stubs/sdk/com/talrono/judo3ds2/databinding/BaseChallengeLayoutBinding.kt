// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the view binding of layout/judo3ds2_base_challenge_layout.xml.
package com.talrono.judo3ds2.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ralvirex.premiumapp3.R

class BaseChallengeLayoutBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    val challengeInfoHeader: android.widget.TextView,
    val challengeInfoText: android.widget.TextView,
    val submitAuthenticationButton: android.widget.Button,
    val resendInformationButton: android.widget.Button,
) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BaseChallengeLayoutBinding {
            val root = inflater.inflate(R.layout.judo3ds2_base_challenge_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): BaseChallengeLayoutBinding {
            // A view missing from the layout fails at !! with a bare NullPointerException, unlike
            // generated view binding, whose bind throws one naming the missing view's ID.
            val header = ViewBindings.findChildViewById<android.widget.TextView>(rootView, R.id.challengeInfoHeader)!!
            val text = ViewBindings.findChildViewById<android.widget.TextView>(rootView, R.id.challengeInfoText)!!
            val submit = ViewBindings.findChildViewById<android.widget.Button>(rootView, R.id.submitAuthenticationButton)!!
            val resend = ViewBindings.findChildViewById<android.widget.Button>(rootView, R.id.resendInformationButton)!!
            return BaseChallengeLayoutBinding(rootView as android.widget.LinearLayout, header, text, submit, resend)
        }
    }
}
