// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the view binding of layout/judo3ds2_multi_select_challenge_fragment.xml.
package com.talrono.judo3ds2.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ralvirex.premiumapp3.R

class MultiSelectChallengeFragmentBinding private constructor(
    private val rootView: com.talrono.judo3ds2.ui.challenge.components.ChallengeLayout,
    val challengeInput: android.widget.LinearLayout,
) : ViewBinding {

    override fun getRoot(): com.talrono.judo3ds2.ui.challenge.components.ChallengeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MultiSelectChallengeFragmentBinding {
            val root = inflater.inflate(R.layout.judo3ds2_multi_select_challenge_fragment, parent, false)
            // With attachToParent true and a null parent nothing is attached, where generated view
            // binding calls addView on null and throws.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): MultiSelectChallengeFragmentBinding {
            val input = ViewBindings.findChildViewById<android.widget.LinearLayout>(rootView, R.id.challengeInput)!!
            return MultiSelectChallengeFragmentBinding(rootView as com.talrono.judo3ds2.ui.challenge.components.ChallengeLayout, input)
        }
    }
}
