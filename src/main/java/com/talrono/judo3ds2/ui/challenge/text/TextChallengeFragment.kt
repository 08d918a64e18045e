/*
 * Shows a free-text challenge: the input hint comes from challengeInfoLabel, and on submit the
 * typed text is sent to the presenter unchanged. The resend button is made visible and labelled
 * only when the response has a non-empty resend label. The binding is valid only from onCreateView
 * until onDestroyView.
 */
package com.talrono.judo3ds2.ui.challenge.text

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrono.judo3ds2.api.model.CRes
import com.talrono.judo3ds2.databinding.TextChallengeFragmentBinding
import com.talrono.judo3ds2.ui.challenge.base.BaseChallengeFragment

class TextChallengeFragment : BaseChallengeFragment() {

    private var _binding: TextChallengeFragmentBinding? = null
    private val binding: TextChallengeFragmentBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = TextChallengeFragmentBinding.inflate(inflater, container, false)

        baseChallengeLayoutBinding = binding.root.binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        baseChallengeLayoutBinding?.submitAuthenticationButton?.setOnClickListener {
            // The text is not trimmed or checked, so an empty field submits an empty string.
            presenter.submitChallengeRequest(binding.challengeInput.text.toString())
        }
    }

    override fun populateViews(cRes: CRes) {
        super.populateViews(cRes)

        // A null or empty label leaves the resend button untouched.
        cRes.resendInformationLabel?.takeIf { it.isNotEmpty() }?.let {
            baseChallengeLayoutBinding?.resendInformationButton?.visibility = View.VISIBLE
            baseChallengeLayoutBinding?.resendInformationButton?.text = cRes.resendInformationLabel
        }

        // A null label clears the hint.
        binding.challengeInput.hint = cRes.challengeInfoLabel
    }
}
