// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the base of the challenge screens: it shows the CRes in its arguments (key "CRES_KEY") and sends
// the answer through the host's ChallengeSubmitter.
package com.talrono.judo3ds2.ui.challenge.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.talrono.judo3ds2.api.model.CRes
import com.talrono.judo3ds2.databinding.BaseChallengeLayoutBinding

interface ChallengeSubmitter {
    fun submitChallengeRequest(answer: String, isHtml: Boolean = false)
    fun submitError(e: Exception)
}

abstract class BaseChallengeFragment : Fragment() {

    val cRes: CRes
        get() = requireNotNull(BundleCompat.getParcelable(requireArguments(), CRES_KEY, CRes::class.java))

    internal val presenter: ChallengeSubmitter
        get() = requireActivity() as ChallengeSubmitter

    var baseChallengeLayoutBinding: BaseChallengeLayoutBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews(cRes)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        baseChallengeLayoutBinding = null
    }

    open fun populateViews(cRes: CRes) {
        baseChallengeLayoutBinding?.run {
            challengeInfoHeader.text = cRes.challengeInfoHeader
            challengeInfoText.text = cRes.challengeInfoText
            cRes.submitAuthenticationLabel?.let { submitAuthenticationButton.text = it }
        }
    }

    companion object {
        const val CRES_KEY = "CRES_KEY"
    }
}
