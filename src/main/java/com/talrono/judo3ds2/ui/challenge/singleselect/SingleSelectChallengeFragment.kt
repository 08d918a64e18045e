/*
 * Shows a single-choice challenge as radio buttons inside challengeInput, one per option, each
 * tagged with its option key. On submit it finds the checked button and sends that key to the
 * presenter. When no option is chosen the click does nothing. The binding is valid only from
 * onCreateView until onDestroyView.
 */
package com.talrono.judo3ds2.ui.challenge.singleselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrono.judo3ds2.api.model.CRes
import com.talrono.judo3ds2.databinding.SingleSelectChallengeFragmentBinding
import com.talrono.judo3ds2.ui.challenge.base.BaseChallengeFragment
import com.talrono.judo3ds2.ui.challenge.components.JudoRadioButton

class SingleSelectChallengeFragment : BaseChallengeFragment() {

    private var _binding: SingleSelectChallengeFragmentBinding? = null
    private val binding: SingleSelectChallengeFragmentBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = SingleSelectChallengeFragmentBinding.inflate(inflater, container, false)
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
            // RadioGroup reports -1 when no button is checked.
            val selectedButtonId = binding.challengeInput.checkedRadioButtonId
            val radioButton =
                activity?.findViewById<JudoRadioButton>(selectedButtonId)

            // A missing button or tag ends the click here, so nothing is submitted.
            val answer = radioButton?.tag?.toString() ?: return@setOnClickListener
            presenter.submitChallengeRequest(answer)
        }
    }

    override fun populateViews(cRes: CRes) {
        super.populateViews(cRes)

        cRes.challengeSelectInfo?.let {
            it.forEach { itemMap ->
                val radioButton = JudoRadioButton(requireContext())
                // Only the first entry of each map is used: the key is the submitted value and the
                // value is the label.
                val entry = itemMap.entries.first()
                radioButton.text = entry.value
                radioButton.tag = entry.key
                // Adding the buttons to the group lets it keep at most one of them checked.
                binding.challengeInput.addView(radioButton)
            }
        }
    }
}
